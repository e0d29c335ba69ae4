/*
 * Base for script bridge objects, holding the WebView and Activity they act on and giving
 * subclasses toast and alert helpers. The no-argument jsAuth reads the WebView's current address
 * and passes it to jsAuth(String), which subclasses may override; in this class it answers false
 * for every address.
 */
package com.mk.overseas.sdk.http.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKJsWrapper {
    /**
     * H5与APP交互时，APP端的上下文
     */
    protected WebView _webView;

    protected Activity _ctx;

    protected MKJsWrapper(Activity ctx, WebView wv) {
        _webView = wv;
        _ctx = ctx;
    }

    protected void setVebView(WebView wv) {
        _webView = wv;
    }

    protected boolean jsAuth() {
        return jsAuth(_webView.getUrl());
    }

    /**
     * 当前网页是否能够使用客户端接口
     *
     * @param curUrl 当前网页的地址
     * @return true表示接口可调用，false不可以调用
     */
    protected boolean jsAuth(String curUrl) {
        return false;
    }

    public void showTips(String message) {
        Toast.makeText(MKOverseasSDK.getContext().getApplication(), message, Toast.LENGTH_SHORT).show();
    }

    public void showAlert(String message) {
        // The button label is the string resource named confirm, looked up through MKResourceUtil.
        String buttonString = MKOverseasSDK.getContext().getApplication().getString(MKResourceUtil.getString("confirm"));
        showAlert(message, buttonString);
    }

    public void showAlert(String message, String button) {
        AlertDialog dialog = new AlertDialog.Builder(_ctx).create();
        dialog.setTitle(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, button,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping the single button finishes the activity given to the
                        // constructor, not only the dialog.
                        _ctx.finish();
                    }
                });
        dialog.show();
    }
}
