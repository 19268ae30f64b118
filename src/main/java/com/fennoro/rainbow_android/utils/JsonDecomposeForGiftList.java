/*
 * Parses data.list of a gift response into GiftUnit objects, copying each item's fields one to
 * one, including readable start and end times alongside numeric start, end and current timestamps.
 * Every listed key is required: the first missing or mistyped one ends parsing and keeps the gifts
 * already added, and an unparseable response gives an empty list.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.GiftUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForGiftList {
    public static List<GiftUnit> getGiftList(String response) {

        // Created before the try so the method never returns null.
        List<GiftUnit> giftUnitList = new ArrayList<GiftUnit>();
        try {
            // 获得最原始的json
            JSONObject jsonAll = new JSONObject(response);
            JSONObject jsonObject = jsonAll.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            // 遍历数组里面的每一个对象
            for (int i = 0; i < jsonArray.length(); ++i) {
                GiftUnit giftUnit = new GiftUnit();
                JSONObject giftObject = jsonArray.getJSONObject(i);
                giftUnit.setRequirement(giftObject.getString("requirement"));
                giftUnit.setGiftType(giftObject.getInt("giftType"));
                giftUnit.setId(giftObject.getInt("id"));
                giftUnit.setLogo(giftObject.getString("logo"));
                giftUnit.setScore(giftObject.getInt("score"));
                giftUnit.setPrice(giftObject.getInt("price"));
                giftUnit.setTitle(giftObject.getString("title"));
                giftUnit.setDescription(giftObject.getString("description"));
                giftUnit.setTotal(giftObject.getInt("total"));
                giftUnit.setRemain(giftObject.getInt("remain"));
                giftUnit.setMinUserGrade(giftObject.getInt("minUserGrade"));
                giftUnit.setStartTimeNice(giftObject.getString("startTimeNice"));
                giftUnit.setEndTimeNice(giftObject.getString("endTimeNice"));
                giftUnit.setUserStatus(giftObject.getInt("userStatus"));
                // The three numeric times are read with getLong; an item missing any of them is
                // not added, and no later item is read.
                giftUnit.setStartTime(giftObject.getLong("startTime"));
                giftUnit.setEndTime(giftObject.getLong("endTime"));
                giftUnit.setCurrentTime(giftObject.getLong("currentTime"));
                giftUnitList.add(giftUnit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return giftUnitList;
    }
}
