/*
 * Extends the script bridge base with a payOnclick entry point that takes a pay type; its
 * constructor is protected.
 */
package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.webkit.WebView;

public class MKJsWrapperOnclick extends MKJsWrapper {
    protected MKJsWrapperOnclick(Activity ctx, WebView wv) {
        super(ctx, wv);
    }

    public void payOnclick(int paytype) {

    }


}
