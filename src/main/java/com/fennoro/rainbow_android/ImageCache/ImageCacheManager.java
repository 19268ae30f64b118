package com.fennoro.rainbow_android.ImageCache;

import android.widget.ImageView;

import com.fennoro.rainbow_android.utils.ImageOptHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Loads network images into views through Universal Image Loader, with its memory and disk
 * cache and the app's default options (ImageOptHelper). Safe in list rows: a recycled view shows
 * only the image last asked for it.
 */
public class ImageCacheManager {

    /**
     * Shows the image at url in the view, asynchronously. A null or empty url shows the
     * placeholder. BaseApplication normally sets the loader up; if it has not (another process,
     * tests), it is set up here with the same default options.
     */
    public static void loadImage(String url, ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(imageView.getContext().getApplicationContext())
                    .defaultDisplayImageOptions(ImageOptHelper.getImgOptions())
                    .build());
        }
        loader.displayImage(url, imageView);
    }
}
