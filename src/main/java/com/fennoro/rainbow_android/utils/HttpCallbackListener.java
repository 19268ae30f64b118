package com.fennoro.rainbow_android.utils;

/**
 * The answer of a server request: the response text, or the exception that stopped it.
 */
public interface HttpCallbackListener {

    void onFinish(String response);

    void onError(Exception e);
}
