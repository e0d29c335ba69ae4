/*
 * Asks the user to agree to the privacy policy or exit the game, in a portrait or landscape layout
 * chosen from the SDK's screen orientation. Exit reports sdk_PrivacyReject when a TA-data listener
 * is set and, when an init listener is set, calls its exitAppCallBack 500 ms later without
 * finishing this screen. Agree asks MKActivityManager to finish all activities, stores
 * UserPolicyActivate as true, reports sdk_PrivacyAgree and calls initSuccess, matching the confirm
 * button in MKPrivacyActivity. Back moves the task to the background instead of closing the
 * prompt.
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

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONObject;

//隐私协议提示弹框
public class MKPrivacyTipActivity extends MKBaseActivity
{
    private Button btn_exit_game;
    private Button btn_agree_privacy;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT)
        {
            //竖屏
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_tip_activity"));
        } else
        {
            //横屏
            setContentView(MKResourceUtil.getLayout(this, "mk_privacy_tip_activity_landscape"));
        }

        mContext = this;

        // Both buttons must exist in the portrait and the landscape layout, because their
        // listeners are set without a null check.
        btn_exit_game = findViewById(MKResourceUtil.getId(this, "btn_exit_game"));
        btn_agree_privacy = findViewById(MKResourceUtil.getId( mContext, "btn_agree_privacy"));


        btn_exit_game.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                // The reject event is sent at once, but the exit callback is posted to a Handler,
                // so it runs 500 ms after this click returns.
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener()!=null){
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyReject", new JSONObject());
                }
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
        btn_agree_privacy.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }

                // Activities are finished before the consent flag is stored and initSuccess is
                // called, unlike MKPrivacyActivity, which finishes itself after initSuccess.
                MKActivityManager.getAppManager().finishAllActivity();
                MKSharedPreferencesUtil.setParam(mContext, "UserPolicyActivate", true);
                if (MKOverseasSDK.getInstance().getOnSubmitTADataListener()!=null){
                    MKOverseasSDK.getInstance().getOnSubmitTADataListener().submitTAUserInfo(5, "sdk_PrivacyAgree", new JSONObject());
                }
                MKOverseasSDK.getInstance().initSuccess();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Consumes Back so the prompt can be neither skipped nor closed without a choice.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume()
    {
        //26是8.0系统，禁用屏幕方向适配
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

}
