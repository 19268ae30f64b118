/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.SendAuth (WeChat is not here).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat sign-in: the request and its answer, delivered to the app's wxapi.WXEntryActivity.
 */
public final class SendAuth {

    private SendAuth() {
    }

    /** Sign-in request. */
    public static class Req extends BaseReq {
        /** Requested permission, e.g. "snsapi_userinfo". */
        public String scope;
        /** Caller's value, echoed back in the answer. */
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    /** Sign-in answer. */
    public static class Resp extends BaseResp {
        /** One-time code to exchange on the server; set only when errCode is ERR_OK. */
        public String code;
        /** The request's state. */
        public String state;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
