package com.fennoro.rainbow_android.utils;

import android.content.Context;

/**
 * The toast for a failed request; safe from worker threads.
 */
public class NetWorkErrorShow {

    /**
     * context is the caller's screen (it may already be gone); the toast itself uses the
     * application context.
     */
    public static void toastShow(Context context) {
        ToastUtil.show("网络错误，请检查网络后重试");
    }
}
