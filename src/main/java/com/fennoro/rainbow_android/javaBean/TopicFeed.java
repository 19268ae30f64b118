/*
 * Holds one post as plain fields filled through setters. Only content, the two image URL lists,
 * pubTimeNice, userName and userLogo have getters; the ids, counts and state codes can be set but
 * not read back through this class.
 */
package com.fennoro.rainbow_android.javaBean;

import java.util.List;

/**
 * One post of topic/feed/list. feedUrlsListFake holds 300x300 thumbnails of its images and
 * originalFeedUrlsListFake the images themselves; feedId comes from the images' entries.
 */
public class TopicFeed {
    int id;
    String content;
    /**
     * The getters and setters pass list references through without copying, so a list changed
     * after setFeedUrlsListFake, or through its getter, changes this post too; the field is null
     * until assigned.
     */
    List<String> feedUrlsListFake;
    /**
     * No check in this class ties the indexes of this list to those of feedUrlsListFake, so a
     * caller pairing a thumbnail with its original relies on the reply keeping both lists aligned.
     */
    List<String> originalFeedUrlsListFake;
    int feedId;
    int userId;
    /**
     * A display string stored as given; no parsing or time conversion happens here.
     */
    String pubTimeNice;
    int status;
    int userCategory;
    int feedType;
    int commentCount;
    int likeCount;
    int opState;
    int feedCategory;
    int likeState;
    int topicId;
    String userName;
    /**
     * Returned as stored, without the thumbnail suffix that UserFollowFollowerUnit.getUserLogo
     * appends.
     */
    String userLogo;

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getFeedUrlsListFake() {
        return feedUrlsListFake;
    }

    public void setFeedUrlsListFake(List<String> feedUrlsListFake) {
        this.feedUrlsListFake = feedUrlsListFake;
    }

    public List<String> getOriginalFeedUrlsListFake() {
        return originalFeedUrlsListFake;
    }

    public void setOriginalFeedUrlsListFake(List<String> originalFeedUrlsListFake) {
        this.originalFeedUrlsListFake = originalFeedUrlsListFake;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPubTimeNice() {
        return pubTimeNice;
    }

    public void setPubTimeNice(String pubTimeNice) {
        this.pubTimeNice = pubTimeNice;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserCategory(int userCategory) {
        this.userCategory = userCategory;
    }

    public void setFeedType(int feedType) {
        this.feedType = feedType;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setOpState(int opState) {
        this.opState = opState;
    }

    public void setFeedCategory(int feedCategory) {
        this.feedCategory = feedCategory;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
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
}
