package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.BaseApplication;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NThread;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how long the app was in use: BaseApplication.openTime to closeTime (epoch seconds, set
 * when the app comes to the foreground and leaves it, or at logout).
 * <p>
 * The code base names no endpoint of its own for this, so the report goes to the session
 * endpoint that the foreground switch calls, user/checkin, with openTime and closeTime added
 * (the server ignores parameters it doesn't know). Only a logged-in session is reported.
 */
public class TimeCalculationUtil {

    private static final String API = "user/checkin";

    public static void sendRequestForOnlineTime() {
        if (!NState.CheckLogin()) {
            return;
        }
        final String sentToken = NKvdb.Get("token", String.class);
        Map<String, String> params = new HashMap<>();
        params.put("openTime", String.valueOf(BaseApplication.openTime));
        params.put("closeTime", String.valueOf(BaseApplication.closeTime));
        // The body is signed now, with the session as it is at this moment: at logout the caller
        // clears the token right after this call.
        HttpUtil.sendHttpRequest0406(HttpUtil.autoApiUrl0406(params), API, new HttpCallBackListenerWithoutError() {
            @Override
            public void onFinish(final String response) {
                NThread.RunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        keepSession(response, sentToken);
                    }
                });
            }
        });
    }

    /**
     * A check-in answers with the session's token. It is kept, as BaseApplication's check-in does,
     * but only while the session it was sent with is still the stored one (not after a logout or a
     * new login).
     */
    private static void keepSession(String response, String sentToken) {
        if (HttpUtil.getStateCode(response) != 0 || !sentToken.equals(NKvdb.Get("token", String.class))) {
            return;
        }
        try {
            JSONObject data = new JSONObject(response).getJSONObject("data");
            String token = data.getString("token");
            int userId = data.getInt("userId");
            NKvdb.Set("token", token);
            NKvdb.Set("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
