/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp (WeChat is not here).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * The answer to a PayReq, delivered to the app's wxapi.WXPayEntryActivity.
 */
public class PayResp extends BaseResp {

    @Override
    public int getType() {
        return ConstantsAPI.COMMAND_PAY_BY_WX;
    }
}
