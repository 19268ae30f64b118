/*
 * Turns a topic feed response into a list of TopicFeed objects, one per element of "data.list".
 * For each entry it builds 300x300 thumbnail URLs and original URLs from resList, then copies the
 * scalar fields and a thumbnail logo URL. Unlike the search parser, entries are added as they
 * finish, so a JSONException keeps every entry completed before the failing one.
 */
package com.fennoro.rainbow_android.utils;

import android.util.Log;

import com.fennoro.rainbow_android.javaBean.TopicFeed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecomposeForTopicList {
    /**
     * Never returns null; an unparsable string or a missing "data" or "list" gives an empty list.
     */
    public static List<TopicFeed> getTopicList(String json){
        List<TopicFeed> TopicList=new ArrayList<TopicFeed>();
        TopicFeed topicFeed;
        JSONObject result=null;
        JSONObject resultObject;
        JSONArray resultArray;
        JSONObject object;
        try {
            result=new JSONObject(json);
            resultObject=result.getJSONObject("data");
            resultArray=resultObject.getJSONArray("list");
            // The entry currently being parsed is added only at the end of its iteration, so a
            // failure part-way drops just that entry and those after it.
            for(int i=0;i<resultArray.length();i++) {
                topicFeed = new TopicFeed();
                object = resultArray.getJSONObject(i);
                topicFeed.setId(object.getInt("id"));
                topicFeed.setContent(object.getString("content"));
                List<String> feedUrlsListFake = new ArrayList<String>();
                List<String> OriginalFeedUrlsListFake = new ArrayList<String>();
                // org.json's getJSONArray throws when the key is missing or not an array instead
                // of returning null, so a missing resList ends the whole parse. An empty array
                // just leaves both URL lists empty.
                if (object.getJSONArray("resList") != null && (object.getJSONArray("resList").length() > 0)) {
                    for (int j = 0; j < object.getJSONArray("resList").length(); j++) {
                        // Every resource is handled as an image here, whatever its type, and index
                        // j lines up between the thumbnail and original lists.
                        feedUrlsListFake.add(object.getJSONArray("resList").getJSONObject(j).getString("content") + "?imageMogr2/thumbnail/" + "300x300");
                        OriginalFeedUrlsListFake.add(object.getJSONArray("resList").getJSONObject(j).getString("content"));
                        Log.e("sdjsjd",object.getJSONArray("resList").getJSONObject(j).getString("content"));
                        // Each resource overwrites feedId, so the last resource's value wins. A
                        // null or non-numeric value throws JSONException, which stops the loop.
                        topicFeed.setFeedId(object.getJSONArray("resList").getJSONObject(j).getInt("feedId"));
                    }
                }
                topicFeed.setFeedUrlsListFake(feedUrlsListFake);
                topicFeed.setOriginalFeedUrlsListFake(OriginalFeedUrlsListFake);
                topicFeed.setUserId(object.getInt("userId"));
                topicFeed.setPubTimeNice(object.getString("pubTimeNice"));
                topicFeed.setStatus(object.getInt("status"));
                topicFeed.setUserCategory(object.getInt("userCategory"));
                topicFeed.setFeedType(object.getInt("feedType"));
                topicFeed.setCommentCount(object.getInt("commentCount"));
                topicFeed.setLikeCount(object.getInt("likeCount"));
                topicFeed.setOpState(object.getInt("opState"));
                topicFeed.setFeedCategory(object.getInt("feedCategory"));
                topicFeed.setLikeState(object.getInt("likeState"));
                topicFeed.setTopicId(object.getInt("topicId"));
                topicFeed.setUserName(object.getString("userName"));
                // The same 300x300 thumbnail suffix is applied to the user logo.
                topicFeed.setUserLogo(object.getString("userLogo")+"?imageMogr2/thumbnail/" + "300x300");
                TopicList.add(topicFeed);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return TopicList;
    }
}
