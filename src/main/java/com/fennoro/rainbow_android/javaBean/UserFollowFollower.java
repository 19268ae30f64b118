package com.fennoro.rainbow_android.javaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of user/follow/list, user/follower/list and search/user: one page of users (data.list) and
 * the paging cursor (data.extras).
 */
public class UserFollowFollower {
    Data data;

    /**
     * The rows of data.list, or an empty list when the reply has none. Called by name through
     * reflection ("getList") by HttpUtilFinal.
     */
    public List<Data.UserFollowFollowerUnit> getList() {
        if (data == null || data.list == null) {
            return new ArrayList<>();
        }
        return data.list;
    }

    /**
     * The paging cursor of data.extras, sent back as "extras" with the next page. Never null, so it
     * can go straight into the request parameters. Called by name through reflection.
     */
    public String getExtras() {
        if (data == null || data.extras == null) {
            return "";
        }
        return data.extras;
    }

    /**
     * The data object of the reply.
     */
    public static class Data {
        String extras;
        List<UserFollowFollowerUnit> list;

        /**
         * One user: id, name, avatar, follower count and whether the viewer follows them
         * (followState 1).
         */
        public static class UserFollowFollowerUnit {
            int userId;
            String userName;
            String userLogo;
            int followerCount;
            int followState;

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public int getFollowerCount() {
                return followerCount;
            }

            public int getFollowState() {
                return followState;
            }

            public void setFollowState(int followState) {
                this.followState = followState;
            }

            /**
             * The avatar as a 300x300 thumbnail. A user without an avatar gives the bare suffix,
             * which the list shows as the default head image.
             */
            public String getUserLogo() {
                return (userLogo == null ? "" : userLogo) + "?imageMogr2/thumbnail/300x300";
            }
        }
    }
}
