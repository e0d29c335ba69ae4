package com.mk.overseas.sdk.http;

import android.app.Activity;
import android.content.Context;

import com.mk.overseas.sdk.ui.MKLoadingDialog;
import com.mk.overseas.sdk.util.MKLogger;

/**
 * Response handler that shows an MKLoadingDialog while the request runs. The dialog is dismissed
 * when the request ends on every path, whether or not a subclass's onSuccess or onFailure calls
 * super. A context that cannot show a dialog (not an Activity, or one that is finishing) only
 * skips the dialog; the request still runs.
 */
public class MKLoadingHandler extends MKAsyncHttpResponseHandler {
    private static String TAG = "MKOverseasSDK";

    /**
     * Private and not named mContext, so anonymous subclasses inside activities keep seeing their
     * own mContext.
     */
    private final Context loadingContext;
    /**
     * Holds one dialog, so a handler serves one request at a time; a second onStart before
     * onFinish would replace the reference.
     */
    private MKLoadingDialog loadingDialog;

    public MKLoadingHandler(Context context) {
        super();
        this.loadingContext = context;
    }

    @Override
    void onStart() {
        // With no context the request still runs, only without a dialog.
        if (loadingContext == null) {
            return;
        }
        if (loadingContext instanceof Activity) {
            Activity activity = (Activity) loadingContext;
            // A dialog on a finishing or destroyed activity cannot be attached to its window, so
            // none is shown.
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        try {
            loadingDialog = new MKLoadingDialog(loadingContext);
            loadingDialog.show();
        } catch (RuntimeException e) {
            // A missing window token or missing dialog resources must not stop the request.
            MKLogger.i(TAG, "loading dialog not shown: " + e);
            loadingDialog = null;
        }
    }

    @Override
    void onFinish() {
        // Cleared before dismissing, so a second onFinish does nothing.
        MKLoadingDialog dialog = loadingDialog;
        loadingDialog = null;
        if (dialog == null) {
            return;
        }
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (RuntimeException e) {
            // The window may already be gone with its activity.
            MKLogger.i(TAG, "loading dialog not dismissed: " + e);
        }
    }
}
