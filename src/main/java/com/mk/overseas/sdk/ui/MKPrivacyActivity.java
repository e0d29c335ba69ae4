/*
 * Shows the privacy agreement in a WebView loaded from the pri_url intent extra and waits for the
 * user to accept it. Confirm stores UserPolicyActivate as true in shared preferences, reports a
 * sdk_PrivacyAgree event to OnSubmitTADataListener when one is set, calls initSuccess and closes
 * the screen. Closing through the icon or its container reopens the privacy tip screen instead.
 * Back moves the task to the background, so the page cannot be dismissed without a choice.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

//隐私协议
public class MKPrivacyActivity extends MKBaseActivity
{
    private LinearLayout mk_close_ll;
    private ImageView mk_close_img;
    private Button btn_confirm;
    private Context mContext;
    private WebView webview;
    private String startUrl;
    private MKJsExtend js;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT)
        {
            //竖屏
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_activity"));
        } else
        {
            //横屏
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_activity_landscape"));
        }
        mContext = this;
        // findViews and initWebView both look up views, so they must run after setContentView has
        // installed the layout for the current orientation.
        findViews();
        initWebView();
    }

    private void findViews()
    {
        mk_close_ll = findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_confirm = findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));


        // Leaving without agreeing finishes this screen and then hands control to
        // showPrivacyTipActivity; the container and the icon behave the same way.
        mk_close_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().showPrivacyTipActivity();
            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().showPrivacyTipActivity();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                // The flag is written before initSuccess runs; the event code 5 and event name
                // match the agree button in MKPrivacyTipActivity.
                MKSharedPreferencesUtil.setParam(mContext, "UserPolicyActivate", true);
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener()!=null){
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyAgree", new JSONObject());
                }
                MKOverseasSDK.getInstance().initSuccess();
                finish();
            }
        });

    }

    /**
     * JavaScript is on and zoom is off, and a plain WebViewClient keeps links opening inside this
     * WebView instead of an external browser. An empty or missing pri_url leaves the WebView
     * blank.
     */
    public void initWebView()
    {
        webview=findViewById(MKResourceUtil.getId(this, "mk_privacy_mv"));

        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());

        startUrl=getIntent().getStringExtra("pri_url");
        if(!TextUtils.isEmpty(startUrl)){
            webview.loadUrl(startUrl);
        }
    }

    /**
     * Back is consumed and sends the task to the background, so the user must confirm or close to
     * leave this page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        //26是8.0系统，禁用屏幕方向适配
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

}
