package com.fennoro.rainbow_android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes picked or taken photos at a reduced size before they are shown and uploaded, so large
 * camera pictures do not run out of memory.
 */
public class DealBitmapUtil {
    /**
     * The decoded picture is reduced (by powers of two) until it is no larger than about this
     * size in both directions.
     */
    private static final int MAX_WIDTH = 720;
    private static final int MAX_HEIGHT = 1280;

    /**
     * Decodes a photo chosen from the gallery by file path, turned upright by its EXIF
     * orientation. Returns null when the file cannot be decoded.
     */
    public static Bitmap getSmallBitmapChoosing(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        int degree = readPictureDegree(filePath);
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * Decodes a taken (cropped) photo. A stream can be read only once, so two streams on the same
     * picture are needed: the first for its size, the second for the pixels. Both are closed.
     * Returns null when the picture cannot be decoded.
     */
    public static Bitmap getSmallBitmapTaking(InputStream boundsStream, InputStream pixelStream) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, options);
            options.inSampleSize = calculateInSampleSize(options, MAX_WIDTH, MAX_HEIGHT);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeStream(pixelStream, null, options);
        } finally {
            close(boundsStream);
            close(pixelStream);
        }
    }

    /**
     * Largest power of two that keeps both sides at or above the wanted size, e.g. a 3000x4000
     * photo for 720x1280 gives 2 (1500x2000).
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        // Portrait and landscape pictures are limited the same way.
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        int inSampleSize = 1;
        while (longSide / (inSampleSize * 2) >= reqHeight && shortSide / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Rotation in degrees stored in the file's EXIF data; 0 when there is none.
     */
    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private static void close(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
