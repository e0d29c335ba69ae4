/*
 * Asks a tourist account whether to switch accounts. Cancel only closes the screen. Confirm closes
 * it and opens the switch-account screen through the SDK. Back sends the whole task to the
 * background instead of closing, and the orientation follows the SDK setting.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 游客账号切换提示
 */
public class MKSwitchAccountTouristTipActivity extends MKBaseActivity {

	private Context mContext; //设置上下文
	private Button mk_switch_account_cancel;
	private Button mk_switch_account_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {

			setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tourist_tip_activity"));
		}
		else{

			setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_tourist_tip_activity_landscape"));
		}

		mContext = this;

		mk_switch_account_cancel = findViewById(MKResourceUtil.getId(this, "mk_switch_account_cancel"));
		mk_switch_account_confirm = findViewById(MKResourceUtil.getId(mContext, "mk_switch_account_confirm"));

		mk_switch_account_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Finishes this screen before asking the SDK to open the switch-account screen; quick
		// repeated taps are dropped.
		mk_switch_account_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (MKCommonUtil.isFastDoubleClick())
					return;

				finish();

				MKOverseasSDK.getInstance().goSwitchAccountActivity();
			}
		});

	}

	/**
	 * Back is consumed by returning true and moves the task behind others, so this screen stays
	 * open rather than being dismissed; any other key gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			{
				moveTaskToBack(true);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		// On API 26 no orientation is requested; otherwise the screen is locked to sensor portrait
		// or landscape per the SDK setting.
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
