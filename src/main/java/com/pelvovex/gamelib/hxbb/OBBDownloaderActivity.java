package com.pelvovex.gamelib.hxbb;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * 数据包下载提示界面: shown when the expansion file download has completed; a tap returns to the
 * game.
 */
public class OBBDownloaderActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView tip = new TextView(this);
		tip.setText(R.string.obb_download_complete);
		// The text view fills the whole screen, so a tap anywhere finishes this activity and shows
		// the one beneath it.
		tip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(tip);
	}
}
