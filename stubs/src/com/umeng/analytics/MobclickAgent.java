package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent). The served jar wants
 * an app key and reports to Umeng's servers, which can't be had here; this one only logs the
 * page sessions the screens open and close.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "session start: " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "session end: " + context.getClass().getSimpleName());
    }
}
