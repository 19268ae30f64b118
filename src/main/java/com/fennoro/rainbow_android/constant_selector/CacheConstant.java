/*
 * Holds the directory name used for the image cache.
 */
package com.fennoro.rainbow_android.constant_selector;

/**
 * 缓存常量
 * 
 */
public abstract class CacheConstant {

    public static final String IMAGE_CACHE_DIRECTORY = "images";

}
