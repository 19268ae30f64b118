/*
 * Reads only memberCount from the response's "data" object into a new TopicDetail. On a parse
 * failure the error is printed and the TopicDetail is returned without memberCount set.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.TopicDetail;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecomposeForTopicDetail {
    public static TopicDetail getTopicDetail(String json){
        TopicDetail topicDetail;
        JSONObject result=null;
        topicDetail=new TopicDetail();
        try {
            result=new JSONObject(json);
            JSONObject resultObject=result.getJSONObject("data");
            topicDetail.setMemberCount(resultObject.getInt("memberCount"));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return topicDetail;
    }
}
