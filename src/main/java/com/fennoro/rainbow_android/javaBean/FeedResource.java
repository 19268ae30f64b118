package com.fennoro.rainbow_android.javaBean;

/**
 * One entry of a resList: the URL of an image or video.
 */
public class FeedResource {
    String content;

    public String getContent() {
        return content;
    }
}
