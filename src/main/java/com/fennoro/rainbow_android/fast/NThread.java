package com.fennoro.rainbow_android.fast;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread or on a background thread.
 */
public class NThread {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Unbounded, because some tasks block (network reads, NAlert's waiting dialogs).
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void RunOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void RunOnAsyncThread(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
