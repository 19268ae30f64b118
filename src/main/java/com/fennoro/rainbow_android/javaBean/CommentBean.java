/*
 * Holds one comment as mutable fields. Each field is package-private and is set either directly or
 * through its setter. No method checks or derives a value, so each getter returns exactly what was
 * stored, which is null for unset text and 0 for unset numbers.
 */
package com.fennoro.rainbow_android.javaBean;

/**
 * One comment from comment/list. targetId is the comment's own id (a reply targets it); targetType
 * 1 is a comment on the feed, 2 a reply to targetUserName.
 */
public class CommentBean {
    int targetId;
    /**
     * feedId has a setter but no getter, so code outside this package cannot read it back through
     * this class.
     */
    int feedId;
    int targetType;
    /**
     * Like feedId, createTime cannot be read from outside the package; the text is stored as
     * given, with no parsing or format check.
     */
    String createTime;
    int userId;
    String userName;
    String userLogo;
    String pubTimeNice;
    String targetUserName;
    String commentContent;

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getPubTimeNice() {
        return pubTimeNice;
    }

    public void setPubTimeNice(String pubTimeNice) {
        this.pubTimeNice = pubTimeNice;
    }

    public String getTargetUserName() {
        return targetUserName;
    }

    public void setTargetUserName(String targetUserName) {
        this.targetUserName = targetUserName;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
