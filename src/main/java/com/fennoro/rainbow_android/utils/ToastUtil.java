package com.fennoro.rainbow_android.utils;

import android.widget.Toast;

import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NThread;

/**
 * Short toasts from any thread: the toast is shown on the main thread with the application
 * context, and a new one replaces the one still showing.
 */
public class ToastUtil {

    private static Toast current;

    public static void show(final String text) {
        NThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    current.cancel();
                }
                current = Toast.makeText(NContext.GetAppContext(), text, Toast.LENGTH_SHORT);
                current.show();
            }
        });
    }
}
