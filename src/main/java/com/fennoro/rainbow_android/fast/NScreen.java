/*
 * Reads a context's display metrics to give the screen size in pixels and to convert dp to pixels.
 */
package com.fennoro.rainbow_android.fast;

import android.content.Context;

/**
 * Screen sizes in pixels and dp conversion.
 */
public class NScreen {

    public static int dip2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds instead of truncating: 3 dp at density 1.5 gives 4.5 +
        // 0.5, so 5.
        return (int) (dp * density + 0.5f);
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The same width as {@link #getWidth(Context)}.
     */
    public static int getScreenWidthPixels(Context context) {
        return getWidth(context);
    }
}
