/*
 * Email-and-password form for binding an email account. Two text watchers track whether each field
 * is non-empty, and the submit button is enabled only when both are. Submit checks the email
 * against a regex, hashes the trimmed password with MKStringUtils.md5, and passes both to
 * goThreadBind with bind type 6. The other links hide this screen and open registration or
 * password retrieval through the SDK. The refreshUI listener registered with the SDK refills the
 * fields from the saved email account and the static email_psd, and it is cleared in onDestroy.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.api.OnRefreshEmailBindAccountUIListener;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MKEmailBindActivity extends MKBaseActivity{
    private Context mContext;
    private EditText et_email;
    private EditText et_email_psd;
    private Button mk_email_btn;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private LinearLayout mk_email_get_psd_ll;
    private LinearLayout mk_email_reg_ll;
    private TextView mk_email_reg_tv;
    private TextView mk_email_get_psd_tv;
    /**
     * Each watcher sets its own flag and reads the other field's flag, so both fields must be
     * non-empty for the button to turn on.
     */
    private Boolean isAccountInput = false;
    private Boolean isPasswordInput = false;
    /** The password last set on the password screen, kept in memory only, for refreshUI. */
    static String email_psd = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(
                MKEmailBindActivity.this, "mk_email_account_psd_input_bind_activity"));
        mContext=this;
        findViews();
        setListeners();
        MKOverseasSDK.getInstance().setOnRefreshEmailBindAccountUIListener(new OnRefreshEmailBindAccountUIListener() {
            @Override
            public void refreshUI() {
                // Falls back to an empty string when no email account has been saved, which leaves
                // the field blank.
                String email_account = (String)MKSharedPreferencesUtil.getParam(mContext,"email_account","");
                et_email.setText(email_account);
                et_email_psd.setText(email_psd);
                // The password mask is applied again after the new text is set.
                et_email_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
    }

    private void findViews() {
        et_email = (EditText) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this, "et_email"));
        et_email_psd = (EditText) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this,  "et_email_psd"));


        // The password is masked from the start.
        et_email_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mk_email_btn = (Button) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this, "mk_email_btn"));
        mk_back_ll =  (LinearLayout) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this,  "mk_back_ll"));
        mk_back_img =  (ImageView) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this,  "mk_back_img"));
        mk_email_get_psd_ll =  (LinearLayout) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this,  "mk_email_get_psd_ll"));
        mk_email_reg_ll =  (LinearLayout) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this,  "mk_email_reg_ll"));
        mk_email_reg_tv =  (TextView) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this,  "mk_email_reg_tv"));
        mk_email_get_psd_tv =  (TextView) findViewById(MKResourceUtil.getId(MKEmailBindActivity.this,  "mk_email_get_psd_tv"));
        et_email.requestFocus();

        et_email.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing "a" with the password still empty sets isAccountInput true, but
                // isPasswordInput is false, so the button stays disabled and grey.
                if (s.toString().length() > 0){
                    isAccountInput=true;
                }else {
                    isAccountInput=false;
                }
                // Uses this field's current text together with the other field's flag, because the
                // other flag is updated only when that field changes.
                if(s.toString().length() > 0 && isPasswordInput){
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                }else{
                    mk_email_btn.setEnabled(false);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_email_psd.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the email watcher: deleting the last password character disables the
                // button whatever is in the email field.
                if (s.toString().length() > 0){
                    isPasswordInput=true;
                }else {
                    isPasswordInput=false;
                }
                if(s.toString().length() > 0 && isAccountInput){
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                }else{
                    mk_email_btn.setEnabled(false);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void setListeners() {
        mk_back_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MKEmailBindActivity.this.finish();
            }
        });
        mk_back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                MKEmailBindActivity.this.finish();
            }
        });
        mk_email_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A fast repeat tap is ignored, so only one bind request is sent.
                if(MKCommonUtil.isFastDoubleClick()){
                    return;
                }

                Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
                Matcher matcher = pattern.matcher(et_email.getText().toString().trim());
                if (matcher.matches()) {
                    String bindEmailAdress="";
                    String bindEmailPsd="";
                    bindEmailAdress = et_email.getText().toString().trim();
                    // The password is trimmed as well, so leading and trailing spaces are dropped
                    // before hashing.
                    bindEmailPsd = et_email_psd.getText().toString().trim();
                    try {
                        String md5Psd = MKStringUtils.md5(bindEmailPsd);
                        // The email path passes an empty token and puts the password hash in the
                        // last argument, with bind type 6.
                        MKOverseasSDK.getInstance().goThreadBind(MKEmailBindActivity.this, bindEmailAdress, "", 6, md5Psd);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Shown only when the regex fails; the fields keep their text.
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv")))
                            .show();
                }
            }
        });

        mk_email_reg_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(MKCommonUtil.isFastDoubleClick()){
                    return;
                }
                // This screen is hidden, not finished, before the registration screen opens.
                MKEmailBindActivity.this.hide();
                MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
            }
        });

        mk_email_reg_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(MKCommonUtil.isFastDoubleClick()){
                    return;
                }
                MKEmailBindActivity.this.hide();
                MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
            }
        });

        mk_email_get_psd_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(MKCommonUtil.isFastDoubleClick()){
                    return;
                }
                MKEmailBindActivity.this.hide();
                // The flag is set before the retrieval screen opens.
                MKOverseasSDK.getInstance().setBindRetrievePsd(true);
                MKOverseasSDK.getInstance().goEmailRetrievePsdActivity();
            }
        });
        mk_email_get_psd_ll.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(MKCommonUtil.isFastDoubleClick()){
                    return;
                }
                MKEmailBindActivity.this.hide();
                MKOverseasSDK.getInstance().setBindRetrievePsd(true);
                MKOverseasSDK.getInstance().goEmailRetrievePsdActivity();
            }
        });
    }
    @Override
    protected void onResume() {
        // Focus goes back to the email field each time the screen resumes.
        et_email.requestFocus();
        // Same rule as the bind-account screen: skipped on API 26, portrait when the SDK's
        // orientation is 0, landscape otherwise.
        if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            if(MKOverseasSDK.getInstance().getScreenOrientation()==0){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else{
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so the SDK does not refill fields on a destroyed activity.
        MKOverseasSDK.getInstance().setOnRefreshEmailBindAccountUIListener(null);
    }
}
