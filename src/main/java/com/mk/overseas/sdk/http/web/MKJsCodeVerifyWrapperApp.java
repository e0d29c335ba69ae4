/*
 * Connects a web code-verification page to its host activity. Page script passes a JSON string
 * holding ticket and randstr, which go to the host's sendPhoneCode before MKActivityManager's
 * finishActivity is called; a cancel call closes the host instead. Both calls cast _ctx to
 * MKCodeVerifyWeb, so any other host activity throws ClassCastException.
 */
package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.mk.overseas.sdk.ui.MKCodeVerifyWeb;
import com.mk.overseas.sdk.util.MKActivityManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MKJsCodeVerifyWrapperApp extends MKJsWrapper {
    public MKJsCodeVerifyWrapperApp(Activity ctx, WebView wv) {
        super(ctx, wv);
    }

    /**
     * 表名，允许h5从sdk中获取信息
     */
    public static String jsClassName = "jsBridge";


    /**
     * ticket,randstr
     *
     * @param json
     */
    @JavascriptInterface
    public void getData(final String json) {
        // Malformed JSON leaves data null, so no code is sent but the activity is still finished
        // below.
        JSONObject data = null;
        try {
            data = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (null != data) {
            // optString returns an empty string for an absent key, so a reply without ticket or
            // randstr still reaches sendPhoneCode.
            String ticket = data.optString("ticket");
            String randStr = data.optString("randstr");
            ((MKCodeVerifyWeb) _ctx).sendPhoneCode(ticket, randStr);
        }
        MKActivityManager.getAppManager().finishActivity();
    }


    @JavascriptInterface
    public void cancelData(final String json) {
        ((MKCodeVerifyWeb) _ctx).close();
    }


}
