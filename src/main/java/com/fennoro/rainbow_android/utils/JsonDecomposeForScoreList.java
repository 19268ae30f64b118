/*
 * Parses a score-record response whose data value is itself an array, turning each element into a
 * ScoreListBean with user, timestamp, category, score and grow amounts. Before the loop the array
 * is passed through fastDevJson.MarshalToString and logged at error level.
 */
package com.fennoro.rainbow_android.utils;

import android.util.Log;

import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.ScoreListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecomposeForScoreList {
    /**
     * Returns a raw List holding ScoreListBean objects; only JSONException is caught, and records
     * read before such a failure are kept.
     */
    public static List getScoreListBean(String response) {
        List<ScoreListBean> myScoreUnits = new ArrayList<ScoreListBean>();
        try {
            JSONObject jsonAll = new JSONObject(response);
            JSONArray jsonArray = jsonAll.getJSONArray("data");
            Log.e("sakdksahdkashd", fastDevJson.MarshalToString(jsonArray));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                ScoreListBean scoreListBean = new ScoreListBean();
                scoreListBean.setUserId(o.getInt("userId"));
                scoreListBean.setCreateTime(o.getLong("createTime"));
                scoreListBean.setCategoryTitle(o.getString("categoryTitle"));
                scoreListBean.setScore(o.getInt("score"));
                scoreListBean.setGrowCategory(o.getInt("growCategory"));
                scoreListBean.setGrowValue(o.getInt("growValue"));
                myScoreUnits.add(scoreListBean);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return myScoreUnits;

    }
}
