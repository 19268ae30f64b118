package com.android.tedcoder.wkvideoplayer.util;

import android.content.Context;

/**
 * Stand-in for the WKVideoPlayer library's screen-size helper (com.android.tedcoder.wkvideoplayer):
 * the current width and height of the display in pixels.
 */
public class DensityUtil {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
