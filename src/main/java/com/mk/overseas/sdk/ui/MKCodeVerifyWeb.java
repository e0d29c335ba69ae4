/*
 * Hosts a transparent WebView that loads a picture-verification page built from the SDK's pic code
 * URL and platform id, and exposes MKJsCodeVerifyWrapperApp to the page's JavaScript. The email
 * account from the launching intent is kept so that sendPhoneCode can forward it, together with
 * the code and code type, to MKOverseasSDK.codeSend. Back press and close() both finish the
 * activity.
 */
package com.mk.overseas.sdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsCodeVerifyWrapperApp;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.HashMap;

public class MKCodeVerifyWeb extends MKBaseActivity {

    private Context mContext;

    private WebView webview;
    private String startUrl;
    private String failingUrl;
    public HashMap<String, String> data = new HashMap<String, String>();
    private MKJsExtend js;
    private String emailAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(MKCodeVerifyWeb.this, "mk_code_verify_web"));
        // Null when the extra is absent, and then passed unchanged to codeSend.
        emailAccount = getIntent().getStringExtra("emailAccount");
        findViews();
        initViews();
        setListeners();
    }

    private void findViews() {

        mContext = this;
    }

    private void setListeners() {

    }


    public void initViews() {
        initWebView();
    }


    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        webview = (WebView) findViewById(MKResourceUtil.getId(MKCodeVerifyWeb.this, "mk_wv"));
        webview.setBackgroundColor(Color.parseColor("#00000000"));

        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // No cache is used, so each opening fetches the page again.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this same WebView instead of being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });
        webSettings.setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        // Registered before loadUrl so that the page's scripts can reach the wrapper as soon as
        // they run.
        webview.addJavascriptInterface(new MKJsCodeVerifyWrapperApp(MKCodeVerifyWeb.this, webview),
                MKJsCodeVerifyWrapperApp.jsClassName);
        webview.setWebChromeClient(new WebChromeClient());
        // The query names getData and cancelData as the page's success and cancel callbacks, with
        // game_id fixed at 0 and agent at 1.
        startUrl = MKOverseasSDK.getInstance().getPic_code_url() + "/show?platform_id=" + MKOverseasSDK.getInstance().getPic_code_platform_id()
                + "&game_id=0&callback=getData&cancelcallback=cancelData&agent=1";
        webview.loadUrl(startUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        this.close();
    }

    @Override
    public void close() {
        finish();
    }

    /**
     * Public so that it can be called with the entered code; it sends it with the email account
     * taken from the intent.
     */
    public void sendPhoneCode(String code, String codeType) {
        MKOverseasSDK.getInstance().codeSend(emailAccount, code, codeType);
    }

}
