/*
 * Callback handing over the layout and the positions of all currently selected tags.
 */
package com.fennoro.rainbow_android.FlowLayout;

import java.util.List;

/**
 * Tag的选择监听
 */

public interface OnTagSelectListener {
    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
