/*
 * Callback contract for a buy list: one hook for an item click and one for a buy action, each
 * handed a View.
 */
package com.fennoro.rainbow_android.listener;

import android.view.View;

public interface BuyListListener {
    void ItemClick(View parent);
    void Buy(View view);
}
