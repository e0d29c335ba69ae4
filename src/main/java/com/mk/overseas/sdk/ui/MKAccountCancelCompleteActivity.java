/*
 * Shows the outcome of submitting an account cancellation and lets the user withdraw or
 * acknowledge it. On creation it posts a completion request, and the reply fills a message with
 * the creation time and the day count, highlighted in red. Withdrawing posts a delete request that
 * toasts and closes on success. Acknowledging posts a time request, stores a cancellation time in
 * shared preferences under account_cancel_time and asks the user-center listener to refresh with
 * 1. Each request sends the uuid and token saved in shared preferences, or an empty string for
 * either when absent.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelCompleteMethod;
import com.mk.overseas.sdk.http.api.MKAccountCancelDeleteMethod;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注销账号提交完成
 *
 */

public class MKAccountCancelCompleteActivity extends MKBaseActivity{

    private Context mContext;
    private Button btn_cancel,btn_confirm;
    private ImageView mk_close_img;
    /**
     * Fallback stored under account_cancel_time whenever the time request fails, returns an error
     * or cannot be read; the server's own time replaces it only when status is 1.
     */
    private int account_cancel_time = 259190;
    private TextView mk_account_cancel_role_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screen orientation 0 selects the portrait layout, and any other value selects the
        // landscape one.
        if(MKOverseasSDK.getInstance().getScreenOrientation() ==0) {
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_complete_activity"));
        }else{
            setContentView(MKResourceUtil.getLayout(this, "mk_account_cancel_complete_activity_landscape"));
        }
        mContext = this;

        findViews();
        setListeners();
        // The completion request starts once views and listeners are ready, so the message fills
        // in when the reply arrives.
        accountCancelComplete();
    }



    private void findViews() {
        mk_close_img = (ImageView)findViewById(MKResourceUtil.getId(mContext, "mk_close_img"));
        btn_cancel =(Button) findViewById(MKResourceUtil.getId(mContext, "btn_cancel"));
        btn_confirm = (Button)findViewById(MKResourceUtil.getId(mContext, "btn_confirm"));
        // Text view that receives the colored message built from the completion reply.
        mk_account_cancel_role_tv = (TextView)findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_role_tv"));
    }


    private void setListeners() {

        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKAccountCancelCompleteActivity.this.finish();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdraws the pending cancellation; the screen stays open unless that request
                // succeeds.
                accountCancelDelete();
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Acknowledges; every outcome of this request closes the screen.
               getAccountCancelTime();
            }
        });

    }


    private void accountCancelDelete() {
        MKAccountCancelDeleteMethod mkAccountCancelDeleteMethod = new MKAccountCancelDeleteMethod();
        mkAccountCancelDeleteMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        mkAccountCancelDeleteMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        mkAccountCancelDeleteMethod.post(new MKLoadingHandler(MKAccountCancelCompleteActivity.this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountCancelTime:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optInt returns 0 when error is absent, so a reply without that key counts as
                    // success.
                    int code = jsonObject.optInt("error");
                    switch (code) {
                        // Non-zero codes leave the screen open with no message; an unparsable
                        // reply shows the network error.
                        default:
                            break;
                        case 0:
                            MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_delete_complete_tip"))).show();
                            MKAccountCancelCompleteActivity.this.finish();
                            break;
                    }
                }catch (JSONException e){
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }

    private void getAccountCancelTime() {
        MKAccountCancelTimeMethod mkAccountCancelTimeMethod = new MKAccountCancelTimeMethod();
        mkAccountCancelTimeMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        mkAccountCancelTimeMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        mkAccountCancelTimeMethod.post(new MKLoadingHandler(MKAccountCancelCompleteActivity.this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountCancelTime:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // As with the delete request, a missing error key reads as 0.
                    int code = jsonObject.optInt("error");
                    switch (code) {
                        // Any non-zero error falls back to the default time; finish is called
                        // first but does not stop the store and refresh after it.
                        default:
                            MKAccountCancelCompleteActivity.this.finish();
                            MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", account_cancel_time);
                            if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                                MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                            }
                            break;
                        case 0:
                            JSONObject data = jsonObject.optJSONObject("data");
                            // An error-0 reply without a data object is handled like an error
                            // reply.
                            if (data == null){
                                MKAccountCancelCompleteActivity.this.finish();
                                MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", account_cancel_time);
                                if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                                    MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                                }
                                return;
                            }
                            // getInt throws JSONException when status is missing or cannot be read
                            // as a number, which lands in the catch below and stores the default.
                            int status = data.getInt("status");
                            // For a status other than 1 nothing is stored and the screen closes.
                            if (status == 1) {
                                // Example: status 1 with time 500 stores 500 in place of the
                                // default, then refreshes and closes; a missing time instead goes
                                // to the catch and stores the default.
                                int time = data.getInt("time");
                                MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", time);
                                if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                                    MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                                }
                                MKAccountCancelCompleteActivity.this.finish();
                            } else {
                                MKAccountCancelCompleteActivity.this.finish();
                            }
                            break;
                    }
                }catch (JSONException e){
                    // Any JSON error, including a missing status or time, closes the screen,
                    // stores the default and refreshes.
                    MKAccountCancelCompleteActivity.this.finish();
                    MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", account_cancel_time);
                    if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                        MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                    }
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A transport failure is treated like an error reply: close, store the default and
                // refresh.
                MKAccountCancelCompleteActivity.this.finish();
                MKSharedPreferencesUtil.setParam(mContext, "account_cancel_time", account_cancel_time);
                if (MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener() != null) {
                    MKOverseasSDK.getInstance().getOnRefreshUserCenterUIListener().refreshUI(1);
                }
            }
        });
    }


    /**
     * 注销账号-提交完成
     */
    private void accountCancelComplete() {
        // Runs from onCreate; the reply only updates text and never closes the screen.
        MKAccountCancelCompleteMethod mkAccountCancelCompleteMethod = new MKAccountCancelCompleteMethod();
        mkAccountCancelCompleteMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        mkAccountCancelCompleteMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        mkAccountCancelCompleteMethod.post(new MKLoadingHandler(MKAccountCancelCompleteActivity.this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "accountCancelComplete:" + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    int code = jsonObject.optInt("error");
                    // Only error 0 with a data object changes the text; other codes, missing data
                    // and parse errors leave the layout's text as it was.
                    switch (code) {
                        default:
                            break;
                        case 0:
                            JSONObject data = jsonObject.optJSONObject("data");
                            if(data==null){
                                return;
                            }
                            // create_time is shown as sent, and off_day must be readable as an int
                            // or the catch skips the whole update.
                            String create_time = data.getString("create_time");
                            int off_day = data.getInt("off_day");
                            String mk_account_cancel_complete_tv1 = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_complete_tv1"));
                            String mk_account_cancel_complete_tv2 = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_complete_tv2"));
                            String mk_account_cancel_complete_tv3 = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_complete_tv3"));
                            String mk_account_cancel_complete_tv4 = mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_complete_tv4"));
                            // The message order is tv1, create_time, tv2, off_day, tv3, tv4, and
                            // the span offsets below depend on this order.
                            StringBuffer stringBuffer = new StringBuffer();
                            stringBuffer.append(mk_account_cancel_complete_tv1);
                            stringBuffer.append(create_time);
                            stringBuffer.append(mk_account_cancel_complete_tv2);
                            stringBuffer.append(off_day);
                            stringBuffer.append(mk_account_cancel_complete_tv3);
                            stringBuffer.append(mk_account_cancel_complete_tv4);
                            SpannableStringBuilder builder = new SpannableStringBuilder(stringBuffer.toString());
                            final ForegroundColorSpan createTimeSpan = new ForegroundColorSpan(Color.RED);
                            // Example: with tv1 of 4 chars and create_time of 10 chars, this span
                            // covers offsets 4 to 14.
                            builder.setSpan(createTimeSpan, mk_account_cancel_complete_tv1.length(),mk_account_cancel_complete_tv1.length()+create_time.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            final ForegroundColorSpan offDaySpan = new ForegroundColorSpan(Color.RED);
                            // The second span starts after tv1, create_time and tv2 and ends after
                            // off_day plus tv3; continuing the example with tv2 of 3 chars,
                            // off_day 7 and tv3 of 2 chars, it covers offsets 17 to 20.
                            builder.setSpan(offDaySpan, mk_account_cancel_complete_tv1.length()+create_time.length()+mk_account_cancel_complete_tv2.length(),
                                    mk_account_cancel_complete_tv1.length()+create_time.length()+mk_account_cancel_complete_tv2.length()+String.valueOf(off_day).length()+mk_account_cancel_complete_tv3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            mk_account_cancel_role_tv.setText(builder);
                            break;
                    }
                }catch (JSONException e){

                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // Only a transport failure of the completion request shows a toast, and the screen
                // stays open.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }

    @Override
    protected void onResume() {
        // Orientation is requested again on each resume, except on Android 8.0 (API level 26),
        // before super.onResume runs.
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
