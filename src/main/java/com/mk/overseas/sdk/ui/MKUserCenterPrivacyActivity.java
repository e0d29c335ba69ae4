/*
 * Shows the user policy page in a WebView: it reads the stored user_policy URL, rewrites its
 * ending into a language-specific page based on the default locale, and loads it. Both back views
 * close the screen and ignore rapid repeat taps, and onResume locks orientation the same way as
 * the other SDK screens.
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.web.MKJsExtend;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.Locale;

public class MKUserCenterPrivacyActivity extends MKBaseActivity {
	private Context mContext;
	private LinearLayout mk_back_ll;
	private ImageView mk_back_img;
	private WebView webview;
	private String startUrl;
	private MKJsExtend js;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MKResourceUtil.getLayout(this, "mk_user_center_privacy_activity"));
		mContext = this;
		// Requests dark status-bar icons over the page.
		this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		findViews();
		initWebView();
	}

	private void findViews() {
		mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
		mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
		mk_back_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are dropped, so finish runs once per deliberate tap.
				if(MKCommonUtil.isFastDoubleClick()){
                    return;
                }
				finish();
			}
		});
		mk_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(MKCommonUtil.isFastDoubleClick()){
                    return;
                }
				finish();
			}
		});
	}

	public void initWebView() {
		webview = (WebView) findViewById(MKResourceUtil.getId(this, "mk_privacy_mv"));
		// JavaScript is on and zoom is off; setting a plain WebViewClient keeps link navigation
		// inside this WebView instead of handing it to a browser.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(false);
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient());
		startUrl = (String) MKSharedPreferencesUtil.getParam(mContext, "user_policy", "");
		// An unset policy loads nothing.
		if (TextUtils.isEmpty(startUrl)) {
			return;
		}
		// The stored URL's last 5 characters, such as ".html", are replaced with a language page.
		// Chinese outside CN gets FT, en, ja and ko get their upper-cased code, and every other
		// language gets EN. A URL shorter than 5 characters throws.
		if (Locale.getDefault().getLanguage().equals("zh")) {
			// Chinese with country CN keeps the stored URL unchanged. For a stored a/p.html, zh-TW
			// gives a/p/FT.html, ja gives a/p/JA.html and fr gives a/p/EN.html.
			if (!Locale.getDefault().getCountry().equals("CN")) {
				startUrl = startUrl.substring(0, startUrl.length() - 5);
				startUrl = startUrl + "/FT.html";
			}
		} else if (!(Locale.getDefault().getLanguage().equals("en")) && !(Locale.getDefault().getLanguage().equals("ja")) && !(Locale.getDefault().getLanguage().equals("ko"))) {
			startUrl = startUrl.substring(0, startUrl.length() - 5);
			startUrl = startUrl + "/EN.html";
		} else {
			startUrl = startUrl.substring(0, startUrl.length() - 5);
			startUrl = startUrl + "/" + Locale.getDefault().getLanguage().toUpperCase() + ".html";
		}
		if (!TextUtils.isEmpty(startUrl)) {
			webview.loadUrl(startUrl);
		}
	}

	@Override
	protected void onResume() {
		// Orientation follows the SDK's screen setting and is skipped on API 26; it is set before
		// super.onResume.
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}
		super.onResume();
	}
}
