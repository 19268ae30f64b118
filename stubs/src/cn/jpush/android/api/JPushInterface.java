/*
 * Stand-in for JPush's cn.jpush.android.api.JPushInterface (the push SDK is not rebuilt).
 * There is no push server: push messages reach the app as broadcasts with the action
 * "cn.jpush.android.intent.MESSAGE_RECEIVED" (the one utils.JPushReceiver is registered for),
 * carrying the EXTRA_TITLE and EXTRA_MESSAGE extras.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Push entry points the app calls: start-up, the device's registration id and the paired
 * per-screen resume/pause hooks.
 */
public class JPushInterface {

    /** Extra of a MESSAGE_RECEIVED broadcast holding the message title. */
    public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
    /** Extra of a MESSAGE_RECEIVED broadcast holding the message body (a JSON string). */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static final String PREFS = "jpush_standin";
    private static final String KEY_REGISTRATION_ID = "registrationId";

    private JPushInterface() {
    }

    /**
     * Starts the push service. Here it only makes sure this install has its registration id.
     */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    /**
     * The id the server binds pushes to (push/bind, push/unbind). It is made once per install
     * and kept in the app's preferences, so it stays the same across launches.
     */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    /**
     * Screen-shown hook. The SDK uses it for its usage statistics, which are not kept here.
     */
    public static void onResume(Context context) {
    }

    /**
     * Screen-hidden hook, paired with {@link #onResume(Context)}; nothing to record here.
     */
    public static void onPause(Context context) {
    }
}
