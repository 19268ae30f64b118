package com.fennoro.rainbow_android.javaBean;

/**
 * One message of msg/like/list: someone liked a feed. status 1 is unread; extra is the page's
 * paging cursor; feedUrl is a 200x200 frame of the feed's first image or video.
 */
public class NewLikeUnit {
    int feedId;
    String createTimeNice;
    String userLogoOriginal;
    String userLogoFake;
    String userName;
    String extra;
    int id;
    int status;
    int feedCategory;
    String feedUrl;

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public String getCreateTimeNice() {
        return createTimeNice;
    }

    public void setCreateTimeNice(String createTimeNice) {
        this.createTimeNice = createTimeNice;
    }

    public void setUserLogoOriginal(String userLogoOriginal) {
        this.userLogoOriginal = userLogoOriginal;
    }

    public String getUserLogoFake() {
        return userLogoFake;
    }

    public void setUserLogoFake(String userLogoFake) {
        this.userLogoFake = userLogoFake;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFeedCategory() {
        return feedCategory;
    }

    public void setFeedCategory(int feedCategory) {
        this.feedCategory = feedCategory;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    /**
     * Two NewLikeUnit objects are equal when their id matches, so a row fetched again on an
     * overlapping page is recognised by List.contains.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return id == ((NewLikeUnit) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
