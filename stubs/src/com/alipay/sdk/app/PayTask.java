/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask: billing stand-in (Alipay is not
 * here).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Pays a server-signed order. Without Alipay every payment is answered "unpaid": resultStatus
 * "6001" (the user cancelled). The answer sits in a private static field with no setter; only
 * tests switch it, by reflection.
 */
public class PayTask {
    private static final String TAG = "PayTask";

    /** resultStatus of every answer; "6001" = the user cancelled, nothing was paid. */
    private static String resultStatus = "6001";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pays orderInfo and returns the answer as a map with the keys resultStatus, result and memo.
     * The real SDK blocks until the user is done, so callers run it off the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = resultStatus;
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", status);
        answer.put("result", "");
        answer.put("memo", "6001".equals(status) ? "用户取消" : "");
        Log.i(TAG, "order from " + activity.getClass().getSimpleName() + " answered " + answer);
        return answer;
    }
}
