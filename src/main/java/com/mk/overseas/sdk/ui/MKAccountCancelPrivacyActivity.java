/*
 * Shows the first account-cancellation screen: a web page with the cancellation policy and an
 * agreement checkbox that gates the confirm button. onCreate picks a portrait or landscape layout
 * from the SDK's screen orientation, then binds the views, loads the page and wires the listeners,
 * in that order because the later steps use the bound views. The policy URL comes from the
 * shared-preferences key delete_user_policy. Confirm closes this screen and asks the SDK to open
 * the role-info step, while the close icon and cancel button only finish.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

/**
 * 注销提示弹窗
 */
public class MKAccountCancelPrivacyActivity extends MKBaseActivity {

    private Context mContext;
    private ImageView mk_close_img, mk_cancel_checkbox_img;
    private WebView webview;
    private String cancelPriUrl;
    private Button btn_cancel, btn_confirm;
    /**
     * Kept in step with the confirm button: true exactly when the last checkbox tap enabled it.
     */
    private Boolean isAgree = false;//初始化为未选中状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation value 0 selects the portrait layout and any other value selects landscape,
        // matching the orientation requested in onResume.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
            setContentView(MKResourceUtil.getLayout(MKAccountCancelPrivacyActivity.this, "mk_account_cancel_privacy_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(MKAccountCancelPrivacyActivity.this, "mk_account_cancel_privacy_activity_landscape"));
        }
        // mContext must be set before findViews and initWebView, which pass it to the resource and
        // preference lookups.
        mContext = this;
        findViews();
        initWebView();
        setListeners();
    }

    private void findViews() {
        mk_close_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        mk_cancel_checkbox_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_cancel_checkbox_img"));
        btn_cancel = (Button) findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = (Button) findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
    }

    private void setListeners() {
        // Each tap flips the state, and the button's enabled flag, its background and the checkbox
        // image change together so they always agree.
        mk_cancel_checkbox_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换勾选状态，只有勾选后确定按钮才可用
                if (isAgree == false) {
                    isAgree = true;
                    btn_confirm.setEnabled(true);
                    btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                    mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_click"));
                } else {
                    isAgree = false;
                    btn_confirm.setEnabled(false);
                    btn_confirm.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                    mk_cancel_checkbox_img.setImageResource(MKResourceUtil.getDrawable("mk_cancel_checkbox_unclick"));
                }
            }
        });

        //关闭图标被点击
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //取消按钮被点击
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定按钮被点击
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is finished before the SDK opens the role-info step, so backing out
                // of that step does not return here.
                finish();
                MKOverseasSDK.getInstance().goAccountCancelRoleInfoActivity();
            }
        });
    }

    public void initWebView() {
        webview = (WebView) findViewById(MKResourceUtil.getId(this, "mk_cancel_mv"));
        webview.getSettings().setJavaScriptEnabled(true);  //支持js
        webview.getSettings().setSupportZoom(false);  //不支持缩放
        // A plain WebViewClient makes links inside the policy page load in this WebView instead of
        // being handed to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        //获取链接
        cancelPriUrl = (String) MKSharedPreferencesUtil.getParam(mContext, "delete_user_policy", "");

        if (!TextUtils.isEmpty(cancelPriUrl)) {
            webview.loadUrl(cancelPriUrl);
        }
    }

    @Override
    protected void onResume() {
        // The orientation request is skipped only on API 26; elsewhere the sensor-based portrait
        // or landscape lock follows the same orientation value used for the layout.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        // super.onResume runs after the orientation request, so the base class shows the content
        // after it.
        super.onResume();
    }
}
