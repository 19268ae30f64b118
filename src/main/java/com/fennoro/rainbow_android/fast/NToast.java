/*
 * Shows a short toast through the application context.
 */
package com.fennoro.rainbow_android.fast;

import android.widget.Toast;

public class NToast {

    public static void fastToast(String hintString) {
        Toast.makeText(NContext.GetAppContext(), hintString, Toast.LENGTH_SHORT).show();
    }
}
