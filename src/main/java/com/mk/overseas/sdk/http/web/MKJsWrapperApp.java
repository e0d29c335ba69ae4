package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Bridge registered under "MDGameSdk"; methods drive the hosting Activity and WebView.
 */
public class MKJsWrapperApp extends MKJsWrapper {
    public MKJsWrapperApp(Activity ctx, WebView wv) {
        super(ctx, wv);
    }

    /**
     * 表名，允许h5从sdk中获取信息
     */
    public static String jsClassName = "MDGameSdk";

    @JavascriptInterface
    public void closeWindow(int type) {
        _ctx.onBackPressed();
    }

    @JavascriptInterface
    public void goFirstPage() {
        // Script calls arrive off the UI thread; there the WebView steps back to the first entry
        // in one go.
        _ctx.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (_webView.canGoBack()) {
                    _webView.goBackOrForward(-_webView.copyBackForwardList().getCurrentIndex());
                }
            }
        });
    }
}
