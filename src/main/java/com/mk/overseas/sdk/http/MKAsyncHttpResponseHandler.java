package com.mk.overseas.sdk.http;

/**
 * Callback for one MKAsyncHttpClient request. Every method is called on the main thread: onStart
 * before the request goes out, then exactly one of onSuccess or onFailure, then onFinish.
 * Subclasses override onSuccess and onFailure; the defaults do nothing.
 */
public class MKAsyncHttpResponseHandler {

    /**
     * Also the no-op handler the client uses when it is given none.
     */
    public MKAsyncHttpResponseHandler() {
    }

    /**
     * HTTP 200; content is the response body read as UTF-8.
     */
    public void onSuccess(String content) {
    }

    /**
     * A status other than 200, an I/O error or any other error while sending or reading.
     */
    public void onFailure(Throwable error) {
    }

    /**
     * Package-private hooks for the client, so that MKLoadingHandler sees the request begin and
     * end even when a subclass's onSuccess or onFailure does not call super.
     */
    void onStart() {
    }

    /**
     * Called even when onSuccess or onFailure threw, since the client calls it from a finally
     * block.
     */
    void onFinish() {
    }
}
