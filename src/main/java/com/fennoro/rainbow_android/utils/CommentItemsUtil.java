/*
 * Plain holder for one comment entry: a bitmap plus three strings for an id, a time and the
 * content, all public and filled in by the constructor.
 */
package com.fennoro.rainbow_android.utils;

import android.graphics.Bitmap;

public class CommentItemsUtil {
    public Bitmap bitmap;
    public String id_tv;
    public String time_tv;
    public String content_tv;
    public CommentItemsUtil(Bitmap bitmap,String id_tv,String time_tv,String content_tv){
        this.bitmap = bitmap;
        this.id_tv = id_tv;
        this.time_tv = time_tv;
        this.content_tv = content_tv;
    }
}
