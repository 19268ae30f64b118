/*
 * Parses one feed's detail response into a single FirstPage. Fields are read from data in order,
 * with link read only for category 1 and, at the end, userTag only for category 0. resList becomes
 * parallel lists of original URLs, preview URLs and resource types. Any exception sets flag on the
 * returned bean instead of returning null, so callers must check flag, and fields set before the
 * failure stay filled.
 */
package com.fennoro.rainbow_android.utils;

import android.util.Log;

import com.fennoro.rainbow_android.javaBean.FirstPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForFeedDetail {
    public static FirstPage getFeedDetail(String json) {

        // The whole response body is written to the error log on every call.
        Log.e("responseTest", json);
        FirstPage firstPage = new FirstPage();
        try {
            JSONObject object2 = new JSONObject(json).getJSONObject("data");
            JSONArray jsonArray = object2.getJSONArray("resList");
            firstPage.setFeedCategory(object2.getInt("feedCategory"));
            if (object2.getInt("feedCategory") == 1) {
                firstPage.setLink(object2.getString("link"));
            }
            firstPage.setFeedId(object2.getInt("id"));
            firstPage.setFeedContent(object2.getString("content"));
            firstPage.setUserName(object2.getString("userName"));
            // Unlike the list parsers, the avatar URL is kept without a thumbnail suffix.
            firstPage.setUserLogo(object2.getString("userLogo"));
            firstPage.setCreateTime(object2.getString("pubTimeNice"));
            firstPage.setLikeState(object2.getInt("likeState"));
            firstPage.setCommentCount(object2.getInt("commentCount"));
            firstPage.setLikeCount(object2.getInt("likeCount"));
            firstPage.setUserId(object2.getInt("userId"));
            firstPage.setShareUrl(object2.getString("shareUrl"));
            List<String> feedUrls = new ArrayList<String>();
            List<String> feedUrlsFake = new ArrayList<String>();
            List<Integer> resType = new ArrayList<Integer>();
            for (int j = 0; j < jsonArray.length(); j++) {
                if (jsonArray.getJSONObject(j).getInt("resType") == 1) {
                    feedUrls.add(jsonArray.getJSONObject(j).getString("content"));
                    // Detail previews use a 400x400 thumbnail. Any resType other than 1 gets the
                    // 480x360 video-frame suffix instead.
                    feedUrlsFake.add(jsonArray.getJSONObject(j).getString("content") + "?imageMogr2/thumbnail/400x400");
                    resType.add(jsonArray.getJSONObject(j).getInt("resType"));
                } else {
                    feedUrls.add(jsonArray.getJSONObject(j).getString("content"));
                    feedUrlsFake.add(jsonArray.getJSONObject(j).getString("content") + "?vframe/jpg/offset/2/w/480/h/360");
                    resType.add(jsonArray.getJSONObject(j).getInt("resType"));
                }

            }
            // Raw URLs go to the "original" list and suffixed ones to the display list, at the
            // same indexes as resType.
            firstPage.setOriginalFeedUrlsListFake(feedUrls);
            firstPage.setFeedUrlsList(feedUrlsFake);
            firstPage.setResType(resType);
            if (firstPage.getFeedCategory() == 0) {
                firstPage.setUserTag(object2.getString("userTag"));
            }

        } catch (Exception e1) {
            firstPage.flag = true;
        }

        return firstPage;
    }

}
