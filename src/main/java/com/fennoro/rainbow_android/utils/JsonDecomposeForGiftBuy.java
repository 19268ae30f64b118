/*
 * Extracts the top-level msgText string from a response; if the text is not valid JSON or lacks
 * msgText, the stack trace is printed and an empty string is returned.
 */
package com.fennoro.rainbow_android.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonDecomposeForGiftBuy {
    public static String getMsg(String response) {
        String msg = "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            msg = jsonObject.getString("msgText");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}
