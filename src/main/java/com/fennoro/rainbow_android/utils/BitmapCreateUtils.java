package com.fennoro.rainbow_android.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fennoro.rainbow_android.R;

/**
 * Decodes bundled images, the default head image, and small previews of picked photos.
 */
public class BitmapCreateUtils {
    /**
     * Picked photos are shown in small grid cells, so they are decoded down to about this size.
     */
    private static final int PREVIEW_SIZE = 200;

    /**
     * The default head image is decoded once and shared; list rows ask for it on every bind.
     */
    private static Bitmap headImg;

    /**
     * Decodes a drawable resource at the screen's density.
     */
    public static Bitmap readBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /**
     * Decodes a drawable resource at the screen's density.
     */
    public static Bitmap readBitmapFromResources(Context context, int resId) {
        return readBitmap(context, resId);
    }

    /**
     * The head image shown for users without a logo of their own.
     */
    public static synchronized Bitmap readBitmapForHeadImg(Context context) {
        if (headImg == null) {
            headImg = readBitmap(context.getApplicationContext(), R.drawable.default_head_img);
        }
        return headImg;
    }

    /**
     * Decodes a picked photo file as a small preview; null when the file cannot be decoded.
     */
    public static Bitmap readBitmapFromPath(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        int smallSide = Math.min(options.outWidth, options.outHeight);
        while (smallSide / (inSampleSize * 2) >= PREVIEW_SIZE) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
