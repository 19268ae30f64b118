/*
 * Turns a feed-list response into FirstPage objects: it reads data.list, copies the fields every
 * entry shares, picks further fields by the entry's feedCategory (0 to 4), then converts the
 * entry's resList into three index-aligned lists of display URLs, original URLs and resource
 * types. Every entry also carries the data-level extras string. Any exception stops parsing:
 * entries finished before it stay in the returned list, the failing one and all later ones are
 * dropped, and an unparseable response gives an empty list.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.FirstPage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForFirstPage {
    /**
     * Never returns null, because the list is created before the try and a failed parse returns
     * whatever was built so far.
     */
    public static List<FirstPage> getFirstPageList(String response) {
        List<FirstPage> firstPageList = new ArrayList<FirstPage>();
        try {
            // Declared outside the loop but given a new instance on each pass, so no two entries
            // share one object.
            FirstPage firstPage;
            // 获得最原始的json
            JSONObject jsonAll = new JSONObject(response);
            JSONObject jsonObject = jsonAll.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("list");

            // 遍历数组里面的每一个对象
            for (int i = 0; i < jsonArray.length(); ++i) {
                firstPage = new FirstPage();
                // extras comes from the data object, not the entry, so every entry in one response
                // gets the same value, re-read on each pass.
                firstPage.setExtras(jsonObject.getString("extras"));

                JSONObject pageObject = jsonArray.getJSONObject(i);
                firstPage.setCreateTime(pageObject.getString("pubTimeNice"));
                // Both the readable time text and the numeric pubTimeStamp are kept; getLong
                // throws if the key is absent, which ends the whole parse.
                firstPage.setCreateTimeLLLL(pageObject.getLong("pubTimeStamp"));
                // feedCategory is read before the branches because it decides which extra keys the
                // entry must contain; a value outside 0 to 4 keeps only these common fields plus
                // the resource lists.
                firstPage.setFeedCategory(pageObject.getInt("feedCategory"));
                firstPage.setStatus(pageObject.getInt("status"));
                firstPage.setOpState(pageObject.getInt("opState"));

                // Reused: category 4 points it at displayReportUrls, and after the branches it is
                // reassigned to resList in every case.
                JSONArray jsonArrayPic = null;
                if (firstPage.getFeedCategory() == 0) {
                    firstPage.setShareUrl(pageObject.getString("shareUrl"));
                    firstPage.setFeedContent(pageObject.getString("content"));
                    firstPage.setUserName(pageObject.getString("userName"));
                    // The logo gets a fixed 200x200 thumbnail query suffix appended, and only this
                    // suffixed form is stored.
                    firstPage.setUserLogo(pageObject.getString("userLogo") + "?imageMogr2/thumbnail/200x200");
                    firstPage.setUserId(pageObject.getInt("userId"));
                    firstPage.setFeedId(pageObject.getInt("id"));
                    firstPage.setFavoriteState(pageObject.getInt("favoriteState"));
                    firstPage.setLikeCount(pageObject.getInt("likeCount"));
                    firstPage.setLikeState(pageObject.getInt("likeState"));
                    firstPage.setUserTag(pageObject.getString("userTag"));
                    firstPage.setCommentCount(pageObject.getInt("commentCount"));
                    firstPage.setUserGrade(pageObject.getInt("userGrade"));
                    firstPage.setMemberName(pageObject.getString("memberName"));
                    firstPage.setMemberAgeNice(pageObject.getString("memberAgeNice"));
                    firstPage.setCityName(pageObject.getString("cityName"));
                    firstPage.setFollowState(pageObject.getInt("followState"));
                    firstPage.setPrivateType(pageObject.getInt("privateType"));
                } else if (firstPage.getFeedCategory() == 1) {
                    firstPage.setUserId(pageObject.getInt("userId"));
                    // For categories 1 to 4 the title key fills feedContent, where category 0 uses
                    // content.
                    firstPage.setFeedContent(pageObject.getString("title"));
                    // Categories 1 and 2 get a fixed display name literal instead of a userName
                    // from the response.
                    firstPage.setUserName("家乐活");
                    firstPage.setUserLogo(pageObject.getString("userLogo") + "?imageMogr2/thumbnail/200x200");
                    firstPage.setLink(pageObject.getString("link"));
                    firstPage.setFeedId(pageObject.getInt("id"));
                    firstPage.setFavoriteState(pageObject.getInt("favoriteState"));
                    firstPage.setTag(pageObject.getString("tag"));
                    firstPage.setLikeCount(pageObject.getInt("likeCount"));
                    firstPage.setLikeState(pageObject.getInt("likeState"));
                    firstPage.setCommentCount(pageObject.getInt("commentCount"));
                    firstPage.setShareUrl(pageObject.getString("shareUrl"));
                    firstPage.setFollowState(pageObject.getInt("followState"));
                } else if (firstPage.getFeedCategory() == 2) {
                    firstPage.setFeedContent(pageObject.getString("title"));
                    firstPage.setUserName("家乐活");
                    firstPage.setLink(pageObject.getString("link"));
                    firstPage.setUserLogo(pageObject.getString("userLogo") + "?imageMogr2/thumbnail/200x200");
                } else if (firstPage.getFeedCategory() == 3) {
                    // Category 3 reads no user or logo keys, so those fields stay at the FirstPage
                    // defaults.
                    firstPage.setFeedContent(pageObject.getString("title"));
                    firstPage.setDescription(pageObject.getString("description"));
                    firstPage.setFeedId(pageObject.getInt("id"));
                } else if (firstPage.getFeedCategory() == 4) {// 广告
                    firstPage.setFeedContent(pageObject.getString("title"));
                    firstPage.setUserName(pageObject.getString("userName"));
                    firstPage.setLink(pageObject.getString("link"));
                    firstPage.setUserLogo(pageObject.getString("userLogo") + "?imageMogr2/thumbnail/200x200");
                    firstPage.setAdCategory(pageObject.getInt("adCategory"));

                    // All three report URL arrays must be present, even if empty; a missing one
                    // throws and drops this advertising entry and all later ones.
                    List<String> displayReportUrls = new ArrayList<String>();
                    List<String> clickReportUrls = new ArrayList<String>();
                    List<String> downloadReportUrls = new ArrayList<String>();

                    jsonArrayPic = pageObject.getJSONArray("displayReportUrls");
                    for (int k = 0; k < jsonArrayPic.length(); ++k) {
                        displayReportUrls.add(jsonArrayPic.getString(k));
                    }
                    firstPage.setDisplayReportUrls(displayReportUrls);

                    JSONArray jsonArrayPic2 = pageObject.getJSONArray("clickReportUrls");
                    for (int k = 0; k < jsonArrayPic2.length(); ++k) {
                        clickReportUrls.add(jsonArrayPic2.getString(k));
                    }
                    firstPage.setClickReportUrls(clickReportUrls);

                    JSONArray jsonArrayPic3 = pageObject.getJSONArray("downloadReportUrls");
                    for (int k = 0; k < jsonArrayPic3.length(); ++k) {
                        downloadReportUrls.add(jsonArrayPic3.getString(k));
                    }
                    firstPage.setDownloadReportUrls(downloadReportUrls);
                }

                // The three lists are filled in one pass and stay index-aligned: position j in
                // each describes resList item j.
                List<String> feedUrlsListFake = new ArrayList<String>();// 视频封面图片或图片
                List<String> OriginalFeedUrlsListFake = new ArrayList<String>();// 视频原地址或图片原地址
                List<Integer> resType = new ArrayList<Integer>();
                // resList is required for every category; an empty array gives three empty lists.
                jsonArrayPic = pageObject.getJSONArray("resList");
                // 视频和图片，用OriginalFeedUrlsListFake的第一个元素与firstPage.getResType()判断是否是视频，是视频，此元素为视频地址，反之，就是图片地址
                for (int j = 0; j < jsonArrayPic.length(); ++j) {
                    // Example: resList [{resType 1, content A}, {resType 2, content B}] yields
                    // display URLs [A plus the 400x400 thumbnail suffix, B plus the frame-capture
                    // suffix], originals [A, B] and types [1, 2].
                    if ((jsonArrayPic.getJSONObject(j).getInt("resType")) == 1) {

                        feedUrlsListFake.add(pageObject.getJSONArray("resList").getJSONObject(j).getString("content") + "?imageMogr2/thumbnail/400x400");
                        OriginalFeedUrlsListFake.add(pageObject.getJSONArray("resList").getJSONObject(j).getString("content"));
                        resType.add(jsonArrayPic.getJSONObject(j).getInt("resType"));
                    } else {
                        // Any resType other than 1 takes this branch and gets a video-frame
                        // capture suffix on the display URL, while the original keeps the plain
                        // content.
                        feedUrlsListFake.add(jsonArrayPic.getJSONObject(j).getString("content") + "?vframe/jpg/offset/2/w/480/h/360");
                        OriginalFeedUrlsListFake.add(jsonArrayPic.getJSONObject(j).getString("content"));
                        resType.add(jsonArrayPic.getJSONObject(j).getInt("resType"));
                    }

                }
                firstPage.setFeedUrlsList(feedUrlsListFake);
                firstPage.setOriginalFeedUrlsListFake(OriginalFeedUrlsListFake);
                firstPage.setResType(resType);
                // Added only after every read succeeded, so a partly filled entry never reaches
                // the list.
                firstPageList.add(firstPage);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return firstPageList;
    }
}
