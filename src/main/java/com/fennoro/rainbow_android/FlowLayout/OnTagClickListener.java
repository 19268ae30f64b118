/*
 * Callback reporting a tap on one tag view, with its layout and position.
 */
package com.fennoro.rainbow_android.FlowLayout;

import android.view.View;

/**
 * Tag的点击监听
 */

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
