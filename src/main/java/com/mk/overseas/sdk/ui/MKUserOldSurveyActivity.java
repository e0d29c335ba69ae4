/*
 * Shows a vertical RecyclerView list driven by MKUserOldSurveyRCVAdapter, with gray dividers
 * between rows, and closes on either back view. All list setup happens in findViews during
 * onCreate, before setListeners attaches the back handlers.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mk.overseas.sdk.adapter.MKUserOldSurveyRCVAdapter;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKUserOldSurveyActivity extends MKBaseActivity {
	private Context mContext;
	private LinearLayout mk_back_ll;
	private ImageView mk_back_img;
	private RecyclerView mk_user_survey_rcv;
	private MKUserOldSurveyRCVAdapter mkUserOldSurveyRCVAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MKResourceUtil.getLayout(this, "mk_user_old_survey_activity"));
		mContext = this;
		findViews();
		setListeners();
	}

	private void findViews() {
		mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
		mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
		mk_user_survey_rcv = findViewById(MKResourceUtil.getId(mContext, "mk_user_survey_rcv"));
		// A RecyclerView lays out nothing without a layout manager, so one is set before the
		// adapter.
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mk_user_survey_rcv.setLayoutManager(layoutManager);
		mk_user_survey_rcv.setItemAnimator(new DefaultItemAnimator());
		// The divider takes the layout manager's vertical orientation, so lines are drawn between
		// rows using the drawable resolved by name.
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, layoutManager.getOrientation());
		dividerItemDecoration.setDrawable(ContextCompat.getDrawable(this, MKResourceUtil.getDrawable(mContext, "mk_divide_gray_ten")));
		mk_user_survey_rcv.addItemDecoration(dividerItemDecoration);
		// The adapter receives only the context, so the rows it shows come from its own code and
		// not from this activity.
		mkUserOldSurveyRCVAdapter = new MKUserOldSurveyRCVAdapter(mContext);
		mk_user_survey_rcv.setAdapter(mkUserOldSurveyRCVAdapter);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
