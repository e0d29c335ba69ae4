/*
 * Replaces the WebView's default script dialogs with AlertDialogs labelled from SDK string
 * resources. Alerts show a title-only dialog and confirm the script result at once, so the page
 * carries on without waiting for a tap. Confirm dialogs hold the result until a button is pressed
 * or the dialog is cancelled. Prompts fall through to the default handling.
 */
package com.mk.overseas.sdk.http.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKWebChromeClient extends WebChromeClient {
    Context ctx;

    public MKWebChromeClient(Context context) {
        super();
        ctx = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url,
                             final String message, final JsResult result) {
        new AlertDialog.Builder(view.getContext()).setTitle(
                message)
                .setPositiveButton(MKOverseasSDK.getContext().getApplication().getString(MKResourceUtil.getString("confirm")), null).create()
                .show();
        // Confirming here, before any tap, is what lets the page's alert() call return; the
        // dialog's button has no listener and only dismisses it.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url,
                               final String message, final JsResult result) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Both buttons share this listener, and which selects whether the script sees
                // confirm or cancel.
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        result.confirm();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        result.cancel();
                        break;
                }

            }
        };
        AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        dialog.setTitle(message);
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, MKOverseasSDK.getContext().getApplication().getString(MKResourceUtil.getString("confirm")),
                listener);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, MKOverseasSDK.getContext().getApplication().getString(MKResourceUtil.getString("cancle")),
                listener);
        // Dismissing the dialog without a button, for example by back press, cancels the result.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                result.cancel();
            }
        });
        dialog.show();

        // Returning true tells WebView that this client handles the dialog, so it shows none of
        // its own and waits for result.
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

}
