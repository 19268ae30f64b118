package com.fennoro.rainbow_android.utils;

import android.content.Context;

import com.fennoro.rainbow_android.fast.NContext;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures and clears the app's cache folders for the settings screen. Only caches are removed:
 * shared_prefs (which hold the login state), databases and files stay untouched.
 */
public class DataCleanManager {

    /**
     * Total size in bytes of all files under the folder (or of the file itself); 0 when it is
     * null or does not exist.
     */
    public static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Human-readable size with up to two decimals, e.g. "0 MB" for nothing, "512 KB", "3.25 MB"
     * or "1.5 GB".
     */
    public static String getFormatSize(long size) {
        if (size <= 0) {
            return "0 MB";
        }
        double kiloByte = size / 1024.0;
        if (kiloByte < 1024) {
            return format(kiloByte) + " KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return format(megaByte) + " MB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1024) {
            return format(gigaByte) + " GB";
        }
        return format(gigaByte / 1024) + " TB";
    }

    /**
     * Empties the internal cache folder (/data/data/&lt;package&gt;/cache), keeping the folder.
     */
    public static void cleanInternalCache() {
        Context context = NContext.GetAppContext();
        deleteChildren(context.getCacheDir());
    }

    /**
     * Clears the data the app can download or build again: the internal cache and the external
     * cache (image caches live there). Login state in shared_prefs is kept.
     */
    public static void cleanApplicationData() {
        Context context = NContext.GetAppContext();
        deleteChildren(context.getCacheDir());
        deleteChildren(context.getExternalCacheDir());
    }

    private static String format(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP)
                .stripTrailingZeros().toPlainString();
    }

    /**
     * Deletes everything inside the folder, but not the folder itself. Null is ignored.
     */
    private static void deleteChildren(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteChildren(child);
            }
            child.delete();
        }
    }
}
