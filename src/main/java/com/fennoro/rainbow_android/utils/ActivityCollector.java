package com.fennoro.rainbow_android.utils;

import android.app.Activity;

import com.fennoro.rainbow_android.fast.NThread;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens that registered themselves, so that all of them can be closed at once (leaving the
 * guide, refusing a forced update). Held weakly, so a screen closed on its own is not kept alive.
 */
public class ActivityCollector {

    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();

    public static synchronized void addActivity(Activity activity) {
        for (WeakReference<Activity> ref : ACTIVITIES) {
            if (ref.get() == activity) {
                return;
            }
        }
        ACTIVITIES.add(new WeakReference<>(activity));
    }

    /**
     * Finishes every registered screen that is still open and forgets them all. Safe from any thread.
     */
    public static void finishAll() {
        final List<Activity> open = new ArrayList<>();
        synchronized (ActivityCollector.class) {
            for (WeakReference<Activity> ref : ACTIVITIES) {
                Activity activity = ref.get();
                if (activity != null) {
                    open.add(activity);
                }
            }
            ACTIVITIES.clear();
        }
        NThread.RunOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (Activity activity : open) {
                    if (!activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        });
    }
}
