/*
 * Drives the screen where a user types the verification code emailed to the account passed in the
 * "email_account" extra. A resend countdown is held in recLen and run by a Runnable that reposts
 * itself on the handler once a second. Each tick saves the current time in seconds and the seconds
 * left to shared preferences, so reopening the screen inside the window resumes the countdown
 * instead of requesting another code. getEmailCode either posts a send request and starts the
 * countdown on an error-0 reply, or, when getPic_code_open() is 1, hands off to the code verify
 * screen. checkEmailCode posts the typed code and, on error 0, passes the email and code to the
 * password screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnRefreshPhoneCodeUIListener;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailCheckCodeMethod;
import com.mk.overseas.sdk.http.api.MKEmailGetCodeMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class MKEmailCodeActivity extends MKBaseActivity {

    private LinearLayout mk_back_ll, mk_email_code_not_ll;
    private RelativeLayout mk_email_get_code_rl;
    private TextView mk_email_code_not_tv, mk_email_code_other_tv, mk_email_title_tv, mk_email_get_code;
    private Button mk_email_btn;
    private ImageView mk_back_img;
    private EditText et_email_code;
    private Context mContext;
    private String email_account;

    /**
     * Seconds left before another code may be requested. onCreate overwrites it from the stored
     * values when resuming, and the runnable resets it to 60 when the countdown ends.
     */
    private int recLen = 60;
    /**
     * Built with the no-argument constructor while the activity is being created, so it uses the
     * main looper and the runnable may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Time of entering onCreate, in whole seconds since the epoch, compared against the stored
     * code_time.
     */
    private Long enterTime;

    /**
     * While recLen > 1, each tick decrements it, shows the count plus the "again" text, and
     * disables and greys the get-code view. Otherwise it restores the label and re-enables the
     * view. Started with recLen 60, the first tick shows 59s, and the tick after the one showing
     * 1s restores the label.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (recLen > 1) {
                recLen--;
                mk_email_get_code.setText(recLen + "s" + mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_get_code_again_tv")));
                mk_email_get_code.setTextSize(11);
                mk_email_get_code.setEnabled(false);
                mk_email_get_code_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                //获取当前手机时间的秒
                Long code_time = System.currentTimeMillis() / 1000;
                // The saved pair means "recLen seconds were left at code_time", which lets
                // onCreate subtract the time spent away from this screen.
                MKSharedPreferencesUtil.setParam(mContext, "code_time", code_time);
                MKSharedPreferencesUtil.setParam(mContext, "recLen", recLen);
                // Reposting is what makes the countdown repeat; onDestroy removes the pending
                // post.
                handler.postDelayed(this, 1000);
            } else {
                mk_email_get_code.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_get_code_tv")));
                mk_email_get_code.setEnabled(true);
                // Reset so the next start of the countdown covers a full 60 seconds.
                recLen = 60;
                // Clears any still-pending post of this runnable so no further tick follows the
                // reset.
                handler.removeCallbacks(runnable);
                // Switches back to the active background that the ticks replaced with the grey
                // one.
                mk_email_get_code_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, which looks up every view in it.
        setContentView(MKResourceUtil.getLayout(this, "mk_email_code_input_activity"));
        mContext = this;
        Bundle bundle = getIntent().getExtras();
        // Read before findViews, because findViews writes this address into
        // mk_email_code_other_tv.
        email_account = bundle.getString("email_account");
        findViews();
        setListeners();

        enterTime = System.currentTimeMillis() / 1000;
        // If nothing is stored, this fallback time combined with a stored count of 0 makes the
        // elapsed time exceed the count, so a first visit requests a code right away.
        Long codeTime = (Long) MKSharedPreferencesUtil.getParam(mContext, "code_time", 1608467039L);
        int storedRecLen = (int) MKSharedPreferencesUtil.getParam(mContext, "recLen", 0);
        //判断发送验证码时间是否到限制时间了
        if (enterTime - codeTime > storedRecLen) {
            //重新获取验证码
            getEmailCode(email_account);
        } else {
            // Example: 40 seconds were left when code_time was saved at T, and the screen reopens
            // at T+15. Since 15 is not greater than 40, recLen becomes 25, the label shows 25s and
            // the first tick shows 24s. Reopening at T+50 instead requests a new code.
            recLen = storedRecLen - (int) (enterTime - codeTime);
            mk_email_get_code.setText(recLen + "s" + mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_get_code_again_tv")));
            mk_email_get_code.setTextSize(11);
            mk_email_get_code.setEnabled(false);
            handler.postDelayed(runnable, 0);
        }

        // Registered on the SDK singleton. Each refreshUI call posts the runnable at once, so the
        // countdown runs from the current recLen.
        MKOverseasSDK.getInstance().setOnRefreshPhoneCodeUIListener(new OnRefreshPhoneCodeUIListener() {
            @Override
            public void refreshUI() {
                handler.postDelayed(runnable, 0);
            }
        });
    }

    /**
     * Resolves views by resource name through MKResourceUtil and picks the title. Activity state 0
     * gives the forgot-password or register title, and any other state gives the forgot-password
     * or bind title, depending on getRetrievePsd().
     */
    private void findViews() {
        et_email_code = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email_code"));
        mk_email_btn = (Button) findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_email_code_not_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_email_code_not_ll"));
        mk_email_get_code_rl = (RelativeLayout) findViewById(MKResourceUtil.getId(mContext, "mk_email_get_code_rl"));
        mk_email_code_not_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_code_not_tv"));
        // ORs in the underline flag so the paint's existing flags are kept.
        mk_email_code_not_tv.getPaint().setFlags(mk_email_code_not_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); //下划线
        mk_email_code_not_tv.getPaint().setAntiAlias(true); //抗锯齿
        mk_email_code_other_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_code_other_tv"));
        mk_email_code_other_tv.setText(email_account);
        mk_email_title_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_title_tv"));
        mk_email_get_code = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_get_code"));
        //设置页面Title内容
        if (MKOverseasSDK.getInstance().getActivityState() == 0) {
            if (MKOverseasSDK.getInstance().getRetrievePsd() == true) {
                //判断是否是忘记密码（true找回密码，false正常邮箱注册）
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_forgot_psd_title_tv")));
            } else {
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_register_title_tv")));
            }
        } else {
            //判断是否是忘记密码（true找回密码，false正常邮箱绑定）
            if (MKOverseasSDK.getInstance().getRetrievePsd() == true) {
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_forgot_psd_title_tv")));
            } else {
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_bind_title_tv")));
            }
        }
        // Submit stays disabled until the text watcher sees at least one character.
        mk_email_btn.setEnabled(false);
        // With picture codes on, the get-code view is enabled immediately, since a tap leads to
        // the code verify screen rather than starting a countdown.
        if (MKOverseasSDK.getInstance().getPic_code_open() == 1) {
            mk_email_get_code.setEnabled(true);
            mk_email_get_code_rl.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
        }

        et_email_code.addTextChangedListener(new TextWatcher() {  //edittext监听事件
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Checks the length of the raw text, while the submit handler trims the text
                // before sending it.
                if (charSequence.toString().length() > 0) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                } else {
                    mk_email_btn.setEnabled(false);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Both back views just finish the activity. The get-code, help and submit taps first return
     * early when MKCommonUtil.isFastDoubleClick() reports a repeated tap.
     */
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
        mk_email_get_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Goes through getEmailCode, so the picture-code setting again decides between
                // sending a request and opening the code verify screen.
                getEmailCode(email_account);
            }
        });
        mk_email_code_not_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                hide(); //关闭当前页，跳转邮箱帮助
                // Hides this screen before opening the email help screen.
                MKOverseasSDK.getInstance().goEmailTipActivity(0);
            }
        });
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The trimmed code is sent together with the stored address.
                String token = et_email_code.getText().toString().trim();
                checkEmailCode(email_account, token);
            }
        });
    }

    @Override
    protected void onResume() {
        // On API 26 no orientation is requested. On every other level the orientation is locked on
        // each resume to sensor portrait when getScreenOrientation() is 0, and to sensor landscape
        // otherwise.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            //竖屏
            if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen; the stored code_time and recLen resume it on reopen.
        handler.removeCallbacks(runnable);
    }

    //获取验证码请求
    public void getEmailCode(String open_id) {
        // Only a picture-code setting of exactly 1 skips the direct send request.
        if (MKOverseasSDK.getInstance().getPic_code_open() != 1) {
            MKEmailGetCodeMethod method = new MKEmailGetCodeMethod();
            method.open_id = open_id;
            method.post(new MKLoadingHandler(this) {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    MKLogger.i(MKBaseActivity.TAG, "getEmailCode:" + content);
                    try {
                        JSONObject object = new JSONObject(content);
                        // optInt returns 0 when "error" is missing, so a reply without that key
                        // starts the countdown. Any non-zero value shows the send-limit toast
                        // instead.
                        if (object.optInt("error") != 0) {
                            MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_send_limit_tv"))).show();
                        } else {
                            // Starts the countdown from the current recLen, which is 60 unless a
                            // previous countdown was interrupted.
                            handler.postDelayed(runnable, 0);
                        }
                    } catch (JSONException e) {
                        // A reply that is not valid JSON is reported with the same send-limit
                        // toast as a non-zero error.
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_send_limit_tv"))).show();
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A transport failure only shows the network-error toast and leaves the
                    // countdown idle.
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                }
            });
        } else {
            // Passes the address to the code verify screen instead of requesting a code here. No
            // countdown starts on this path.
            MKOverseasSDK.getInstance().goCodeVerifyActivity(open_id);
        }
    }

    //验证邮箱验证码接口
    private void checkEmailCode(String open_id, String token) {
        // Sends the address and the typed code. Only an error-0 reply leaves this screen.
        MKEmailCheckCodeMethod method = new MKEmailCheckCodeMethod();
        method.open_id = open_id;
        method.token = token;
        method.post(new MKLoadingHandler(this) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MKLogger.i(MKBaseActivity.TAG, "checkEmailCode:" + content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Error 13 means a wrong code and 12 means an expired code. Only error 0 moves
                    // on to the password page with this token; any other value, or no "error",
                    // is a failed check.
                    if (object.optInt("error") == 13) {
                        //验证码错误
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_error_tv"))).show();
                    } else if (object.optInt("error") == 12) {
                        //验证码过期，无效
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_invalid_tv"))).show();
                    } else if (object.optInt("error", -1) != 0) {
                        //验证失败
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_error_tv"))).show();
                    } else {
                        //跳转邮箱设置密码页面
                        MKOverseasSDK.getInstance().goEmailPsdActivity(email_account, token);
                    }
                } catch (JSONException e) {
                    //验证码错误
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_error_tv"))).show();
                }
            }

            // A transport failure shows the same wrong-code toast as error 13, so the user cannot
            // tell a network problem from a bad code.
            @Override
            public void onFailure(Throwable throwable) {
                //验证码错误
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_code_error_tv"))).show();
            }
        });
    }

}
