package com.fennoro.rainbow_android.utils_selector;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels for the current screen.
 */
public class DisplayUtils {

    /**
     * Pixels for the given dp, rounded to the nearest pixel (e.g. 50 dp at density 3 is 150 px).
     */
    public static int dip2px(int dp, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
