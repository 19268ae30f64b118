/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp (WeChat is not here).
 */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request, handed to IWXAPIEventHandler.onResp.
 */
public abstract class BaseResp {

    /** Answer codes. */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    /** ErrCode.ERR_OK when done; ERR_USER_CANCEL when the user did not pay / did not sign in. */
    public int errCode;
    public String errStr;

    /** One of the ConstantsAPI.COMMAND_ values. */
    public abstract int getType();
}
