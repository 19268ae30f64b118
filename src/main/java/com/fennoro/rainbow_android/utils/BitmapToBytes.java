package com.fennoro.rainbow_android.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes a bitmap into the bytes that are hashed (MD5 key) and uploaded.
 */
public class BitmapToBytes {

    /**
     * JPEG at quality 90; the same bitmap always gives the same bytes, so its MD5 key is stable.
     */
    public static byte[] bitmap2bytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
