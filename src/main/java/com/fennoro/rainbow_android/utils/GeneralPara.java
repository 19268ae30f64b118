package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Common request parameters: callId, unique for each request, and did, this installation's device id.
 */
public class GeneralPara {

    private static final String STORE = "GeneralPara";
    private static final String KEY_DID = "did";

    /** Starts at the start-up time in ms, so ids also differ from those of earlier runs. */
    private static final AtomicLong CALL_ID = new AtomicLong(System.currentTimeMillis());

    public static long getCallId() {
        return CALL_ID.incrementAndGet();
    }

    /**
     * A random id made on first use and kept in a private preference file, so it stays the same
     * for this installation.
     */
    public static synchronized String getdid(Context context) {
        SharedPreferences store = context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
        String did = store.getString(KEY_DID, "");
        if (did.length() == 0) {
            did = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString(KEY_DID, did).apply();
        }
        return did;
    }
}
