/*
 * Stand-in for the Yixia camera SDK's com.yixia.camera.util.Log (the recording SDK is not
 * rebuilt).
 */
package com.yixia.camera.util;

/**
 * The SDK's logger; writes to the Android log.
 */
public class Log {

    private Log() {
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
