/*
 * Parses a JSON response string into a UserDetail by reading each field from its "data" object. A
 * parse error or missing key is caught and printed, and the partly filled object is still
 * returned, so fields after the failing key keep whatever UserDetail starts with.
 */
package com.fennoro.rainbow_android.javaBean;

import org.json.JSONObject;

public class JavaDecomposeForUserDetail {
    public static UserDetail getUserDetail(String result){
        UserDetail ud=new UserDetail();
        try{
            JSONObject root=new JSONObject(result);
            JSONObject data=root.getJSONObject("data");
            ud.setFeedCount(data.getInt("feedCount"));
            ud.setUserId(data.getInt("userId"));
            ud.setName(data.getString("name"));
            // The displayed logo gets a thumbnail query suffix, while the unmodified URL is stored
            // separately as the original logo.
            ud.setLogo(data.getString("logo") + "?imageMogr2/thumbnail/300x300");
            // A JSON null comes back from getString as the text "null", and it is stored as an
            // empty birth date.
            if (data.getString("birthDate").equals("null")){
                ud.setBirthDate("");
            }else {
                ud.setBirthDate(data.getString("birthDate"));
            }
            ud.setUserCategory(data.getInt("userCategory"));
            ud.setOriginalLogo(data.getString("logo"));
            ud.setCityName(data.getString("cityName"));
            ud.setFollowerCount(data.getInt("followerCount"));
            ud.setFollowCount(data.getInt("followCount"));
            ud.setFollowState(data.getInt("followState"));
        }catch (Exception e) {
            e.printStackTrace();
        }
        return ud;
    }
}
