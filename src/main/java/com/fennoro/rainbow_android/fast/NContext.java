package com.fennoro.rainbow_android.fast;

import android.content.Context;

import java.lang.reflect.Method;

/**
 * The application context, reachable from static code. Nothing hands it over, so it is asked
 * each time from the framework's record of the running Application
 * (ActivityThread.currentApplication()), which is set before Application.onCreate runs.
 */
public class NContext {

    private static volatile Method currentApplication;

    public static Context GetAppContext() {
        Context context = currentApplication();
        if (context == null) {
            throw new IllegalStateException("The application has not been created yet");
        }
        return context;
    }

    private static Context currentApplication() {
        try {
            Method method = currentApplication;
            if (method == null) {
                method = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
                currentApplication = method;
            }
            return (Context) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
