/*
 * Callback contract for a request's outcome: a text response, a binary response delivered as a
 * byte stream, or an IOException.
 */
package com.fennoro.rainbow_android.listener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener {
    void onComplete(String response);
    void onIOException(IOException e);
    void onComplete4binary(ByteArrayOutputStream response);
}
