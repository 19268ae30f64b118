/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.constants.ConstantsAPI (WeChat is not here).
 */
package com.tencent.mm.sdk.constants;

/**
 * Command types of WeChat requests and answers.
 */
public final class ConstantsAPI {
    /** Sign-in (SendAuth) request and answer. */
    public static final int COMMAND_SENDAUTH = 1;
    /** Payment (PayReq) request and answer. */
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
