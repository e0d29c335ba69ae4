/*
 * Tip screen for email login states whose content depends on the int extra tip_type. A value of 0
 * shows a code-fetch error message with the copy icon hidden. A value of 1 shows the account label
 * followed by the email saved under "email_account" in shared preferences, with the copy icon
 * visible. Tapping that icon puts the same saved email on the clipboard and confirms with a toast,
 * and both close views finish the activity. Any other tip_type leaves the text and icon as the
 * layout defines them.
 */
package com.mk.overseas.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

/**
 * Email登录状态提示
 */
public class MKEmailTipActivity extends MKBaseActivity {
    private Context mContext;
    private LinearLayout mk_close_ll;
    private ImageView mk_close_img;
    private ImageView mk_email_account_tip_img;
    private TextView mk_email_context_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this,"mk_email_tip_activity"));
        this.mContext = this;
        // The starting intent must carry extras for this to run. A missing tip_type key reads as 0
        // and selects the error message.
        int tip_type = getIntent().getExtras().getInt("tip_type");
        // findViews must come before the branch below, because the branch writes to the views it
        // assigns.
        findViews();
        setListeners();
        if(tip_type == 0){
            mk_email_account_tip_img.setVisibility(View.GONE);
            mk_email_context_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_email_get_code_error_tip_tv")));
        }else if(tip_type == 1){
            mk_email_account_tip_img.setVisibility(View.VISIBLE);
            // The default is "" so that, with nothing saved, the text shows only the label.
            String email_account = (String) MKSharedPreferencesUtil.getParam(mContext,"email_account","");
            mk_email_context_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_email_account_tv")) + email_account);
        }
    }

    /**
     * 初始化控件
     */
    private void findViews(){
        mk_close_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"));
        mk_close_img = (ImageView) findViewById(MKResourceUtil.getId(mContext,"mk_close_img"));
        mk_email_account_tip_img = (ImageView) findViewById(MKResourceUtil.getId(mContext,"mk_email_account_tip_img"));
        mk_email_context_tv = (TextView) findViewById(MKResourceUtil.getId(mContext,"mk_email_context_tv"));
    }

    private void setListeners(){
        /**
         *关闭窗口
         */
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKEmailTipActivity.this.finish();
            }
        });
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKEmailTipActivity.this.finish();
            }
        });
        /**
         * 复制邮箱
         */
        mk_email_account_tip_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the saved "email_account" value that the text shows.
                ClipData mClipData = ClipData.newPlainText("simple text", (String) MKSharedPreferencesUtil.getParam(mContext, "email_account",""));
                mClipboardManager.setPrimaryClip(mClipData);
                // The toast confirms the copy even when the saved value is empty.
                MKOverseasSDK.getInstance().mkToast(mContext,getResources().getString(MKResourceUtil.getString(mContext, "mk_user_center_copy_account"))).show();
            }
        });
    }

    @Override
    protected void onResume() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

        } else {
            // As on the other SDK screens, API level 26 exactly skips this. Otherwise
            // SCREEN_PORTRAIT requests sensor portrait and any other value requests sensor
            // landscape.
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
