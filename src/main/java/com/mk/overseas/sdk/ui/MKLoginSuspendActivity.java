/*
 * Shows the suspension reason, account, time and note that arrive as string extras on the
 * launching intent. The only button asks the host app, through the SDK's init listener, to exit
 * after a short delay. Back sends the whole task to the background, so this screen offers no way
 * back into the game.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;

public class MKLoginSuspendActivity extends MKBaseActivity
{

    private Button mk_login_suspend_btn;

    private TextView mk_login_suspend_reason_tv;

    private TextView mk_login_suspend_account_tv;

    private TextView mk_login_suspend_time_tv;

    private TextView mk_login_suspend_note_tv;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_login_suspend_activity"));
        mContext = this;
        findViews();
    }

    private void findViews()
    {
        // A missing extra comes back as null and is passed to setText as it is.
        String suspendTime = getIntent().getStringExtra("suspendTime");
        String suspendAccount = getIntent().getStringExtra("suspendAccount");
        String suspendReason = getIntent().getStringExtra("suspendReason");
        String note = getIntent().getStringExtra("note");
        mk_login_suspend_reason_tv = findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_reason_tv"));
        mk_login_suspend_account_tv = findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_account_tv"));
        mk_login_suspend_time_tv = findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_time_tv"));
        mk_login_suspend_note_tv = findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_note_tv"));
        mk_login_suspend_btn = findViewById(MKResourceUtil.getId(mContext, "mk_login_suspend_btn"));

        mk_login_suspend_reason_tv.setText(suspendReason);
        mk_login_suspend_account_tv.setText(suspendAccount);
        mk_login_suspend_time_tv.setText(suspendTime);
        mk_login_suspend_note_tv.setText(note);
        mk_login_suspend_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // With no init listener set, the button does nothing; otherwise exitAppCallBack
                // runs 500 ms later through a Handler on the main thread, and this activity is not
                // finished here.
                if (MKOverseasSDK.getInstance().getOnInitListener() != null)
                {
                    new Handler().postDelayed(new Runnable()
                    {
                        public void run()
                        {
                            MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                        }

                    }, 500);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        //26是8.0系统，禁用屏幕方向适配
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    /**
     * Back is consumed and moves the task to the background instead of finishing, so the
     * suspension screen is still on top when the app returns.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
