package com.fennoro.rainbow_android.javaBean;

/**
 * A user who liked a feed (feed/likelist): name, avatar (url, a 300x300 thumbnail), id, follow
 * state, follower count and when they liked it (creatTime, epoch ms).
 */
public class UserShortInfo {
    String userName;
    String url;
    int userId;
    int followState;
    int followerCount;
    long creatTime;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    /**
     * Two UserShortInfo objects are equal when their userId matches, so a row fetched again on an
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
        return userId == ((UserShortInfo) o).userId;
    }

    @Override
    public int hashCode() {
        return userId;
    }
}
