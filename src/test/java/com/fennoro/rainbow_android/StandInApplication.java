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
        super.onCreate();
    }
}
