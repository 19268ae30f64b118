/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (WeChat is not here).
 */
package com.tencent.mm.sdk.modelbase;

/**
 * A request the app sends to WeChat through IWXAPI.sendReq.
 */
public abstract class BaseReq {

    /** One of the ConstantsAPI.COMMAND_ values. */
    public abstract int getType();
}
