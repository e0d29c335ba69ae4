/*
 * Collects a new password for an email account whose address and verification code arrive as
 * intent extras, then sends it down one of four paths chosen from SDK state. findViews reads the
 * SDK's activity state and retrieve-password flag once to set the title, the button text and
 * titleType, and the submit listener later branches on titleType. The password is MD5-hashed
 * before it reaches login, bind or the change-password request, and a show/hide toggle swaps the
 * field's transformation method. On a successful change, the related email screens are finished
 * and an optional refresh listener is called.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.http.MKLoadingHandler;
import com.mk.overseas.sdk.http.api.MKEmailChangePsdMethod;
import com.mk.overseas.sdk.util.MKActivityManager;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import java.security.NoSuchAlgorithmException;

import org.json.JSONException;
import org.json.JSONObject;

public class MKEmailPsdActivity extends MKBaseActivity {
    private Context mContext;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    private Button mk_email_btn;
    private EditText et_email_code;
    private ImageView et_email_psd_show_img;
    private TextView mk_email_other_tv;
    private String email_account;
    private String email_code;
    private TextView mk_email_title_tv;
    private int titleType=1;//1注册 2绑定邮箱 3忘记密码 4修改已绑定邮箱的登录密码
    private Boolean is_show_passwd=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_psd_input_activity"));
        mContext = this;
        // Both extras are read through getExtras() without a null check, so the launching intent
        // must carry a Bundle; a missing key leaves the field null and it is passed on unchanged.
        this.email_account=getIntent().getExtras().getString("email_account");
        this.email_code=getIntent().getExtras().getString("email_code");
        // findViews must run before setListeners: it assigns every view field the listeners use
        // and sets titleType, which the submit handler reads.
        findViews();
        setListeners();


    }

    private void findViews() {
        et_email_code = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email_code"));
        // The field starts masked, matching is_show_passwd=false and the closed-eye icon set
        // below; the toggle relies on the two staying in step.
        et_email_code.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mk_email_btn = (Button) findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        mk_back_ll = (LinearLayout) findViewById(MKResourceUtil.getId(mContext, "mk_back_ll"));
        mk_back_img= (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        et_email_psd_show_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "et_email_psd_show_img"));
        et_email_psd_show_img.setBackgroundResource(MKResourceUtil.getDrawable("mk_email_psd_close_img"));
        mk_email_other_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_other_tv"));
        mk_email_title_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_title_tv"));

        // State 0 or not, crossed with the retrieve-password flag, gives the four titleType
        // values: 0 with retrieve gives 3, 0 alone gives 1, non-zero with retrieve gives 4,
        // non-zero alone gives 2. Only the non-zero branches relabel the button.
        if (MKOverseasSDK.getInstance().getActivityState() == 0) {
            if (MKOverseasSDK.getInstance().getRetrievePsd()) {
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_forgot_psd_title_tv")));
                mk_email_other_tv.setVisibility(View.VISIBLE);
                titleType=3;
            } else {
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_register_title_tv")));
                mk_email_other_tv.setVisibility(View.GONE);
                titleType=1;
            }

        } else {
            if(MKOverseasSDK.getInstance().getRetrievePsd()){
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_forgot_psd_title_tv")));
                mk_email_btn.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_confirm_change_tv")));
                mk_email_other_tv.setVisibility(View.VISIBLE);
                titleType=4;
            }else{
                mk_email_title_tv.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_bind_title_tv")));
                mk_email_other_tv.setVisibility(View.GONE);
                mk_email_btn.setText(mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_confirm_bind_tv")));
                titleType=2;
            }
        }

        // Nothing here sets the button's state before the first edit, so until then it keeps
        // whatever state the layout gives it.
        et_email_code.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Lengths 6 through 16 enable the button: 5 characters disable it, 6 enable it,
                // and 17 disable it again. Length is measured on the raw text while submit trims
                // it, so surrounding spaces count toward the minimum but are not sent.
                if (s.toString().length() > 5&&s.toString().length()<17) {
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
                // Repeated taps within the utility's double-click window are ignored, so one press
                // cannot start two requests.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // Trimmed here, so spaces around the password reach neither the hash nor the copy
                // kept for the bind page.
                final String passwd = et_email_code.getText().toString().trim();

                //邮箱密码只留在内存中，供绑定页回填
                MKEmailBindActivity.email_psd = passwd;
                //存储邮箱账号
                MKSharedPreferencesUtil.setParam(mContext,"email_account",email_account);
                try {
                    // Every request branch receives the MD5 of the trimmed text. If hashing throws
                    // NoSuchAlgorithmException, all four branches are skipped and nothing is sent.
                    String passwd_md5=MKStringUtils.md5(passwd);
                    // Types 1 and 3 share the login call and type 2 uses bind, each with the
                    // literal 6 as the fourth argument; only type 4 posts the change-password
                    // request from this class.
                    if(titleType==1){
                        MKOverseasSDK.getInstance().goThreadLogin(MKEmailPsdActivity.this,
                                email_account,
                                email_code,6,passwd_md5);
                    }else if(titleType==2){
                        MKOverseasSDK.getInstance().goThreadBind(MKEmailPsdActivity.this,
                                email_account,
                                email_code,6,passwd_md5);
                    }else if(titleType==3){
                        MKOverseasSDK.getInstance().goThreadLogin(MKEmailPsdActivity.this,
                                email_account,
                                email_code,6,passwd_md5);
                    }else if(titleType==4){
                        changeEmailPsd(email_account,email_code,passwd_md5);
                    }

                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
        });

        et_email_psd_show_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the branch below applies the new state: the
                // open-eye icon with plain text, or the closed-eye icon with masked text.
                is_show_passwd=!is_show_passwd;
                if(is_show_passwd){
                    et_email_psd_show_img.setBackgroundResource(MKResourceUtil.getDrawable("mk_email_psd_open_img"));
                    //显示密码
                    et_email_code.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    //隐藏密码
                    et_email_psd_show_img.setBackgroundResource(MKResourceUtil.getDrawable("mk_email_psd_close_img"));
                    et_email_code.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }
                et_email_code.postInvalidate();
                //切换后将EditText光标置于最后
                CharSequence charSequence = et_email_code.getText();
                // The cast needs the Spannable check; setting the selection to the text's length
                // puts the cursor after the last character.
                if (charSequence instanceof Spannable) {
                    Spannable spanText = (Spannable)charSequence;
                    Selection.setSelection(spanText, charSequence.length());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        // On Android 8.0 (API 26) no orientation is requested. On other versions the SDK setting
        // picks sensor portrait for 0 and sensor landscape for any other value, and this happens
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

    //邮箱修改登录密码
    private void changeEmailPsd(String email_account,String email_code,String passwd){
        // The email goes in open_id and the verification code in token; password here is the MD5
        // value from the submit handler, not the typed text.
        MKEmailChangePsdMethod request = new MKEmailChangePsdMethod();
        request.open_id = email_account;
        request.token = email_code;
        request.password=passwd;
        request.post(new MKLoadingHandler(this) {


            @Override
            public void onSuccess(String responseBody) {
                super.onSuccess(responseBody);
                MKLogger.i(MKBaseActivity.TAG, "changeEmailPsd:" + responseBody);
                try {
                    JSONObject body = new JSONObject(responseBody);

                    int error = body.optInt("error");
                    // A missing "error" key reads as 0 through optInt and counts as success. Any
                    // non-zero code shows the generic network-error toast and leaves every screen
                    // open.
                    if (error != 0) {
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                        return;
                    }
                    // Success closes this screen plus the code and retrieve-password screens
                    // through the app-wide activity manager, then lets a registered listener
                    // refresh the bound-account UI; with no listener set, only the screens close.
                    MKActivityManager.getAppManager().finishActivity(MKEmailPsdActivity.class);
                    MKActivityManager.getAppManager().finishActivity(MKEmailCodeActivity.class);
                    MKActivityManager.getAppManager().finishActivity(MKEmailRetrievePsdActivity.class);
                    if(MKOverseasSDK.getInstance().getOnRefreshEmailBindAccountUIListener()!=null){
                        MKOverseasSDK.getInstance().getOnRefreshEmailBindAccountUIListener().refreshUI();
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON gets the same generic toast as a non-zero
                    // error code.
                    MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // Transport failures also end in the generic toast, and this screen stays open so
                // the user can submit again.
                MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_network_error"))).show();
            }
        });
    }

}
