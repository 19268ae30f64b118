package com.fennoro.rainbow_android.fast;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small named caches: each file is a private preference file, and every value is stored as its
 * text, so ints and longs read back as strings.
 */
public class NCache {

    private static SharedPreferences file(Context context, String file) {
        Context ctx = context != null ? context : NContext.GetAppContext();
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static void SetLocalCache(Context context, String file, String key, Object value) {
        file(context, file).edit().putString(key, String.valueOf(value)).apply();
    }

    /**
     * Returns the stored text, or "" when nothing is stored under key.
     */
    public static String GetLocalCache(Context context, String file, String key) {
        return file(context, file).getString(key, "");
    }

    /**
     * For counters: returns the stored text, or "0" when nothing (or an empty text) is stored.
     */
    public static String GetLocalCacheForCount(Context context, String file, String key) {
        String value = file(context, file).getString(key, "");
        return value.length() == 0 ? "0" : value;
    }
}
