package com.fennoro.rainbow_android.fast;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * JSON to and from objects with Gson: JSON keys are the Java field names, transient fields are
 * left out.
 */
public class fastDevJson {

    private static final Gson GSON = new Gson();

    public static String MarshalToString(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Returns null for null or "null", and for text that is not JSON of the expected shape.
     */
    public static <T> T UnmarshalFromString(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.e("fastDevJson", "Can't read " + type.getSimpleName() + " from " + json, e);
            return null;
        }
    }
}
