/*
 * Describes one search result entry: author, content, counters, comment previews, media URLs, ad
 * report URLs and state flags. Most fields are public and also have getters and setters that only
 * read or assign, so callers may use either route to the same storage. Some lists start as empty
 * ArrayLists while others start null, which matters to any code that iterates them.
 */
package com.fennoro.rainbow_android.javaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果bean
 */
public class SearchBean {

    public int feedId;
    public int topicFeedId;
    public String userLogo;
    public String userName;
    public String feedContent;
    public String tag;
    public int likeCount;
    public int commentCount;
    public String createTime;
    public int status;
    public int userId;
    public int feedCategory;
    public int likeState;
    public String userTag;
    public int opState;
    public String link;
    public int privateType;
    public String extras;
    public String description;
    /**
     * feedUrlsList, commentContent and commentUsername start empty, so callers can add to or
     * iterate them at once; their setters replace the list object rather than copying into it.
     */
    public List<String> feedUrlsList = new ArrayList<>();
    public List<String> commentContent = new ArrayList<>();
    /**
     * Unlike the comment lists around it, commentUserLogo has no initializer and stays null until
     * set.
     */
    public List<String> commentUserLogo;
    public List<String> commentUsername = new ArrayList<>();
    /**
     * Starts null; its setter assigns the field without "this" because the parameter name differs
     * only in the case of its first letter.
     */
    public List<String> OriginalFeedUrlsListFake;
    public String shareUrl;
    /**
     * A boxed Long, so it is null until set, and unboxing it to a long before then throws
     * NullPointerException.
     */
    public Long createTimeLLLL;
    /**
     * flag has no getter or setter and is reachable only as a public field.
     */
    public boolean flag;

    public int favoriteState;
    /**
     * resType starts null, so callers must check it before iterating.
     */
    public List<Integer> resType;

    /**
     * memberName and memberAgeNice are package-private, so code outside this package reaches them
     * only through their getters and setters.
     */
    String memberName;
    String memberAgeNice;
    private int userGrade;
    /**
     * cityName starts as an empty string rather than null, so it can be shown or compared without
     * a null check until a setter passes null.
     */
    private String cityName = "";
    private int adCategory;
    /**
     * The three report URL lists start empty and are shared by reference: the getters return the
     * live list and the setters store the caller's list, so a change made on either side is seen
     * on the other.
     */
    private List<String> displayReportUrls = new ArrayList<>();
    private List<String> clickReportUrls = new ArrayList<>();
    private List<String> downloadReportUrls = new ArrayList<>();
    private int followState;

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getAdCategory() {
        return adCategory;
    }

    public void setAdCategory(int adCategory) {
        this.adCategory = adCategory;
    }

    public List<String> getDisplayReportUrls() {
        return displayReportUrls;
    }

    public void setDisplayReportUrls(List<String> displayReportUrls) {
        this.displayReportUrls = displayReportUrls;
    }

    public List<String> getClickReportUrls() {
        return clickReportUrls;
    }

    public void setClickReportUrls(List<String> clickReportUrls) {
        this.clickReportUrls = clickReportUrls;
    }

    public List<String> getDownloadReportUrls() {
        return downloadReportUrls;
    }

    public void setDownloadReportUrls(List<String> downloadReportUrls) {
        this.downloadReportUrls = downloadReportUrls;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberAgeNice() {
        return memberAgeNice;
    }

    public void setMemberAgeNice(String memberAgeNice) {
        this.memberAgeNice = memberAgeNice;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * May return null when no creation time was set; see the field's boxed type.
     */
    public Long getCreateTimeLLLL() {
        return createTimeLLLL;
    }

    public void setCreateTimeLLLL(Long createTimeLLLL) {
        this.createTimeLLLL = createTimeLLLL;
    }

    public int getTopicFeedId() {
        return topicFeedId;
    }

    public void setTopicFeedId(int topicFeedId) {
        this.topicFeedId = topicFeedId;
    }

    /**
     * Returns the stored list itself, which is null until set.
     */
    public List<String> getOriginalFeedUrlsListFake() {
        return OriginalFeedUrlsListFake;
    }

    public void setOriginalFeedUrlsListFake(List<String> originalFeedUrlsListFake) {
        OriginalFeedUrlsListFake = originalFeedUrlsListFake;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<String> getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(List<String> commentContent) {
        this.commentContent = commentContent;
    }

    public List<String> getCommentUserLogo() {
        return commentUserLogo;
    }

    public void setCommentUserLogo(List<String> commentUserLogo) {
        this.commentUserLogo = commentUserLogo;
    }

    public List<String> getCommentUsername() {
        return commentUsername;
    }

    public void setCommentUsername(List<String> commentUsername) {
        this.commentUsername = commentUsername;
    }


    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPrivateType() {
        return privateType;
    }

    public void setPrivateType(int privateType) {
        this.privateType = privateType;
    }

    public int getLikeState() {
        return likeState;
    }

    public void setLikeState(int likeState) {
        this.likeState = likeState;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getFeedCategory() {
        return feedCategory;
    }

    public void setFeedCategory(int feedCategory) {
        this.feedCategory = feedCategory;
    }

    public int getOpState() {
        return opState;
    }

    public void setOpState(int opState) {
        this.opState = opState;
    }

    public List<String> getFeedUrlsList() {
        return feedUrlsList;
    }

    public void setFeedUrlsList(List<String> feedUrlsList) {
        this.feedUrlsList = feedUrlsList;
    }

    public String getFeedContent() {
        return feedContent;
    }

    public void setFeedContent(String feedContent) {
        this.feedContent = feedContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFeedId() {
        return feedId;
    }

    public void setFeedId(int feedId) {
        this.feedId = feedId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getFavoriteState() {
        return favoriteState;
    }

    public void setFavoriteState(int favoriteState) {
        this.favoriteState = favoriteState;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public List<Integer> getResType() {
        return resType;
    }

    public void setResType(List<Integer> resType) {
        this.resType = resType;
    }
}
