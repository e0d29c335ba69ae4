/*
 * Password-retrieval screen that takes an email address, checks its format locally, and then asks
 * the server whether the account exists before moving on to the email code step. findViews binds
 * the views and keeps the submit button enabled only while the field has text. setListeners wires
 * the two back views and the submit click, which runs the format check and then checkEmailAccount.
 * In the reply, an error code, a missing data object, bad JSON or a network failure all show the
 * same toast. A status of 0 shows an invalid-account toast, and any other status hides this screen
 * and passes the address to the SDK's email code activity.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

/**
 *
 * 邮箱找回密码
 */
public class MKEmailRetrievePsdActivity extends MKBaseActivity {
    /**
     * Holds this activity so the anonymous listeners and the request callback can reach resources
     * and build toasts.
     */
    private Context mContext;
    private EditText et_email;
    private Button mk_email_btn;
    private LinearLayout mk_back_ll;
    private ImageView mk_back_img;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this,"mk_email_retrieve_psd_activity"));
        this.mContext = this;
        // The layout must be set before findViews can look up views, and findViews must run before
        // setListeners, which attaches listeners to the fields it assigns.
        findViews();
        setListeners();
    }

    /**
     * 初始化控件
     */
    private void findViews(){
        et_email = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email"));
        mk_email_btn = (Button) findViewById(MKResourceUtil.getId(mContext,"mk_email_btn"));
        mk_back_ll = (LinearLayout)findViewById(MKResourceUtil.getId(mContext,"mk_back_ll"));
        mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext,"mk_back_img"));

        // The button tracks the field on every change: any non-empty text, even only spaces,
        // enables it with the normal background, and clearing the field disables it with the grey
        // one. Before the first edit the button keeps whatever state the layout gives it.
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().length() > 0){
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

    /**
     * 监听事件
     */
    private void setListeners(){
        mk_back_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKEmailRetrievePsdActivity.this.finish();
            }
        });

        /**
         * 回退键
         */
        mk_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKEmailRetrievePsdActivity.this.finish();
            }
        });
        mk_email_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that isFastDoubleClick reports as too close to the previous one are
                // dropped, so a double tap sends only one check request.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
                Matcher matcher = pattern.matcher(et_email.getText().toString().trim());
                if(matcher.matches()){
                    String email = et_email.getText().toString().trim();
                    checkEmailAccount(email);
                }else{
                    // A format failure stays local and shows a toast; no request is sent.
                    MKOverseasSDK.getInstance().mkToast(mContext,getResources().getString(MKResourceUtil.getString(mContext,"mk_email_enter_correct_account_tv"))).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // On API level 26 exactly, no orientation is requested. On other levels the SDK's stored
        // orientation picks sensor portrait for 0 and sensor landscape for any other value.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {

        } else {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    /**
     * The trimmed address is sent in the request's device_id field, and MKLoadingHandler is built
     * with this activity. onSuccess calls its super before parsing the reply.
     */
    private void checkEmailAccount(String account){
        MKEmailAccountCheckMethod request = new MKEmailAccountCheckMethod();
        request.device_id = account;
        request.post(new MKLoadingHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                MKLogger.i(MKBaseActivity.TAG,"checkEmailAccount:"+response);
                try {
                    JSONObject jsonRoot = new JSONObject(response);
                    // optInt yields 0 when "error" is absent, so a reply without that key is
                    // treated as success and goes on to the data check.
                    final int error = jsonRoot.optInt("error");
                    if (error != 0){
                        MKOverseasSDK.getInstance().mkToast(mContext,mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_email_account_used_tv"))).show();
                        return;
                    }
                    JSONObject data = jsonRoot.optJSONObject("data");
                    if (data == null){
                        MKOverseasSDK.getInstance().mkToast(mContext,mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_email_account_used_tv"))).show();
                        return;
                    }
                    // getInt throws JSONException when status is missing or not numeric, which
                    // lands in the catch and shows the same toast as a server error.
                    int status = data.getInt("status");
                    if(status == 0){
                        MKOverseasSDK.getInstance().mkToast(mContext,mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_email_account_invalid_tv"))).show();
                    }else{
                        // This screen calls the base hide() rather than finish(), and the SDK then
                        // opens the code step with the same address.
                        MKEmailRetrievePsdActivity.this.hide();
                        MKOverseasSDK.getInstance().goEmailCodeActivity(account);
                    }
                } catch (JSONException e) {
                    MKOverseasSDK.getInstance().mkToast(mContext,mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_email_account_used_tv"))).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                MKOverseasSDK.getInstance().mkToast(mContext,mContext.getResources().getString(MKResourceUtil.getString(mContext,"mk_email_account_used_tv"))).show();
            }
        });
    }
}
