/*
 * Converts data.list of a notification response into NotificationUnit objects, storing the logo
 * URL unchanged and the readable createTimeNice text as the creation time. Every unit gets the
 * data-level extras string. The first missing or mistyped key stops the loop, and the units parsed
 * before it are returned.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.NotificationUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForNotificationUnit {
    public static List<NotificationUnit> getNotificationList(String response) {
        List<NotificationUnit> notificationList = new ArrayList<NotificationUnit>();
        try {
            JSONObject jsonAll = new JSONObject(response);
            JSONObject jsonObject = jsonAll.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for (int i = 0; i < jsonArray.length(); ++i) {
                NotificationUnit notificationUnit = new NotificationUnit();
                JSONObject notificationObject = jsonArray.getJSONObject(i);

                // Only the readable time text is kept; no numeric timestamp is read.
                notificationUnit.setCreateTime(notificationObject.getString("createTimeNice"));
                notificationUnit.setUserLogo(notificationObject.getString("userLogo"));
                notificationUnit.setNotificationContent(notificationObject.getString("content"));
                notificationUnit.setExtra(jsonObject.getString("extras"));
                notificationUnit.setId(notificationObject.getInt("id"));
                notificationUnit.setStatus(notificationObject.getInt("status"));
                // msgCategory is stored as read, with no branching on it here.
                notificationUnit.setMsgCategory(notificationObject.getInt("msgCategory"));
                notificationList.add(notificationUnit);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notificationList;
    }
    }
