/*
 * Builds a UserDetail from "data", including parallel title and data lists from the "extra" array.
 * The "extra" array is fetched before any field is set, so a response without it returns a
 * completely empty UserDetail. A later failure leaves the fields set before it in place.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.UserDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForUserExtraDetail {
    public static UserDetail getUserDetail(String json) {
        UserDetail userDetail = new UserDetail();
        JSONObject result = null;
        JSONArray extraArray;
        JSONObject data;
        try {
            result = new JSONObject(json);
            data = result.getJSONObject("data");
            extraArray = data.getJSONArray("extra");
            {
                userDetail.setUserId(data.getInt("userId"));
                userDetail.setName(data.getString("name"));
                String imageWidth="300x300";
                userDetail.setLogo(data.getString("logo") + "?imageMogr2/thumbnail/" + imageWidth);
                // When birthDate comes back as the text "null", it is stored as an empty string,
                // so the display shows nothing.
                if(data.getString("birthDate").equals("null")){
                    userDetail.setBirthDate("");
                }else {
                    userDetail.setBirthDate(data.getString("birthDate"));
                }
                userDetail.setUserCategory(data.getInt("userCategory"));
                userDetail.setOriginalLogo(data.getString("logo"));
                userDetail.setCityName(data.getString("cityName"));
                userDetail.setFollowerCount(data.getInt("followerCount"));
                userDetail.setFollowCount(data.getInt("followCount"));
                userDetail.setFollowState(data.getInt("followState"));
                List<String> extraTitleList=new ArrayList<String>();
                List<String> extraDataList=new ArrayList<String>();
                // Each extra element must have both extraTitle and extraData. The two lists stay
                // index-aligned, so title j describes data j.
                for (int j = 0; j < extraArray.length(); j++) {
                    extraTitleList.add(extraArray.getJSONObject(j).getString("extraTitle"));
                    extraDataList.add(extraArray.getJSONObject(j).getString("extraData"));
                }
                userDetail.setExtraTitleList(extraTitleList);
                userDetail.setExtraDataList(extraDataList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userDetail;
    }

}
