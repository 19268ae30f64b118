/*
 * Turns a search response into a Search object. The parser first reads the "data" object's
 * "userList" into User objects, then reads each "feedList" entry into a SearchBean. Which keys an
 * entry must have depends on its feedCategory. Every entry also gets its "resList" resources
 * converted into three index-aligned lists: preview URLs, original URLs and types. Both lists are
 * attached to the Search only after everything parses, so any exception leaves them unset.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.SearchBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForSearchBean {
    /**
     * Works in a single pass over the JSON and never returns null. Any exception, such as a
     * missing key or a wrong type, is caught and printed, and the Search built so far is returned.
     */
    public static Search getFirstPageList(String json) {
        JSONObject result;
        Search search = new Search();
        JSONArray resultArray;
        JSONArray resultArrayUserList;
        JSONObject object;
        // These lists are filled in place but only handed to the Search at the end, so a failure
        // on the last feed entry discards all users and feed entries parsed before it.
        List<SearchBean> firstPageList=new ArrayList<SearchBean>();
        List<User> users=new ArrayList<User>();
        try {
            result = new JSONObject(json);
            JSONObject data = result.getJSONObject("data");
            resultArray = data.getJSONArray("feedList");
            resultArrayUserList = data.getJSONArray("userList");
            // Users are parsed before the feed, so a malformed user entry aborts the feed parsing
            // as well.
            for(int j=0;j<resultArrayUserList.length();j++){
            object=resultArrayUserList.getJSONObject(j);
            User user=new User();
            user.setUserId(object.getInt("userId"));
            user.setUserLogo(object.getString("userLogo"));
            user.setUserName(object.getString("userName"));
            user.setFollowerCount(object.getInt("followerCount"));
            user.setFollowState(object.getInt("followState"));
            users.add(user);
            }

            for (int i = 0; i < resultArray.length(); i++) {
                SearchBean firstPage = new SearchBean();
                object = resultArray.getJSONObject(i);
                // "extras" comes from the shared data object rather than the entry, so every bean
                // gets the same value. If the key is absent, the first iteration throws and the
                // whole result is lost.
                firstPage.setExtras(data.getString("extras"));
                firstPage.setCreateTime(object.getString("pubTimeNice"));

                // pubTimeStamp is read with getLong, which keeps millisecond-sized numbers that
                // would overflow an int.
                firstPage.setCreateTimeLLLL(object.getLong("pubTimeStamp"));

                firstPage.setFeedCategory(object.getInt("feedCategory"));

                firstPage.setStatus(object.getInt("status"));
                firstPage.setOpState(object.getInt("opState"));
                // feedCategory decides which keys are required. For example, category 3 needs only
                // title, description and id, while category 0 needs about sixteen keys. A category
                // outside 0 to 4 skips every branch but still goes through the resList step below.
                if (firstPage.getFeedCategory() == 0) {
                    firstPage.setShareUrl(object.getString("shareUrl"));

                    firstPage.setFeedContent(object.getString("content"));

                    firstPage.setUserName(object.getString("userName"));

                    // The logo URL gets a fixed query suffix asking for a 200x200 thumbnail. A
                    // logo "a.jpg" becomes "a.jpg?imageMogr2/thumbnail/200x200".
                    firstPage.setUserLogo(object.getString("userLogo") + "?imageMogr2/thumbnail/" + "200x200");

                    firstPage.setUserId(object.getInt("userId"));

                    firstPage.setFeedId(object.getInt("id"));

                    firstPage.setFavoriteState(object.getInt("favoriteState"));

                    firstPage.setLikeCount(object.getInt("likeCount"));

                    firstPage.setLikeState(object.getInt("likeState"));

                    firstPage.setUserTag(object.getString("userTag"));

                    firstPage.setCommentCount(object.getInt("commentCount"));

                    firstPage.setUserGrade(object.getInt("userGrade"));

                    firstPage.setMemberName(object.getString("memberName"));

                    firstPage.setMemberAgeNice(object.getString("memberAgeNice"));

                    firstPage.setCityName(object.getString("cityName"));

                    firstPage.setFollowState(object.getInt("followState"));

                } else if (firstPage.getFeedCategory() == 1) {
                    firstPage.setFeedContent(object.getString("title"));
                    // Categories 1 and 2 use a fixed display name instead of a userName key from
                    // the JSON.
                    firstPage.setUserName("家乐活");
                    firstPage.setUserLogo(object.getString("userLogo") + "?imageMogr2/thumbnail/" + "200x200");
                    firstPage.setLink(object.getString("link"));
                    firstPage.setFeedId(object.getInt("id"));

                    firstPage.setFavoriteState(object.getInt("favoriteState"));

                    firstPage.setTag(object.getString("tag"));
                    firstPage.setLikeCount(object.getInt("likeCount"));

                    firstPage.setLikeState(object.getInt("likeState"));

                    firstPage.setCommentCount(object.getInt("commentCount"));

                    firstPage.setShareUrl(object.getString("shareUrl"));

                    firstPage.setFollowState(object.getInt("followState"));

                } else if (firstPage.getFeedCategory() == 2) {

                    firstPage.setFeedContent(object.getString("title"));

                    firstPage.setUserName("家乐活");

                    firstPage.setLink(object.getString("link"));

                    firstPage.setUserLogo(object.getString("userLogo") + "?imageMogr2/thumbnail/" + "200x200");

                } else if (firstPage.getFeedCategory() == 3) {
                    firstPage.setFeedContent(object.getString("title"));
                    firstPage.setDescription(object.getString("description"));
                    firstPage.setFeedId(object.getInt("id"));

                } else if (firstPage.getFeedCategory() == 4) {

                    firstPage.setFeedContent(object.getString("title"));

                    firstPage.setUserName(object.getString("userName"));

                    firstPage.setLink(object.getString("link"));

                    firstPage.setUserLogo(object.getString("userLogo") + "?imageMogr2/thumbnail/" + "200x200");

                    firstPage.setAdCategory(object.getInt("adCategory"));

                    // Ad entries carry three separate URL arrays. Each must be present, even if
                    // empty; a missing one throws and the whole parse is abandoned.
                    List<String> displayReportUrls=new ArrayList<String>();
                    List<String> clickReportUrls=new ArrayList<String>();
                    List<String> downloadReportUrls=new ArrayList<String>();
                    JSONArray displayReportUrlsArray=object.getJSONArray("displayReportUrls");
                    for(int j=0;j<displayReportUrlsArray.length();j++){
                        displayReportUrls.add(displayReportUrlsArray.getString(j));
                    }
                    firstPage.setDisplayReportUrls(displayReportUrls); //广告显示上报
                    JSONArray clickReportUrlsArray=object.getJSONArray("clickReportUrls");
                    for(int j=0;j<clickReportUrlsArray.length();j++){
                        clickReportUrls.add(clickReportUrlsArray.getString(j));
                    }
                    firstPage.setClickReportUrls(clickReportUrls); //广告点击上报
                    JSONArray downloadReportUrlsArray=object.getJSONArray("downloadReportUrls");
                    for(int j=0;j<downloadReportUrlsArray.length();j++){
                        downloadReportUrls.add(downloadReportUrlsArray.getString(j));
                    }
                    firstPage.setDownloadReportUrls(downloadReportUrls); //广告下载上报

                }
                List<String> feedUrlsListFake=new ArrayList<String>();
                List<String> OriginalFeedUrlsListFake=new ArrayList<String>();
                List<Integer> resType=new ArrayList<Integer>();
                // resList is read for every category, so an entry without it aborts the parse.
                JSONArray resArray=object.getJSONArray("resList");
                for(int j=0;j<resArray.length();j++){
                    // A resType of 1 is treated as an image, and any other value as a video. A
                    // video "v.mp4" gets the preview "v.mp4?vframe/jpg/offset/2/w/480/h/360",
                    // while an image "p.jpg" gets "p.jpg?imageMogr2/thumbnail/400x400". The
                    // preview, original and type lists grow together, so index j means the same
                    // resource in all three.
                    if(resArray.getJSONObject(j).getInt("resType")==1){ //如果是图片
                        feedUrlsListFake.add(object.getJSONArray("resList").getJSONObject(j).getString("content")+ "?imageMogr2/thumbnail/" + "400x400");
                        OriginalFeedUrlsListFake.add(object.getJSONArray("resList").getJSONObject(j).getString("content"));

                        resType.add(resArray.getJSONObject(j).getInt("resType"));
                    }else {//如果是视频
                        feedUrlsListFake.add(resArray.getJSONObject(j).getString("content")+ "?vframe/jpg/offset/2/w/480/h/360");
                        OriginalFeedUrlsListFake.add(resArray.getJSONObject(j).getString("content"));
                        resType.add(resArray.getJSONObject(j).getInt("resType"));
                    }
                }
                firstPage.setFeedUrlsList(feedUrlsListFake);
                firstPage.setOriginalFeedUrlsListFake(OriginalFeedUrlsListFake);
                firstPage.setResType(resType);
                firstPageList.add(firstPage);

            }
            // Reached only when every user and feed entry parsed without an exception.
            search.setFirstPageList(firstPageList);
            search.setUsers(users);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return search;
    }
}
