/*
 * GridView that reports the full height of its content instead of scrolling, so every cell shows
 * when the grid is placed inside a scrolling parent.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MKUserSurveyGridView extends GridView {

	public MKUserSurveyGridView(Context context) {
		super(context);
	}

	public MKUserSurveyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MKUserSurveyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
		// that fits. AT_MOST lets the grid grow to cover all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
