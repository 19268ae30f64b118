package com.fennoro.rainbow_android.utils;

/**
 * A user matched by a search (an item of the reply's data.userList), shown in the user strip
 * above the feed results.
 */
public class User {
    private int userId;
    private String userLogo;
    private String userName;
    private int followerCount;
    private int followState;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }
}
