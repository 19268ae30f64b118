/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPI (WeChat is not here).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * The app's handle to WeChat, made by WXAPIFactory.createWXAPI.
 */
public interface IWXAPI {

    /** Registers the app id; needed before sendReq. */
    boolean registerApp(String appId);

    /** API level of the installed WeChat. */
    int getWXAppSupportAPI();

    /**
     * Sends a request. The answer comes back later as an intent that starts the app's
     * wxapi.WXPayEntryActivity (payments) or wxapi.WXEntryActivity (sign-in).
     *
     * @return false when the request was not sent
     */
    boolean sendReq(BaseReq req);

    /**
     * Hands the answer carried by intent to handler.
     *
     * @return false when intent carries no WeChat answer
     */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
