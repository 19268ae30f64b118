/*
 * Copies a user profile from the response's "data" object into a UserDetail. Setters run one after
 * another, so if a key is missing or has the wrong type, the fields set before it stay filled and
 * the rest keep their defaults. The exception is printed and the object is still returned.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.UserDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonDecomposeForUserDetail {
    public static UserDetail getUserDetail(String json) {
        UserDetail userDetail = new UserDetail();
        JSONObject result = null;
        JSONObject resultArray;
        JSONObject object;
        List<String> ExtraTitleList=new ArrayList<>();
        List<String> ExtraDataList=new ArrayList<>();
        try {

            result = new JSONObject(json);

            resultArray=result.getJSONObject("data");

            // object is just another name for the data object, so every read below comes from
            // "data" itself.
            object=resultArray;

            userDetail.setUserId(object.getInt("userId"));
            userDetail.setFeedCount(object.getInt("feedCount"));
            userDetail.setName(object.getString("name"));
            // logo is read twice: once with a 300x300 thumbnail suffix for display, and once
            // unchanged as the original URL.
            userDetail.setLogo(object.getString("logo") + "?imageMogr2/thumbnail/" + "300x300");
            userDetail.setBirthDate(object.getString("birthDate"));

            userDetail.setUserCategory(object.getInt("userCategory"));
            userDetail.setOriginalLogo(object.getString("logo"));
            userDetail.setCityName(object.getString("cityName"));
            userDetail.setFollowerCount(object.getInt("followerCount"));
            userDetail.setFollowCount(object.getInt("followCount"));
            userDetail.setFollowState(object.getInt("followState"));
            userDetail.setGender(object.getString("gender"));
            userDetail.setProvinceCode(object.getString("provinceCode"));
            userDetail.setCityCode(object.getString("cityCode"));
            userDetail.setScore(object.getInt("score"));
            userDetail.setGrowthValue(object.getInt("growthValue"));
            userDetail.setGrade(object.getInt("grade"));
            userDetail.setFavoriteCount(object.getInt("favoriteCount"));
            userDetail.setUserCategory(object.getInt("userCategory"));
            // invitorId is read with getInt, so a JSON null or non-numeric value throws here and
            // leaves invitePageUrl unset.
            userDetail.setInvitorId(object.getInt("invitorId"));
            userDetail.setInvitePageUrl(object.getString("invitePageUrl"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDetail;
    }
}
