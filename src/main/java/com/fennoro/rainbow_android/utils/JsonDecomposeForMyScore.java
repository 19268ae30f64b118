/*
 * Builds one MyScore from a score response: the data object supplies the user's totals and level
 * progress, and its records array becomes a list of MyScoreUnit entries describing ways to earn
 * score. The object is returned even when parsing fails, and then holds only the values set before
 * the failure.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.MyScore;
import com.fennoro.rainbow_android.javaBean.MyScoreUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForMyScore {
    public static MyScore getMyScore (String response) {
        MyScore myScore = new MyScore();
        List<MyScoreUnit> myScoreUnits = new ArrayList<MyScoreUnit>();
        try {
            JSONObject jsonAll = new JSONObject(response);
            JSONObject jsonObject = jsonAll.getJSONObject("data");
            // records is fetched before any field is set, so a response without it leaves the
            // MyScore entirely at its defaults.
            JSONArray jsonArrayRecords = jsonObject.getJSONArray("records");
            myScore.setUserId(jsonObject.getInt("userId"));
            myScore.setTotalScore(jsonObject.getInt("score"));
            myScore.setGrowValue(jsonObject.getInt("growValue"));
            myScore.setLevel(jsonObject.getString("level"));
            myScore.setNextLevel(jsonObject.getString("nextLevel"));
            myScore.setMaxGrowValue(jsonObject.getInt("maxGrowValue"));
            myScore.setPercent(jsonObject.getInt("percent"));
            myScore.setNextLevelMinValue(jsonObject.getInt("nextLevelMinValue"));

            for (int i=0; i<jsonArrayRecords.length(); ++i) {
                MyScoreUnit myScoreUnit = new MyScoreUnit();
                myScoreUnit.setCategoryTitle(jsonArrayRecords.getJSONObject(i).getString("title"));
                myScoreUnit.setDescription(jsonArrayRecords.getJSONObject(i).getString("description"));
                // The record's score value is stored as the unit's daily limit.
                myScoreUnit.setDailyLimit(jsonArrayRecords.getJSONObject(i).getInt("score"));
                myScoreUnit.setDailyLimitDesc(jsonArrayRecords.getJSONObject(i).getString("dailyLimitDesc"));
                myScoreUnit.setConditionDesc(jsonArrayRecords.getJSONObject(i).getString("conditionDesc"));
                myScoreUnit.setIconUrl(jsonArrayRecords.getJSONObject(i).getString("iconUrl"));
                myScoreUnits.add(myScoreUnit);
            }
            // The list is attached only after every record parsed; if one record fails, the
            // summary fields are set but no list is attached.
            myScore.setList(myScoreUnits);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myScore;
    }
}
