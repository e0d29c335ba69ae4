/*
 * Takes an email address, checks its format locally, and asks the server whether it is already in
 * use before moving on to the verification-code screen. findViews picks the title from the SDK's
 * activity state and retrieve-password flag, and in any non-zero state it shows an underlined link
 * for users who already have an email account. The submit button stays disabled until the field
 * has text; on tap, a regex check runs before checkEmailAccount, whose status decides between
 * opening the code screen and showing a toast. Two privacy views both open the SDK's privacy
 * screen.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailAccountCheckMethod;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MKEmailRegisterActivity extends MKBaseActivity {
    private Context mContext;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private Button mk_email_btn;
    private EditText et_email;
    private TextView mk_email_title_tv;
    private TextView mk_email_account_have_tv;

    //邮箱服务协议
    private TextView mk_email_privacy_tv;
    private LinearLayout mk_email_privacy_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_account_input_activity"));
        mContext = this;
        findViews();
        setListeners();


    }

    @Override
    protected void onResume() {
        // This is the same orientation rule as the password screen: it is skipped on API 26, uses
        // sensor portrait when the SDK setting is 0 and sensor landscape otherwise, and is applied
        // before super.onResume().
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            if(MKOverseasSDK.getInstance().getScreenOrientation()==0){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }



    private void findViews() {
        et_email = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email"));
        mk_email_btn = (Button) findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_email_privacy_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_email_privacy_ll"));
        mk_back_img= (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        mk_email_privacy_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_privacy_tv"));
        mk_email_title_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_title_tv"));
        mk_email_account_have_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_account_have_tv"));

        // State 0 only chooses between the forgot-password and register titles; any other state
        // uses the bind title and reveals the existing-account link.
        if (MKOverseasSDK.getInstance().getActivityState() == 0) {
            if (MKOverseasSDK.getInstance().getRetrievePsd()) {
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_forgot_psd_title_tv")));
            } else {
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_register_title_tv")));
            }

        } else {
            mk_email_account_have_tv.setVisibility(View.VISIBLE);
            // OR-ing in UNDERLINE_TEXT_FLAG keeps the paint's existing flags while underlining the
            // link text.
            mk_email_account_have_tv.getPaint().setFlags(mk_email_account_have_tv.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
            mk_email_account_have_tv.getPaint().setAntiAlias(true);
            mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_bind_title_tv")));
        }
        // The button starts disabled, so an empty field cannot be submitted until the watcher
        // below sees text.
        mk_email_btn.setEnabled(false);

        et_email.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A single character is enough to enable the button, because the format is checked
                // only on tap. Clearing the field disables the button and greys it out again.
                if (s.toString().length() > 0) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                } else {
                    mk_email_btn.setEnabled(false);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
                Matcher matcher = pattern.matcher(et_email.getText().toString().trim());
                if (matcher.matches()) {

                    final String username = et_email.getText().toString().trim();
                    checkEmailAccount(username);
                } else {
                    MKOverseasSDK.getInstance().
                            mkToast(mContext,
                                    mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv")))
                            .show();
                }
            }
        });
        //邮箱服务协议
        mk_email_privacy_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                //邮箱服务协议
                MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();
            }
        });
        // The container does the same as the text view, so a tap anywhere in it opens the privacy
        // screen.
        mk_email_privacy_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }

                //邮箱服务协议
                MKOverseasSDK.getInstance().goUserCenterPrivacyActivity();

            }
        });

        mk_email_account_have_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // finish() only schedules this screen's destruction, so the bind flag is still set
                // and the bind-account screen still opens afterwards.
                finish();

                MKOverseasSDK.getInstance().setEmailAccountBinded(true);
                MKOverseasSDK.getInstance().goEmailAccountBindActivity();
            }
        });
    }



    //检测邮箱账号
    private void checkEmailAccount(final String email_account) {

        MKEmailAccountCheckMethod request = new MKEmailAccountCheckMethod();
        // The address is sent in the check request's device_id field.
        request.device_id = email_account;
        request.post(new MKLoadingHandler(this) {


            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                MKLogger.i(MKBaseActivity.TAG, "checkEmailAccount:" + responseBody);
                try {
                    JSONObject body = new JSONObject(responseBody);

                    int error = body.optInt("error");
                    // A missing error key reads as 0 through optInt. A non-zero code or an absent
                    // data object ends with the generic network-error toast.
                    if (error != 0) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                        return;
                    }
                    JSONObject data = body.optJSONObject("data");
                    if (data == null) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                        return;
                    }
                    // Unlike optInt, getInt throws JSONException when status is missing or not
                    // numeric, which lands in the catch below. Status 0 runs hide() and opens the
                    // code screen for this address; any other value shows the already-bound
                    // message.
                    int status = data.getInt("status");
                    if (status == 0) {
                        hide();
                        MKOverseasSDK.getInstance().goEmailCodeActivity(email_account);
                    } else {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_bind_account_binded_email"))).show();

                    }
                } catch (JSONException e) {
                    // Malformed JSON or an unreadable status field shows the generic toast.
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Request failures show the same toast, and the entered address stays in the field
                // for another try.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }

}
