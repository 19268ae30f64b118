/*
 * Reads the like and comment counts from data[0].content and returns them as [comment, like]. Both
 * values are added only after both reads succeed, so the list holds two values or none.
 */
package com.fennoro.rainbow_android.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class JsonDecomposeForExtraMessage {
	public static List<Integer> getCount(String json) {

		List<Integer> countList = new ArrayList<Integer>();
		try {
			JSONObject jsonObject2 = new JSONObject(json).getJSONArray("data").getJSONObject(0)
					.getJSONObject("content");

			int likeCount = jsonObject2.getInt("like");
			int commentCount = jsonObject2.getInt("comment");
			countList.add(commentCount);
			countList.add(likeCount);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return countList;
	}
}
