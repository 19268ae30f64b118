/*
 * Stand-in for the share library's com.xyzlf.share.library.bean.ShareEntity (the app's modified
 * copy with feedId and getScore; the library is not rebuilt).
 */
package com.xyzlf.share.library.bean;

/**
 * What to share: title, text, link and image, plus the feed it belongs to and whether sharing it
 * earns points. The app passes it between screens as JSON (fastDevJson), so it is a plain bean.
 */
public class ShareEntity {
    private String title;
    private String content;
    private String url;
    private String imgUrl;
    private int feedId;
    private boolean getScore;

    public ShareEntity() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setGetScore(boolean getScore) {
        this.getScore = getScore;
    }

    @Override
    public String toString() {
        return "ShareEntity{title=" + title + ", content=" + content + ", url=" + url
                + ", imgUrl=" + imgUrl + ", feedId=" + feedId + ", getScore=" + getScore + "}";
    }
}
