/*
 * Grabs a video frame near a given time from a retriever the caller has already set up and scales
 * it to the requested width. The aspect ratio is kept, but the height is at least 180 px. Returns
 * null when no frame comes back or the retriever throws.
 */
package com.fennoro.rainbow_android.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

public class GetBitmapFromVideo {
    public static Bitmap createVideoThumbnail(MediaMetadataRetriever retriever, int position, int width) {
        Bitmap bitmap = null;
        // getFrameAtTime expects microseconds, and position is passed through unchanged.
        long time = position;
        try {
            // OPTION_NEXT_SYNC picks the sync frame at or after the requested time.
            bitmap = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_NEXT_SYNC);
        } catch (IllegalArgumentException ex) {
            // 时间异常
        } catch (RuntimeException ex) {
            // 运行时异常
        }
        if (bitmap == null)
            return null;
        else {
            // 按比例缩放到指定宽度，高度至少180
            int rgbheight=bitmap.getHeight();
            int rgbwidth=bitmap.getWidth();
            // A 1920 by 1080 frame at width 320 gives 1080 / 1920 * 320 = 180. At width 200 it
            // would be 112, which is raised to 180 and stretches the frame.
            int height = (int) ((float) rgbheight / rgbwidth * width);
            if (height < 180) {
                height = 180;
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
    }
}
