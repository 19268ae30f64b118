package com.fennoro.rainbow_android.utils;

/**
 * An {@link HttpCallbackListener} for callers that ignore failures: onError does nothing.
 */
public abstract class HttpCallBackListenerWithoutError implements HttpCallbackListener {

    @Override
    public void onError(Exception e) {
    }
}
