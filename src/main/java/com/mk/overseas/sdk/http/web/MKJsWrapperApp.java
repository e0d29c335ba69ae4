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
        // Pops the whole history so the page returns to the first entry.
        while (_webView.canGoBack()) {
            _webView.goBack();
        }
    }
}
