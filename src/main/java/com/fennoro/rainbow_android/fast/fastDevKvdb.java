package com.fennoro.rainbow_android.fast;

/**
 * The older name of {@link NKvdb}: reads the same store.
 */
public class fastDevKvdb {

    public static <T> T Get(String key, Class<T> type) {
        return NKvdb.Get(key, type);
    }
}
