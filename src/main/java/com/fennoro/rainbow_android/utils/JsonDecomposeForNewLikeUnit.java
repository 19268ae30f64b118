/*
 * Converts data.list of a like-notification response into NewLikeUnit objects, with the user logo
 * kept both plain and with a thumbnail suffix, and the data-level extras shared by all items. Only
 * the first resList item is used, to build a single preview URL.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.NewLikeUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForNewLikeUnit {
    public static List<NewLikeUnit> getNewLikeLikst(String response) {
        List<NewLikeUnit> newLikeList = new ArrayList<NewLikeUnit>();
        try {
            JSONObject jsonAll = new JSONObject(response);
            JSONObject jsonObject = jsonAll.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); ++i) {
                NewLikeUnit newLikeUnit = new NewLikeUnit();
                JSONObject newLikeObject = jsonArray.getJSONObject(i);

                newLikeUnit.setFeedId(newLikeObject.getInt("feedId"));
                newLikeUnit.setCreateTimeNice(newLikeObject.getString("createTimeNice"));
                newLikeUnit.setUserLogoOriginal(newLikeObject.getString("userLogo"));
                newLikeUnit.setUserLogoFake(newLikeObject.getString("userLogo") + "?imageMogr2/thumbnail/200x200");
                newLikeUnit.setUserName(newLikeObject.getString("userName"));
                newLikeUnit.setExtra(jsonObject.getString("extras"));
                newLikeUnit.setId(newLikeObject.getInt("id"));
                newLikeUnit.setStatus(newLikeObject.getInt("status"));
                newLikeUnit.setFeedCategory(newLikeObject.getInt("feedCategory"));
                // resList must exist on each item; when it is empty the feed URL is left unset
                // instead of failing.
                if (newLikeObject.getJSONArray("resList").length() > 0) {
                    JSONArray newLikeLength = newLikeObject.getJSONArray("resList");
                    // resType 1 gets a 200x200 thumbnail suffix and any other value a 200x200
                    // video-frame capture suffix; for example, a first item {resType 2, content V}
                    // gives V plus the frame suffix.
                    if(newLikeLength.getJSONObject(0).getInt("resType") == 1){
                        newLikeUnit.setFeedUrl(newLikeLength.getJSONObject(0).getString("content") + "?imageMogr2/thumbnail/200x200");
                    }else{
                        newLikeUnit.setFeedUrl(newLikeLength.getJSONObject(0).getString("content") + "?vframe/jpg/offset/2/w/200/h/200");
                    }

                }
                // Any exception before this line drops this item and every later one.
                newLikeList.add(newLikeUnit);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newLikeList;
    }
}
