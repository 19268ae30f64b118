/*
 * Turns each element of data.list in a response into a Beiyun item holding a link, an image URL
 * and a title, in array order.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.Beiyun;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecomposeForBeiyun {
	public static List<Beiyun> getBeiyun(String json) {

		List<Beiyun> list = new ArrayList<Beiyun>();
		try {
			JSONArray listArray = new JSONObject(json)
					.getJSONObject("data")
					.getJSONArray("list");
			for (int i = 0; i < listArray.length(); i++) {
				JSONObject jsonObject = listArray.getJSONObject(i);
				Beiyun beiyun = new Beiyun();

				beiyun.setLink(jsonObject.getString("link"));
				beiyun.setImgUrl(jsonObject.getString("imgUrl"));
				beiyun.setTitle(jsonObject.getString("title"));

				list.add(beiyun);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
