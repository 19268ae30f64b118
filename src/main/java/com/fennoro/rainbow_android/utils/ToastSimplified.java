package com.fennoro.rainbow_android.utils;

/**
 * Another name for {@link ToastUtil#show(String)}; safe from worker threads.
 */
public class ToastSimplified {

    public static void ToastShow(String text) {
        ToastUtil.show(text);
    }
}
