package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * The default Universal Image Loader display options of the app (set in BaseApplication and
 * used by every ImageCacheManager.loadImage): memory and disk cache, EXIF rotation, and a light
 * grey placeholder while loading, for a missing url and on failure.
 */
public class ImageOptHelper {
    private static DisplayImageOptions imgOptions;

    public static synchronized DisplayImageOptions getImgOptions() {
        if (imgOptions == null) {
            imgOptions = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.eeeeee)
                    .showImageForEmptyUri(R.drawable.eeeeee)
                    .showImageOnFail(R.drawable.eeeeee)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .build();
        }
        return imgOptions;
    }
}
