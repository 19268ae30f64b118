/*
 * Declares two click handlers, each receiving the clicked View.
 */
package com.fennoro.rainbow_android.javaBean;

import android.view.View;

public interface GroupBuyDetailEvents {

    void goToSizeSelect(View view);
    void backIm(View view);
}
