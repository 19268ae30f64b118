/*
 * Builds UserShortInfo entries for the users who liked a feed, from data.list. Each entry gets a
 * 300x300 thumbnail avatar URL, follow data, and the action time as a long.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.UserShortInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecomposeForFeedLike {
    public static List<UserShortInfo> getLikeList(String json) {

        List<UserShortInfo> userShortInfos = new ArrayList<UserShortInfo>();
        // Any body whose text contains "code" anywhere, even inside a value, yields an empty list
        // without being parsed. A null json throws here, outside the try.
        if (!json.contains("code")) {


            try {
                JSONArray listArray = new JSONObject(json).getJSONObject("data").getJSONArray("list");
                for (int i = 0; i < listArray.length(); i++) {
                    JSONObject jsonObject = listArray.getJSONObject(i);
                    UserShortInfo userShortInfo = new UserShortInfo();
                    userShortInfo.setUserName(jsonObject.getString("userName"));
                    userShortInfo.setUrl(jsonObject.getString("userLogo") + "?imageMogr2/thumbnail/300x300");
                    userShortInfo.setUserId(jsonObject.getInt("userId"));
                    userShortInfo.setFollowState(jsonObject.getInt("followState"));
                    userShortInfo.setFollowerCount(jsonObject.getInt("followerCount"));
                    userShortInfo.setCreatTime(jsonObject.getLong("actionTime"));

                    userShortInfos.add(userShortInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return userShortInfos;
    }
}
