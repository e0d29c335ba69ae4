/*
 * Shows the account center screen. It picks a layout from the SDK's company entity value, binds
 * the views, and fills the account label and icon from the stored login type and display name.
 * Each row click is routed to an SDK navigation call. On create it posts a request for the account
 * cancellation time. If the account is pending cancellation, it shows a countdown in seconds, and
 * when that ends it calls the init listener's exit callback. The SDK singleton can push refreshes
 * through a listener registered in findViews, so login type, label and countdown state can change
 * while the screen is open. onDestroy stops the timer and unregisters that listener.
 */
package com.mk.overseas.sdk.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnRefreshUserCenterUIListener;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKAccountCancelTimeMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MKUserCenterActivity extends MKBaseActivity {

    private LinearLayout mk_back_ll;

    private ImageView mk_back_img;

    private ImageView mk_user_center_title_img;

    private ImageView user_center_img;

    private RelativeLayout mk_user_account_copy_rl;

    private TextView mk_headimg_tx;

    private TextView mk_user_account_tx;

    private TextView mk_account_cancel_time_tv;

    private ImageView mk_headimg_img;

    private RelativeLayout mk_user_center_bind_rl;

    private RelativeLayout mk_user_center_switch_rl;

    private RelativeLayout mk_user_center_privacy_rl;

    private RelativeLayout mk_user_center_cancel;

    private RelativeLayout mk_user_surevy_rl;

    private RelativeLayout mk_user_center_game_rl;

    /**
     * Login type is read from the shared preference key third_login_type and defaults to 0 when
     * absent. Types 1, 2 and 6 each get a labelled head image, and type 0 is the tourist case that
     * shows the tourist icon.
     */
    private int loginType;

    private Context mContext;

    /**
     * Only one timer is kept. countdownTime cancels the previous one before replacing it, and both
     * onDestroy and a type 2 refresh cancel it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Set to true when the server response or a type 1 refresh reports a pending cancellation. The
     * cancel row then opens the cancellation tip screen instead of the privacy notice.
     */
    private Boolean isAccountCancel = false; //是否注销

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each known company entity value selects its own layout, and unknown or missing values
        // fall back to the default layout. Every layout therefore needs the view ids looked up in
        // findViews, or the later listener calls fail on a null view.
        if ("1".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
            setContentView(MKResourceUtil.getLayout(MKUserCenterActivity.this, "mk_user_center_activity"));
        } else if ("2".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
            setContentView(MKResourceUtil.getLayout(MKUserCenterActivity.this, "mk_user_center_nejoy_activity"));
            // 浅色状态栏（深色状态栏图标）
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if ("3".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
            setContentView(MKResourceUtil.getLayout(MKUserCenterActivity.this, "mk_user_center_matejoy_activity"));
        } else if ("4".equals(MKOverseasSDK.getInstance().getCompany_entity())) {
            setContentView(MKResourceUtil.getLayout(MKUserCenterActivity.this, "mk_user_center_normalmove_activity"));
        } else {
            setContentView(MKResourceUtil.getLayout(MKUserCenterActivity.this, "mk_user_center_activity"));
        }
        // mContext must be set before findViews, which passes it to every resource lookup and
        // preference read.
        mContext = MKUserCenterActivity.this;
        findViews();
        setListeners();

        MKOverseasSDK.getInstance().setLoginInvaildIn(false);
        // This runs after findViews has registered the refresh listener. The request answers
        // asynchronously, so the countdown appears only once the response arrives.
        getAccountCancelTime(); //获取账号注销时间
    }

    private void findViews() {
        mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_user_center_title_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_title_img"));
        user_center_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "user_center_img"));
        mk_user_account_copy_rl = (RelativeLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_account_copy_rl"));
        mk_headimg_tx = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_headimg_tx"));
        mk_user_account_tx = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_user_account_tx"));
        mk_account_cancel_time_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_account_cancel_time_tv"));
        mk_headimg_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_headimg_img"));
        mk_user_center_bind_rl = (RelativeLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_bind_rl"));
        mk_user_center_switch_rl = (RelativeLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_switch_rl"));
        mk_user_center_privacy_rl = (RelativeLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_privacy_rl"));
        mk_user_center_game_rl = (RelativeLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_game_rl"));
        mk_user_surevy_rl = (RelativeLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_surevy_rl"));
        mk_user_center_cancel = (RelativeLayout) findViewById(MKResourceUtil.getId(mContext, "mk_user_center_cancel"));

        // The cast assumes the stored value is an Integer. The default 0 is boxed to Integer as
        // well, so a missing key is safe to cast.
        loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);

        // A row with nothing behind it is hidden together with the divider line below it. The game
        // row hides when the game list is empty, the survey row when surveys are off or the player
        // has entered the game, and the privacy row when the policy string is null or empty.
        if (MKOverseasSDK.getInstance().getGameCommList().size() == 0) {
            mk_user_center_game_rl.setVisibility(View.GONE);
            findViewById(MKResourceUtil.getId(mContext, "mk_user_center_line2")).setVisibility(View.GONE);
        }

        if (MKOverseasSDK.getInstance().getUserSurveyOpen() == 0 || MKOverseasSDK.getInstance().getIsEnterGame() == 1) {
            mk_user_surevy_rl.setVisibility(View.GONE);
            findViewById(MKResourceUtil.getId(mContext, "mk_user_center_line4")).setVisibility(View.GONE);
        }

        if (MKOverseasSDK.getInstance().getUser_policy() == null || MKOverseasSDK.getInstance().getUser_policy().length() == 0) {
            mk_user_center_privacy_rl.setVisibility(View.GONE);
            findViewById(MKResourceUtil.getId(mContext, "mk_user_center_line3")).setVisibility(View.GONE);
        }

        // The prefix defaults to MVFN:, which stays for login type 0 and for any unlisted type.
        // Unlisted types also leave the tourist icon and head image as the layout defines them.
        String displayName = "MVFN:";
        if (loginType == 1) { // google
            displayName = "GOGL:";
            user_center_img.setVisibility(View.GONE);
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
        } else if (loginType == 2) { // facebook
            displayName = "FCBK:";
            user_center_img.setVisibility(View.GONE);
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
        } else if (loginType == 0) {
            user_center_img.setVisibility(View.VISIBLE);
        } else if (loginType == 6) { //email
            displayName = "Email:";
            mk_headimg_tx.setText("Email:");
            mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_email"));
        }
        mk_headimg_tx.setText(displayName);
        // The account text comes from the displayName preference and is empty when none was saved.
        mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));

        // The listener is registered on the SDK singleton and holds this activity; onDestroy
        // clears it.
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(new OnRefreshUserCenterUIListener() {
            @Override
            public void refreshUI(int type) {
                // Type 0 rereads the login type and name after an account change. Type 1 starts
                // the cancellation countdown from the account_cancel_time preference. Type 2 ends
                // the pending state and stops the timer. Any other value does nothing.
                if (type == 0) { //均衡账号刷新
                    loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
                    mk_user_account_tx.setText((String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));

                    // The tourist icon is hidden here and shown again for a tourist (type 0).
                    user_center_img.setVisibility(View.GONE);
                    // Unlike findViews, this branch also sets the guest head image for type 0, so
                    // switching back to a tourist replaces a previous provider image.
                    if (loginType == 1) { // google
                        mk_headimg_tx.setText("GOGL:");
                        mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_google"));
                    } else if (loginType == 2) { // facebook
                        mk_headimg_tx.setText("FCBK:");
                        mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_facebook"));
                    } else if (loginType == 6) { //email
                        mk_headimg_tx.setText("Email:");
                        mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_email"));
                    } else if (loginType == 0) {
                        mk_headimg_tx.setText("MVFN:");
                        mk_headimg_img.setImageResource(MKResourceUtil.getDrawable("mk_user_center_headimg_img_guest"));
                        user_center_img.setVisibility(View.VISIBLE);
                    }
                } else if (type == 1) { // 均衡有注销刷新
                    isAccountCancel = true;
                    // The stored value is taken as seconds and turned into a long through a string
                    // round trip. For example, 90 becomes 90L, a countdown of 1 min 30 s.
                    int cancelTime = (Integer) MKSharedPreferencesUtil.getParam(mContext, "account_cancel_time", 0);
                    mk_account_cancel_time_tv.setVisibility(View.VISIBLE);
                    // countdownTime cancels any timer already running before this new one starts.
                    countdownTime(Long.valueOf(String.valueOf(cancelTime)));

                } else if (type == 2) {
                    isAccountCancel = false;
                    mk_account_cancel_time_tv.setVisibility(View.GONE);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            }
        });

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
            public void onClick(View view) {
                finish();
            }
        });

        mk_user_account_copy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This copies the stored display name, not the TextView text. The two match only
                // while the refresh listener keeps the label current.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("simple text", (String) MKSharedPreferencesUtil.getParam(mContext, "displayName", ""));
                cm.setPrimaryClip(mClipData);
                // The toast text is a string resource looked up by its name.
                MKOverseasSDK.getInstance().mkToast(mContext, getResources().getString(MKResourceUtil.getString(mContext, "mk_user_center_copy_account"))).show();
            }
        });

        mk_user_center_bind_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isFastDoubleClick drops a second tap that arrives too soon, so one quick double
                // tap opens only one screen. The other rows use the same guard.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goBindAccountActivity();
            }
        });

        mk_user_center_switch_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                // The login type is reread at click time, because a refresh may have changed it
                // since findViews.
                loginType = (Integer) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
                if (loginType == 0) { // 游客类型提示绑定
                    // A tourist sees a tip screen first, while every other login type goes
                    // straight to account switching.
                    MKOverseasSDK.getInstance().goSwitchAccountTouristTipActivity();
                } else {
                    MKOverseasSDK.getInstance().goSwitchAccountActivity();
                }
            }
        });

        // 跳转至用户协议与隐私政策
        mk_user_center_privacy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();

            }
        });

        mk_user_center_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                if (isAccountCancel) { // 有注销跳转注销提示
                    MKOverseasSDK.getInstance().goAccountCancelTipActivity();
                } else {  // 无注销跳转隐私声明
                    MKOverseasSDK.getInstance().goAccountCancelPriActivity();
                }
            }
        });

        mk_user_center_game_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                MKOverseasSDK.getInstance().goUserCenterGameActivity();

            }
        });

        mk_user_surevy_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The activity is passed in rather than mContext, so the survey call gets this
                // screen directly.
                MKOverseasSDK.getInstance().getUserSurvey(MKUserCenterActivity.this);
            }
        });
    }

    /**
     * @Title: getAccountCancelTime
     * @Package com.mk.overseas.sdk.ui
     * @Description: 获取用户账号注销时间
     */
    private void getAccountCancelTime() {
        // The request carries the uuid and token saved in preferences, which are empty strings
        // when absent.
        MKAccountCancelTimeMethod timeMethod = new MKAccountCancelTimeMethod();
        timeMethod.uuid = (String) MKSharedPreferencesUtil.getParam(mContext, "uuid", "");
        timeMethod.token = (String) MKSharedPreferencesUtil.getParam(mContext, "token", "");
        // The MKLoadingHandler is built on this activity, and both callbacks call super before
        // their own handling.
        timeMethod.post(new MKLoadingHandler(MKUserCenterActivity.this) {
            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // On failure only a toast is shown, and the countdown and cancel state stay as
                // they were.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(
                        MKResourceUtil.getString(mContext, "mk_network_error"))).show();

            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(TAG, "getAccountCancelTime:" + content);

                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // optInt makes a missing error field count as 0, which is treated as success.
                    // The getInt and getLong calls below throw JSONException on a missing status
                    // or time. The empty catch swallows that, so the screen simply shows no
                    // countdown.
                    int errorCode = jsonObject.optInt("error");
                    if (errorCode == 0) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson == null) {
                            return;
                        }
                        // Only status 1 acts. Any other status leaves isAccountCancel false and
                        // the label hidden.
                        int status = dataJson.getInt("status");
                        //status 0账号正常，1账号注销
                        if (status == 1) { // 有注销
                            Long time = dataJson.getLong("time");
                            // A remaining time of 0 triggers the exit callback at once. This
                            // happens before the destroyed check, so it still fires if the screen
                            // closed while the request was in flight.
                            if (time == 0) { //注销到时间退出
                                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                                    MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                                }
                                return;
                            }
                            // The steps below touch views and start a timer, so they are skipped
                            // once the activity is destroyed.
                            if (isDestroyed()) {
                                return;
                            }
                            isAccountCancel = true;
                            mk_account_cancel_time_tv.setVisibility(View.VISIBLE);
                            countdownTime(time);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        });
    }

    /**
     * @Title: countdownTime
     * @Package com.mk.overseas.sdk.ui
     * @Description:  倒计时（参数单位为秒）
     */
    private void countdownTime(long secondsInFuture) {
        // Cancelling first keeps a single timer driving the label. Two live timers would overwrite
        // each other's text, and both would call exit.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Seconds are scaled to milliseconds, with one tick per second. For example, 3725 seconds
        // gives 3,725,000 ms.
        countDownTimer = new CountDownTimer((secondsInFuture * 1000), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 毫秒转换成小时、分钟、秒
                long totalSeconds = millisUntilFinished / 1000;
                // Whole seconds are split into hours, minutes and seconds. For example, 3725 s
                // gives 1 h, 2 min and 5 s, shown after the resource prefix as 01:02:05. Only
                // values under 10 are padded and hours are not capped at 24, so 100000 s shows
                // 27:46:40.
                int hours = (int) (totalSeconds / 3600);
                int minutes = (int) (totalSeconds % 3600 / 60);
                int seconds = (int) (totalSeconds % 60);
                // 拼接文本内容
                StringBuffer sb = new StringBuffer()
                        .append(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_account_cancel_time_tv")))
                        .append(hours < 10 ? "0" + hours : hours + "").append(":")
                        .append(minutes < 10 ? "0" + minutes : minutes + "").append(":")
                        .append(seconds < 10 ? "0" + seconds : seconds + "");
                mk_account_cancel_time_tv.setText(sb.toString());
            }

            @Override
            public void onFinish() {
                // Reaching zero asks the game to exit through the init listener. Nothing happens
                // when no listener is set.
                if (MKOverseasSDK.getInstance().getOnInitListener() != null) {
                    MKOverseasSDK.getInstance().getOnInitListener().exitAppCallBack();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer keeps onFinish from calling exit after the screen is gone. Clearing
        // the listener drops the singleton's reference to this activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        MKOverseasSDK.getInstance().setOnRefreshUserCenterUIListener(null);
    }

    @Override
    protected void onResume() {
        // Orientation is requested before super.onResume, following the SDK's portrait or
        // landscape setting. On API level 26 no request is made at all. The sensor variants let
        // the device turn between the two sides of the chosen orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) { // 竖屏
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }
}
