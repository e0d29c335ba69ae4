/*
 * Shows a one-button notice about an account switch. The "switch_account_tip" extra, 0 by default,
 * picks both the message and the button's action: 1 shows a fixed text, and 0 shows a text for the
 * provider stored in "switch_type" (1 Google, 2 Facebook, 6 email). The layout follows the SDK's
 * portrait or landscape setting.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

/**
 * 切换账号提示
 */
public class MKSwitchAccountTipActivity extends MKBaseActivity {

	private Context mContext; //设置上下文
	private Button mk_switch_account_tip_btn;
	private TextView mk_switch_account_text;
	/**
	 * Read once in onCreate and reused by the click handler; any value other than 0 takes the
	 * finishAllActivity path on click, though only 1 sets a message.
	 */
	private int tipType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {

			setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tip_activity"));
		}
		else{

			setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tip_activity_landscape"));
		}

		mContext = this;

		tipType = getIntent().getIntExtra("switch_account_tip", 0);

		mk_switch_account_tip_btn = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_tip_btn"));
		mk_switch_account_text = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_text"));

		if(tipType == 1){

			mk_switch_account_text.setText(getResources()
					.getString(MKResourceUtil.getString(mContext, "mk_switch_account_tip_text1")));
		}
		else if(tipType == 0){

			// Each branch reads the preference again; a switch_type other than 1, 2 or 6 leaves
			// the layout's own text in place.
			if((Integer) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 1){

				mk_switch_account_text.setText(getResources()
						.getString(MKResourceUtil.getString(mContext, "mk_switch_account_tip_text_google")));
			}
			else if ((Integer) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 2) {

				mk_switch_account_text.setText(getResources()
						.getString(MKResourceUtil.getString(mContext, "mk_switch_account_tip_text_facebook")));
			}
			else if ((Integer) MKSharedPreferencesUtil.getParam(mContext, "switch_type", 0) == 6) {

				mk_switch_account_text.setText(getResources()
						.getString(MKResourceUtil.getString(mContext, "mk_switch_account_tip_text_email")));
			}
		}

		mk_switch_account_tip_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A tap is dropped when isFastDoubleClick reports it, so a quick second tap does
				// not run the action twice.
				if (MKCommonUtil.isFastDoubleClick())
					return;

				if(tipType == 0) {

					MKActivityManager.getAppManager().finishActivity();
				}
				else {

					MKActivityManager.getAppManager().finishAllActivity();

					// Falls back to an empty string when no displayName is stored.
					String displayName = (String) MKSharedPreferencesUtil.getParam(mContext, "displayName", "");

					MKOverseasSDK.getInstance().showWelcome(displayName);
				}
			}
		});
	}

	@Override
	protected void onResume() {

		// Same orientation rule as the switch-account screen: nothing is requested on API 26.
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

			if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
			}
			else {

				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			}
		}

		super.onResume();
	}
}
