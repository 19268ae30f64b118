package com.fennoro.rainbow_android;

import android.app.ActivityManager;
import android.content.Context;

import com.fennoro.rainbow_android.fast.NContext;

import java.util.List;

/**
 * The background check of the old per-screen online-time counting (ActivityMessages.onStop);
 * BaseApplication's lifecycle counting does the same job for the live screens.
 */
public class BaseActivityForTimeCalculation {

    /**
     * True when this app's process no longer has a screen in the foreground.
     */
    public static boolean isAppIsInBackground() {
        Context context = NContext.GetAppContext();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pid == pid) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }
}
