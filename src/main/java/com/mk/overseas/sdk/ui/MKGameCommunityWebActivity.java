/*
 * Shows one community page in a WebView under a title bar. The intent extra game_community_title
 * is both the displayed title and the key into the SDK's community URL map, so it must match a map
 * key for a page to load. onCreate reads the extra before findViews and initWebView because both
 * use it. The two back views finish the activity unless the tap follows the previous one too
 * quickly.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKGameCommunityWebActivity extends MKBaseActivity{
    private Context mContext;
    private WebView webview;
    private MKJsExtend js;
    private ImageView mk_back_img;
    private LinearLayout mk_back_ll;
    private TextView mk_game_community_title;
    private String game_community_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this,"mk_game_community_web_activity"));
        this.mContext = this;
        // A light status bar draws dark status bar icons.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The starting intent must carry extras; without this key the title is null and so is the
        // URL lookup key.
        game_community_title = getIntent().getExtras().getString("game_community_title");
        findViews();
        initWebView();
    }

    private void findViews(){
        mk_back_ll = (LinearLayout)findViewById(MKResourceUtil.getId(mContext,"mk_back_ll"));
        mk_back_img = (ImageView)findViewById(MKResourceUtil.getId(mContext,"mk_back_img"));
        mk_game_community_title = (TextView)findViewById(MKResourceUtil.getId(mContext,"mk_game_community_title"));
        mk_game_community_title.setText(game_community_title);

        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are ignored, so finish() is not called twice from one double
                // tap.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKGameCommunityWebActivity.this.finish();
            }
        });
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKGameCommunityWebActivity.this.finish();
            }
        });
    }
    public void initWebView(){
        webview = (WebView) findViewById(MKResourceUtil.getId(this, "mk_privacy_mv"));
        // JavaScript is turned on so the community page's scripts can run, and zoom controls are
        // turned off.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSupportZoom(false);
        // Setting a plain WebViewClient makes links followed inside this WebView instead of
        // opening another app. The WebChromeClient gives default handling for page dialogs and
        // progress.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient());
        webview.loadUrl(MKOverseasSDK.getInstance().getGameCommMap().get(game_community_title));
    }

    @Override
    protected void onResume() {
        // API level 26 exactly leaves orientation untouched. Other levels request sensor portrait
        // or sensor landscape from the SDK's stored orientation before super.onResume runs.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

        } else {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
