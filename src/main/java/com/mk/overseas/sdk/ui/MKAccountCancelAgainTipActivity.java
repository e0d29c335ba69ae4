/*
 * Shows a second confirmation before an account is cancelled. The layout comes from the SDK's
 * screen orientation setting, 0 meaning portrait and any other value landscape, and the same
 * setting drives the requested orientation on each resume. Closing or declining just finishes the
 * screen. Confirming finishes it and asks MKOverseasSDK to open the completion screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKResourceUtil;

/**
 * 再次注销账号弹框
 */

public class MKAccountCancelAgainTipActivity extends MKBaseActivity {

    private Context mContext;
    private Button btn_cancel,btn_confirm;
    private ImageView mk_close_img;
    private Boolean isAgree = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(MKOverseasSDK.getInstance().getScreenOrientation() ==0) {
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_again_tip_activity"));
        }else{
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_again_tip_activity_landscape"));
        }
        // mContext is set after setContentView but before findViews, which looks up view ids
        // through it.
        mContext = this;

        findViews();
        // setListeners must follow findViews; on unassigned button fields it would throw
        // NullPointerException.
        setListeners();
    }



    private void findViews() {
        mk_close_img = (ImageView)findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_cancel =(Button) findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = (Button)findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
    }


    private void setListeners() {

        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKAccountCancelAgainTipActivity.this.finish();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKAccountCancelAgainTipActivity.this.finish();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules this activity's end, so the following call still runs.
                MKAccountCancelAgainTipActivity.this.finish();
                MKOverseasSDK.getInstance().goAccountCancelCompleteActivity();
            }
        });

    }

    @Override
    protected void onResume() {
        // Orientation is requested on every resume except on Android 8.0 (API level 26), where the
        // call is skipped; super.onResume runs afterwards.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
