/*
 * Stand-in for the video compressor's com.branoto.videocompressor.video.MediaController (the
 * codec is not rebuilt).
 */
package com.branoto.videocompressor.video;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Converts a video into VIDEO_compress.mp4 in the app's movies folder, the file its callers then
 * upload. Without the codec the video is copied as it is, not compressed.
 */
public class MediaController {
    private static final String TAG = "MediaController";
    private static final String OUTPUT_NAME = "VIDEO_compress.mp4";

    private static MediaController instance;

    private MediaController() {
    }

    public static synchronized MediaController getInstance() {
        if (instance == null) {
            instance = new MediaController();
        }
        return instance;
    }

    /**
     * Writes sourcePath to &lt;movies folder&gt;/VIDEO_compress.mp4, replacing an earlier one.
     *
     * @return true when the output file was written
     */
    public boolean convertVideo(String sourcePath, Context context) {
        if (sourcePath == null) {
            return false;
        }
        File source = new File(sourcePath);
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (!source.isFile() || dir == null || (!dir.exists() && !dir.mkdirs())) {
            return false;
        }
        File output = new File(dir, OUTPUT_NAME);
        File partial = new File(dir, OUTPUT_NAME + ".part");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(partial);
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            out = null;
            if (output.exists() && !output.delete()) {
                return false;
            }
            return partial.renameTo(output);
        } catch (IOException e) {
            Log.e(TAG, "video copy failed: " + sourcePath, e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (partial.exists()) {
                partial.delete();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
