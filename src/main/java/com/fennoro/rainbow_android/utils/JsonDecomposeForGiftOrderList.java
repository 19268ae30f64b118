/*
 * Parses data.list of an order response into GiftOrderUnit objects, one per item, copying gift
 * details together with order, address, cost and shipping fields. The only conversion is on the
 * express number: a JSON null arrives as the text "null" and is replaced by an empty string. A
 * missing or mistyped key stops the loop; orders already added are returned, and an unparseable
 * response yields an empty list.
 */
package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.GiftOrderUnit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonDecomposeForGiftOrderList {
    public static  List<GiftOrderUnit> getGiftOderList(String response){
        List<GiftOrderUnit> giftOrderList = new ArrayList<GiftOrderUnit>();

        try {

            JSONObject jsonAll = new JSONObject(response);
            JSONObject jsonObject = jsonAll.getJSONObject("data");
            JSONArray jsonArray = jsonObject.getJSONArray("list");
            for(int i=0; i<jsonArray.length(); ++i) {
                GiftOrderUnit giftOrderUnit = new GiftOrderUnit();
                JSONObject giftOrderObject = jsonArray.getJSONObject(i);
                giftOrderUnit.setId(giftOrderObject.getInt("id"));
                giftOrderUnit.setLogo(giftOrderObject.getString("logo"));
                giftOrderUnit.setScore(giftOrderObject.getInt("score"));
                giftOrderUnit.setPrice(giftOrderObject.getInt("price"));
                giftOrderUnit.setTitle(giftOrderObject.getString("title"));
                giftOrderUnit.setDescription(giftOrderObject.getString("description"));
                giftOrderUnit.setTotal(giftOrderObject.getInt("total"));
                giftOrderUnit.setRemain(giftOrderObject.getInt("remain"));
                giftOrderUnit.setMinUserGrade(giftOrderObject.getInt("minUserGrade"));
                giftOrderUnit.setStartTimeNice(giftOrderObject.getString("startTimeNice"));
                giftOrderUnit.setEndTimeNice(giftOrderObject.getString("endTimeNice"));
                giftOrderUnit.setUserStatus(giftOrderObject.getInt("userStatus"));
                giftOrderUnit.setGiftId(giftOrderObject.getInt("giftId"));
                giftOrderUnit.setAddressId(giftOrderObject.getInt("addressId"));
                giftOrderUnit.setUserId(giftOrderObject.getInt("userId"));
                giftOrderUnit.setAddress(giftOrderObject.getString("address"));
                giftOrderUnit.setStatus(giftOrderObject.getInt("status"));
                giftOrderUnit.setOrderType(giftOrderObject.getInt("orderType"));
                giftOrderUnit.setCost(giftOrderObject.getInt("cost"));
                giftOrderUnit.setDiscount(giftOrderObject.getInt("discount"));
                giftOrderUnit.setPostage(giftOrderObject.getInt("postage"));
                // The key read is expressNo while the setter is setExpressNum; getString turns a
                // JSON null into the four-letter text checked below.
                giftOrderUnit.setExpressNum(giftOrderObject.getString("expressNo"));
                giftOrderUnit.setExpressDetailUrl(giftOrderObject.getString("expressDetailUrl"));
                giftOrderUnit.setExpressCompany(giftOrderObject.getString("expressCompany"));
                // Runs after the value is stored, so display code sees an empty string instead of
                // the literal text; the other string fields, such as expressCompany, get no such
                // replacement and can still hold the text null.
                if(giftOrderUnit.getExpressNum().equals("null")){
                    giftOrderUnit.setExpressNum("");
                }
                // Added only after all reads for this order succeeded.
                giftOrderList.add(giftOrderUnit);

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return giftOrderList;
    }
}
