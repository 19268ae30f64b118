/*
 * Builds FirstPage feed cards from data.list of a collection response. Fields shared by every
 * element are read first, then feedCategory decides which extra keys are read. Category 0 takes
 * user and member details; category 1 takes a title, a link, a tag and a fixed user name; other
 * values read neither set. The element's resList is then split into three parallel lists of
 * preview URLs, original URLs and resource types. On any exception the cards parsed so far are
 * returned.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.FirstPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForCollectionList {
    public static List<FirstPage> getCollectionList(String json) {

        List<FirstPage> firstPageList = new ArrayList<FirstPage>();

        try {

            JSONArray listArray = new JSONObject(json).getJSONObject("data").getJSONArray("list");


            for (int i = 0; i < listArray.length(); i++) {
                FirstPage firstPage = new FirstPage();

                JSONObject jsonObject = listArray.getJSONObject(i);

                firstPage.setCreateTime(jsonObject.getString("pubTimeNice"));
                firstPage.setFeedCategory(jsonObject.getInt("feedCategory"));
                firstPage.setStatus(jsonObject.getInt("status"));
                firstPage.setFeedId(jsonObject.getInt("id"));
                // The category was stored just above, so this branch can read it back from the
                // bean.
                if (firstPage.getFeedCategory() == 0) {

                    firstPage.setFeedContent(jsonObject.getString("content"));
                    firstPage.setUserName(jsonObject.getString("userName"));
                    firstPage.setUserId(jsonObject.getInt("userId"));
                    firstPage.setFavoriteState(jsonObject.getInt("favoriteState"));
                    firstPage.setShareUrl(jsonObject.getString("shareUrl"));
                    firstPage.setUserTag(jsonObject.getString("userTag"));
                    firstPage.setUserGrade(jsonObject.getInt("userGrade"));
                    firstPage.setMemberName(jsonObject.getString("memberName"));
                    firstPage.setMemberAgeNice(jsonObject.getString("memberAgeNice"));
                    firstPage.setFollowState(jsonObject.getInt("followState"));

                } else if (firstPage.getFeedCategory() == 1) {
                    // For category 1 the title, not content, fills the feed text, and the user
                    // name is the constant below rather than a value from the response.
                    firstPage.setFeedContent(jsonObject.getString("title"));
                    firstPage.setUserName("家乐活");
                    firstPage.setLink(jsonObject.getString("link"));
                    firstPage.setFavoriteState(jsonObject.getInt("favoriteState"));
                    firstPage.setShareUrl(jsonObject.getString("shareUrl"));
                    firstPage.setTag(jsonObject.getString("tag"));
                    firstPage.setFollowState(jsonObject.getInt("followState"));
                }

                // The suffix requests a 300x300 thumbnail of the avatar. Every category must
                // contain userLogo, or parsing stops at this element.
                firstPage.setUserLogo(jsonObject.getString("userLogo") + "?imageMogr2/thumbnail/300x300");
                firstPage.setLikeCount(jsonObject.getInt("likeCount"));
                firstPage.setLikeState(jsonObject.getInt("likeState"));
                firstPage.setCommentCount(jsonObject.getInt("commentCount"));
                firstPage.setOpState(jsonObject.getInt("opState"));


                JSONArray jsonArray = jsonObject.getJSONArray("resList");
                List<String> feedUrlsListFake = new ArrayList<String>();
                List<String> OriginalFeedUrlsListFake = new ArrayList<String>();
                List<Integer> resType = new ArrayList<Integer>();
                // Index j lines up across the three lists. For [{resType:1, content:"a.jpg"},
                // {resType:2, content:"b.mp4"}] the previews become
                // "a.jpg?imageMogr2/thumbnail/300x300" and
                // "b.mp4?vframe/jpg/offset/2/w/480/h/360", the originals "a.jpg" and "b.mp4", and
                // the types 1 and 2.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        // Only resType 1 is treated as an image. Every other value takes the
                        // frame-grab suffix, which asks for a 480x360 JPEG at offset 2.
                        if(jsonArray.getJSONObject(j).getInt("resType")==1) {

                            feedUrlsListFake.add(jsonArray.getJSONObject(j).getString("content") + "?imageMogr2/thumbnail/300x300");
                            OriginalFeedUrlsListFake.add(jsonArray.getJSONObject(j).getString("content"));
                            resType.add(jsonArray.getJSONObject(j).getInt("resType"));
                        }else{

                            feedUrlsListFake.add(jsonArray.getJSONObject(j).getString("content") + "?vframe/jpg/offset/2/w/480/h/360");
                            OriginalFeedUrlsListFake.add(jsonArray.getJSONObject(j).getString("content"));
                            resType.add(jsonArray.getJSONObject(j).getInt("resType"));
                        }
                    }
                }
                firstPage.setFeedUrlsList(feedUrlsListFake);
                firstPage.setOriginalFeedUrlsListFake(OriginalFeedUrlsListFake);
                firstPage.setResType(resType);


                firstPageList.add(firstPage);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return firstPageList;
    }

}
