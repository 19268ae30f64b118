package com.fennoro.rainbow_android.fast;

import android.os.Environment;

/**
 * Device checks.
 */
public class fastDevCheck {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean ExistSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
