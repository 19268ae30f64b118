/*
 * Converts data.list of a comment-notification response into NewCommentUnit objects, keeping each
 * user logo both as given and with a 200x200 thumbnail query suffix appended. Each unit also gets
 * the data-level extras string, the same for every item in one response. The first failing read
 * ends the loop and keeps the units already added.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.NewCommentUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForNewComment {
    public static List<NewCommentUnit> getNewCommentList(String response) {
        List<NewCommentUnit> NewCommentList = new ArrayList<NewCommentUnit>();
        try {
            JSONObject jsonAll = new JSONObject(response);
            JSONObject jsonObject = jsonAll.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            for (int i = 0; i < jsonArray.length(); ++i) {
                NewCommentUnit newCommentUnit = new NewCommentUnit();
                JSONObject newCommentObject = jsonArray.getJSONObject(i);

                newCommentUnit.setCreateTimeNice(newCommentObject.getString("createTimeNice"));
                newCommentUnit.setContent(newCommentObject.getString("content"));
                newCommentUnit.setUserName(newCommentObject.getString("userName"));
                // The logo key is read twice, once as is and once with the suffix, so both forms
                // are available.
                newCommentUnit.setUserLogoOriginal(newCommentObject.getString("userLogo"));
                newCommentUnit.setUserLogoFake(newCommentObject.getString("userLogo") + "?imageMogr2/thumbnail/200x200");
                // Read from the data object, not the comment item; a missing extras key fails on
                // the first item and yields an empty list.
                newCommentUnit.setExtra(jsonObject.getString("extras"));
                newCommentUnit.setId(newCommentObject.getInt("id"));
                newCommentUnit.setFeedId(newCommentObject.getInt("feedId"));
                newCommentUnit.setStatus(newCommentObject.getInt("status"));
                newCommentUnit.setFeedCategory(newCommentObject.getInt("feedCategory"));
                newCommentUnit.setCommentId(newCommentObject.getInt("commentId"));
                NewCommentList.add(newCommentUnit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NewCommentList;
    }
}
