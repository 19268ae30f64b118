/*
 * Maps each element of data.list to a FeedRelated holding its link and title, keeping array order.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.FeedRelated;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecomposeForFeedRelated {
    public static List<FeedRelated> getFeedRelated(String json) {

        List<FeedRelated> list = new ArrayList<FeedRelated>();
        try {

            JSONArray listArray = new JSONObject(json)
                    .getJSONObject("data")
                    .getJSONArray("list");
            for (int i = 0; i < listArray.length(); i++) {
                FeedRelated feedRelated = new FeedRelated();
                JSONObject jsonObject = listArray.getJSONObject(i);
                feedRelated.setLink(jsonObject.getString("link"));
                feedRelated.setTitle(jsonObject.getString("title"));

                list.add(feedRelated);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
