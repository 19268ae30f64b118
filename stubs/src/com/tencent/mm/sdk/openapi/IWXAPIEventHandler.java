/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.IWXAPIEventHandler (WeChat is not
 * here).
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * Receives WeChat's answers, through IWXAPI.handleIntent.
 */
public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
