/*
 * Stand-in for the Yixia camera SDK's com.yixia.camera.VCamera (the recording SDK is not
 * rebuilt).
 */
package com.yixia.camera;

import android.content.Context;

import android.util.Log;

import java.io.File;

/**
 * Recording-SDK set-up done once in BaseApplication: where recordings are cached, the debug
 * switch, and start-up.
 */
public class VCamera {
    private static String videoCachePath;
    private static boolean debugMode;

    private VCamera() {
    }

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    /**
     * Starts the SDK: makes sure the video cache folder exists.
     */
    public static void initialize(Context context) {
        if (videoCachePath == null) {
            return;
        }
        File dir = new File(videoCachePath);
        if (!dir.exists() && !dir.mkdirs() && debugMode) {
            Log.w("VCamera", "cannot create video cache folder " + videoCachePath);
        }
    }
}
