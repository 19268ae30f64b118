/*
 * Converts data.list of a comment response into CommentBean objects. It reads the shared author
 * and time fields for each element, and reads the reply target's name only when targetType is 2.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.CommentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForCommentList {
	public static List<CommentBean> getCommentList(String json) {

		List<CommentBean> commentUnitList = new ArrayList<CommentBean>();
		try {
			JSONArray data = new JSONObject(json).getJSONObject("data").getJSONArray("list");

			for (int i = 0; i < data.length(); i++) {
				CommentBean commentUnit = new CommentBean();
				// The element's own id is stored as the target id, next to the id of the feed it
				// belongs to.
				commentUnit.setTargetId(data.getJSONObject(i).getInt("id"));
				commentUnit.setFeedId(data.getJSONObject(i).getInt("feedId"));

				commentUnit.setTargetType(data.getJSONObject(i).getInt("targetType"));

				// pubTimeNice fills both createTime and pubTimeNice.
				commentUnit.setCreateTime(data.getJSONObject(i).getString("pubTimeNice"));
				commentUnit.setUserId(data.getJSONObject(i).getInt("userId"));
				commentUnit.setUserName(data.getJSONObject(i).getString("userName"));
				commentUnit.setUserLogo(data.getJSONObject(i).getString("userLogo") + "?imageMogr2/thumbnail/300x300");
				commentUnit.setPubTimeNice(data.getJSONObject(i).getString("pubTimeNice"));
				// Type 2 requires targetUserName, while other types read only content. A missing
				// targetUserName therefore fails only type-2 elements, and the loop ends there.
				if (commentUnit.getTargetType() == 2) {
					commentUnit.setTargetUserName(data.getJSONObject(i).getString("targetUserName"));
					commentUnit.setCommentContent(data.getJSONObject(i).getString("content"));
				} else {
					commentUnit.setCommentContent(data.getJSONObject(i).getString("content"));
				}
				commentUnitList.add(commentUnit);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return commentUnitList;
	}
}
