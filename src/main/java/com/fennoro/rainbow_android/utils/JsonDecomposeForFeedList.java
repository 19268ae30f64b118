/*
 * Parses a user's feed list into UserFeed objects. Each element of data.list supplies text, counts
 * and states, plus a resList that is split into display URLs, original URLs and resource types
 * kept at matching indexes. Category 0 elements also read user tag, member, grade, city and
 * privacy fields. A JSONException ends parsing, and the feeds built so far are returned.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.UserFeed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecomposeForFeedList {
	public static List<UserFeed> getUserFeedList(String json) {

		List<UserFeed> userFeedList = new ArrayList<UserFeed>();
		try {
			JSONObject JsonData = new JSONObject(json)
					.getJSONObject("data");

			JSONArray data = JsonData.getJSONArray("list");

			for (int i = 0; i < data.length(); i++) {

				JSONObject jsonObject = data.getJSONObject(i);
				UserFeed userFeed = new UserFeed();
				userFeed.setFeedType(jsonObject.getInt("feedType"));
                // extras is read from the data object, not the element, so every feed in one
                // response gets the same value.
                userFeed.setExtras(JsonData.getString("extras"));

                userFeed.setFavoriteState(jsonObject.getInt("favoriteState"));
				// Avatars get a 200x200 thumbnail suffix, smaller than the 400x400 used for feed
				// images below.
				userFeed.setUserLogo(jsonObject.getString(
						"userLogo") + "?imageMogr2/thumbnail/200x200");
				userFeed.setUserName(jsonObject.getString(
						"userName"));
				userFeed.setUserId(jsonObject.getInt("userId"));
				userFeed.setContent(jsonObject.getString(
						"content"));
				userFeed.setPublishTime(jsonObject.getString(
						"pubTimeNice"));
				userFeed.setLikeCount(jsonObject.getInt("likeCount"));
				userFeed.setCommentCount(jsonObject.getInt("commentCount"));
				userFeed.setLikeState(jsonObject.getInt("likeState"));
                userFeed.setFeedId(jsonObject.getInt("id"));
				userFeed.setShareUrl(jsonObject.getString("shareUrl"));
				List<String> imgUrlList = new ArrayList<String>();
				List<String> originalImgUrlList = new ArrayList<String>();
				List<Integer> resType = new ArrayList<Integer>();
				JSONArray jsonArray = jsonObject.getJSONArray(
						"resList");
				// For resList [{resType:1, content:"p.jpg"}] the lists become
				// ["p.jpg?imageMogr2/thumbnail/400x400"], ["p.jpg"] and [1]. Any other resType
				// gets the video-frame suffix instead.
				for (int a = 0; a < jsonArray.length(); a++) {
					if(jsonArray.getJSONObject(a).getInt("resType")==1) {
                        imgUrlList.add(jsonArray.getJSONObject(a)
                                .getString("content") + "?imageMogr2/thumbnail/400x400");
                        originalImgUrlList.add(jsonArray.getJSONObject(a).getString("content"));
                        resType.add(jsonArray.getJSONObject(a).getInt("resType"));
                    }
                    else
                    {
                        imgUrlList.add(jsonArray.getJSONObject(a)
                                .getString("content")+"?vframe/jpg/offset/2/w/480/h/360");
                        originalImgUrlList.add(jsonArray.getJSONObject(a).getString("content"));
                        resType.add(jsonArray.getJSONObject(a).getInt("resType"));
                    }
				}
				userFeed.setFeedCategory(jsonObject.getInt("feedCategory"));
				userFeed.setImgUrl(imgUrlList);
				userFeed.setOriginalImgUrl(originalImgUrlList);
				userFeed.setResType(resType);
				// createTime repeats the pubTimeNice value already stored as publishTime.
				userFeed.setCreateTime(jsonObject.getString("pubTimeNice"));
				userFeedList.add(userFeed);
				// This check reads back the category set above. Elements of other categories skip
				// these six keys, while category 0 elements must contain all of them.
				if (userFeed.getFeedCategory()==0) {
					userFeed.setUserTag(jsonObject.getString(
							"userTag"));
					userFeed.setMemberAgeNice(jsonObject.getString(
							"memberAgeNice"));
					userFeed.setMemberName(jsonObject.getString(
							"memberName"));
					userFeed.setUserGrade(jsonObject.getInt("userGrade"));
					userFeed.setCityName(jsonObject.getString("cityName"));
                    userFeed.setPrivateType(jsonObject.getInt("privateType"));

                }
			}
		}


		catch (JSONException e) {
			e.printStackTrace();
		}
		return userFeedList;
	}
}
