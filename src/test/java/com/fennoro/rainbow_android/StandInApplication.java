package com.fennoro.rainbow_android;

import standin.StandInServer;

/**
 * The app as tests run it: a fresh stand-in server is started (and the JVM's HTTP proxy pointed
 * at it) before BaseApplication starts, as the server would be up before a phone opens the app.
 */
public class StandInApplication extends BaseApplication {
    static StandInServer server;

    @Override
    public void onCreate() {
        if (server != null) {
            server.stop();
        }
        try {
            server = StandInServer.startAsProxy();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // A phone has a device id; the app reads it from Settings.System (BaseApplication.initAD).
        android.provider.Settings.System.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        super.onCreate();
    }
}
