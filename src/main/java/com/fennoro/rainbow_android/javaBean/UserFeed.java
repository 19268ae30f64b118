package com.fennoro.rainbow_android.javaBean;

import java.util.List;

/**
 * One feed item of a user's timeline (feed/list, feed/list/filter). It is a FirstPage item, so a
 * feed opened from the home list (FirstPage JSON) reads as a UserFeed too; the timeline reply adds
 * the text as content, the time as publishTime, and imgUrl (thumbnails) and originalImgUrl
 * (originals) beside resType. withTimeBar marks a row that starts a new day.
 */
public class UserFeed extends FirstPage {
    int feedType;
    String content;
    String publishTime;
    List<String> imgUrl;
    List<String> originalImgUrl;
    boolean withTimeBar;

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getOriginalImgUrl() {
        return originalImgUrl;
    }

    public void setOriginalImgUrl(List<String> originalImgUrl) {
        this.originalImgUrl = originalImgUrl;
    }

    public boolean getIsWithTimeBar() {
        return withTimeBar;
    }

    public void setWithTimeBar(boolean withTimeBar) {
        this.withTimeBar = withTimeBar;
    }
}
