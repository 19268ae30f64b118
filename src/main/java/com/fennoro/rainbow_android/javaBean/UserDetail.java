/*
 * Carries a user's profile as plain fields, each with a setter; getters exist for the fields a
 * screen reads, while originalLogo, cityName, provinceCode, cityCode, score, growthValue,
 * invitorId and both extra lists can only be set. No field is derived from another: each setter
 * stores its argument unchanged, so counts such as followerCount stay at whatever value was last
 * set.
 */
package com.fennoro.rainbow_android.javaBean;

import java.util.List;

/**
 * A user's profile, from user/detail and user/extra/detail. logo is the avatar as a 300x300
 * thumbnail and originalLogo the avatar itself; extraTitleList and extraDataList are the extra
 * profile lines of user/extra/detail.
 */
public class UserDetail {
    int userId;
    int feedCount;
    String name;
    /**
     * getLogo returns the stored string as is; no thumbnail suffix is appended here, unlike
     * UserFollowFollowerUnit.getUserLogo.
     */
    String logo;
    String originalLogo;
    /**
     * Kept as a string; nothing here parses it into a date, so its format is whatever was stored.
     */
    String birthDate;
    int userCategory;
    String cityName;
    int followerCount;
    int followCount;
    /**
     * A plain int code copied in and out; this class gives its values no meaning.
     */
    int followState;
    /**
     * A String rather than an enum, so any value that is set, including null, comes back unchanged
     * from getGender.
     */
    String gender;
    String provinceCode;
    String cityCode;
    int score;
    int growthValue;
    int grade;
    int favoriteCount;
    int invitorId;
    String invitePageUrl;
    /**
     * setExtraTitleList and setExtraDataList store the given list references without copying, and
     * nothing here ties the lengths of the two lists together.
     */
    List<String> extraTitleList;
    List<String> extraDataList;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOriginalLogo(String originalLogo) {
        this.originalLogo = originalLogo;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getUserCategory() {
        return userCategory;
    }

    public void setUserCategory(int userCategory) {
        this.userCategory = userCategory;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public void setFollowCount(int followCount) {
        this.followCount = followCount;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setGrowthValue(int growthValue) {
        this.growthValue = growthValue;
    }

    /**
     * grade is stored on its own; nothing here computes it from score or growthValue.
     */
    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setInvitorId(int invitorId) {
        this.invitorId = invitorId;
    }

    public String getInvitePageUrl() {
        return invitePageUrl;
    }

    public void setInvitePageUrl(String invitePageUrl) {
        this.invitePageUrl = invitePageUrl;
    }

    public void setExtraTitleList(List<String> extraTitleList) {
        this.extraTitleList = extraTitleList;
    }

    public void setExtraDataList(List<String> extraDataList) {
        this.extraDataList = extraDataList;
    }
}
