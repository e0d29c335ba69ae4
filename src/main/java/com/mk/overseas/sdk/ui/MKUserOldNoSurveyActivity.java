/*
 * Shows a static screen from the mk_user_old_no_survey_activity layout; its only behavior is that
 * either of the two back views closes the activity.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserOldNoSurveyActivity extends MKBaseActivity {
	private Context mContext;
	private LinearLayout mk_back_ll;
	private ImageView mk_back_img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MKResourceUtil.getLayout(this, "mk_user_old_no_survey_activity"));
		mContext = this;
		// Views are looked up first because setListeners attaches handlers to those fields.
		findViews();
		setListeners();
	}

	private void findViews() {
		mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
		mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
	}

	private void setListeners() {
		mk_back_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		mk_back_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Adds nothing beyond the base class teardown.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
