/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory: sign-in and billing
 * stand-in (WeChat is not here).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Makes the app's IWXAPI. Without WeChat, every request is answered by this class, the way
 * WeChat answers: it starts the app's answer screen (&lt;package&gt;.wxapi.WXPayEntryActivity for a
 * payment, &lt;package&gt;.wxapi.WXEntryActivity for a sign-in) with an intent carrying the answer,
 * which the screen hands to its IWXAPIEventHandler through handleIntent.
 * <p>
 * A payment is answered "unpaid" (ERR_USER_CANCEL) and a sign-in "not signed in"
 * (ERR_USER_CANCEL). The answers sit in private static fields with no setter; only tests switch
 * them, by reflection.
 */
public class WXAPIFactory {
    private static final String TAG = "WXAPI";

    /** errCode of every payment answer. */
    private static int payErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    /** errCode of every sign-in answer. */
    private static int authErrCode = BaseResp.ErrCode.ERR_USER_CANCEL;
    /** Sign-in code handed back when authErrCode is ERR_OK. */
    private static String authCode = null;

    /** API level this stand-in reports: the first level that supports payment. */
    private static final int SUPPORTED_API = 0x22000001;

    private static final String EXTRA_COMMAND = "_wxapi_standin_command_type";
    private static final String EXTRA_ERR_CODE = "_wxapi_standin_errcode";
    private static final String EXTRA_AUTH_CODE = "_wxapi_standin_auth_code";
    private static final String EXTRA_AUTH_STATE = "_wxapi_standin_auth_state";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new Api(context.getApplicationContext());
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String registeredAppId;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            registeredAppId = appId;
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return SUPPORTED_API;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || registeredAppId == null) {
                return false;
            }
            Intent answer = new Intent();
            String screen;
            switch (req.getType()) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    screen = ".wxapi.WXPayEntryActivity";
                    answer.putExtra(EXTRA_ERR_CODE, payErrCode);
                    break;
                case ConstantsAPI.COMMAND_SENDAUTH:
                    screen = ".wxapi.WXEntryActivity";
                    answer.putExtra(EXTRA_ERR_CODE, authErrCode);
                    answer.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
                    if (authErrCode == BaseResp.ErrCode.ERR_OK) {
                        answer.putExtra(EXTRA_AUTH_CODE, authCode);
                    }
                    break;
                default:
                    return false;
            }
            answer.putExtra(EXTRA_COMMAND, req.getType());
            answer.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + screen));
            answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.i(TAG, "answering request type " + req.getType() + " with errCode "
                    + answer.getIntExtra(EXTRA_ERR_CODE, 0));
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            BaseResp resp;
            switch (intent.getIntExtra(EXTRA_COMMAND, 0)) {
                case ConstantsAPI.COMMAND_PAY_BY_WX:
                    resp = new PayResp();
                    break;
                case ConstantsAPI.COMMAND_SENDAUTH:
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                    auth.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                    resp = auth;
                    break;
                default:
                    return false;
            }
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
            handler.onResp(resp);
            return true;
        }
    }
}
