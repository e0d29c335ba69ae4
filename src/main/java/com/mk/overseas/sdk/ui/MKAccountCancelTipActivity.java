/*
 * Final account-cancellation screen: it shows how long a pending cancellation has left and lets
 * the user confirm deletion. onCreate binds the views and listeners, then asks the server for the
 * cancellation status with the stored uuid and token. When the status is 1, the returned number of
 * seconds drives a CountDownTimer that rewrites the time text every second and, on reaching zero,
 * calls the SDK init listener's exitAppCallBack. Confirm posts a delete request; on success it
 * shows a toast, asks the user-center listener to refresh with code 2 and closes. onDestroy
 * cancels the timer so that no ticks or exit callback run after the screen is gone.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelDeleteMethod;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销提示弹窗
 */
public class MKAccountCancelTipActivity extends MKBaseActivity {

    private Context mContext;
    private ImageView mk_close_img;
    private Button btn_cancel, btn_confirm;
    private TextView mk_cancel_time_tv;
    /**
     * Set only when a countdown starts; null means there is no timer to cancel in onDestroy.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
            setContentView(MKResourceUtil.getLayout(MKAccountCancelTipActivity.this, "mk_account_cancel_tip_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(MKAccountCancelTipActivity.this, "mk_account_cancel_tip_activity_landscape"));
        }

        mContext = this;
        findViews();
        setListeners();
        //获取注销倒计时
        getAccountCancelTime();
    }

    private void findViews() {
        mk_close_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_cancel = (Button) findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = (Button) findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        mk_cancel_time_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_cancel_time_tv"));
    }

    private void setListeners() {
        //关闭图标被点击
        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //取消按钮被点击
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //确定按钮被点击
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the earlier steps, confirm does not finish at once; the screen closes
                // only after the server accepts the deletion.
                accountCancelDelete();
            }
        });
    }

    /**
     * 注销删除
     */
    private void accountCancelDelete() {
        MKAccountCancelDeleteMethod method = new MKAccountCancelDeleteMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");//UU码
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");

        method.post(new MKLoadingHandler(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountCancelTime:" + content);
                try {
                    JSONObject resJsObj = new JSONObject(content);
                    int error = resJsObj.optInt("error");
                    // A non-zero error code returns quietly: no toast is shown and the screen
                    // stays open.
                    if (error != 0) {
                        return;
                    }
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_delete_complete_tip"))).show();
                    // The refresh listener is optional; when one is registered, it is told to
                    // refresh with code 2 before this screen closes.
                    if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(2);
                    }
                    finish();
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                // A network failure only shows a toast; the screen stays open and the user can tap
                // confirm again.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }

    /**
     * 获取注销倒计时
     */
    private void getAccountCancelTime() {
        MKAccountCancelTimeMethod method = new MKAccountCancelTimeMethod();
        method.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");//UU码
        method.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");

        method.post(new MKLoadingHandler(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountCancelTime:" + content);
                try {
                    JSONObject resJsObj = new JSONObject(content);
                    int error = resJsObj.optInt("error");
                    // Error replies and a missing data object leave the time text as laid out,
                    // with no countdown.
                    if (error != 0) {
                        return;
                    }
                    JSONObject data = resJsObj.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    int status = data.getInt("status");
                    // A countdown starts only for status 1 while the screen is still there; any
                    // other status leaves the time text unchanged.
                    if (status == 1 && !isDestroyed()) {//注销中
                        // time is a count of seconds; getLong throws when the key is absent, which
                        // skips the countdown.
                        Long time = data.getLong("time");//多少秒
                        countdownTime(time);
                    }

                } catch (JSONException e) {

                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }

    private void countdownTime(long time) {
        // Converts seconds to milliseconds and ticks once per second. For example, a time of 3725
        // gives a 3,725,000 ms timer whose first tick shows 01:02:05.
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millsUntilFinished) {
                //剩余时间格式化为 HH:mm:ss
                long totalSeconds = millsUntilFinished/1000;
                // Hours do not wrap at 24: 90000 seconds show as 25:00:00, and 100 hours or more
                // print three digits. Minutes and seconds always stay within 0 to 59.
                int hours = (int)(totalSeconds/3600);
                int minutes = (int)(totalSeconds%3600/60);
                int seconds = (int)(totalSeconds%3600%60);
                StringBuffer timeStr = new StringBuffer();
                timeStr.append(hours<10? "0"+hours : ""+hours).append(":")
                        .append(minutes<10? "0"+minutes : ""+minutes ).append(":")
                        .append(seconds<10? "0"+seconds : ""+seconds );

                mk_cancel_time_tv.setText(timeStr.toString());
            }

            @Override
            public void onFinish() {
                // Reaching zero hands control to the host app through the init listener; nothing
                // happens if none is registered.
                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                    MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick updates and keeps onFinish from firing after the
        // activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        // Same orientation handling as the other cancellation screens, applied before the base
        // class shows the content.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
