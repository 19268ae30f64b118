package com.fennoro.rainbow_android.javaBean;

/**
 * One message of msg/comment/list: someone commented on a feed. status 1 is unread; extra is the
 * page's paging cursor; userLogoFake is the logo as a 200x200 thumbnail.
 */
public class NewCommentUnit {
    String createTimeNice;
    String content;
    String userName;
    String userLogoOriginal;
    String userLogoFake;
    String extra;
    int id;
    int feedId;
    int status;
    int feedCategory;
    int commentId;

    public String getCreateTimeNice() {
        return createTimeNice;
    }

    public void setCreateTimeNice(String createTimeNice) {
        this.createTimeNice = createTimeNice;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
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

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    /**
     * Two NewCommentUnit objects are equal when their id matches, so a row fetched again on an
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
        return id == ((NewCommentUnit) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
