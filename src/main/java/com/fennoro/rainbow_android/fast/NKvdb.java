package com.fennoro.rainbow_android.fast;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's persistent key-value store (login token, userId, personalInfo* values), kept in one
 * private preference file. Integers are stored as ints and everything else as text, so a value
 * reads back with the type it was set with.
 */
public class NKvdb {

    private static final String STORE = "NKvdb";

    private static SharedPreferences store() {
        return NContext.GetAppContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /**
     * Returns the value under key as type, or null if the key was never set. An int asked for
     * as String comes back as its text, and a numeric text asked for as Integer as its number.
     */
    public static <T> T Get(String key, Class<T> type) {
        Object value = store().getAll().get(key);
        if (value == null || type.isInstance(value)) {
            return type.cast(value);
        }
        if (type == String.class) {
            return type.cast(String.valueOf(value));
        }
        if (type == Integer.class && value instanceof String) {
            return type.cast(Integer.valueOf((String) value));
        }
        return type.cast(value);
    }

    /**
     * Stores value under key: an Integer as an int, anything else as its text. null removes the key.
     */
    public static void Set(String key, Object value) {
        SharedPreferences.Editor editor = store().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }
}
