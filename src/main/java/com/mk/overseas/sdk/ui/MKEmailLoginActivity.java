/*
 * Runs the SDK's email login screen. onCreate sets up Google sign-in and registers a Facebook
 * login callback, then findViews wires the inputs and setListeners attaches the click handlers.
 * Email login checks the address with a regex, MD5-hashes the trimmed password and passes both to
 * MKOverseasSDK.goThreadLogin. Google and Facebook logins run through their own SDK flows, return
 * through onActivityResult and end in the same goThreadLogin call with a different numeric type.
 * Two flags shared by the text watchers keep the login button enabled only while both fields hold
 * text.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.mk.overseas.sdk.MKOverseasSDK;
import com.mk.overseas.sdk.adapter.MKEmailAccountListAdapter;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;
import com.mk.overseas.sdk.util.MKStringUtils;

import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Description:邮箱账号登录页面activity
 */

public class MKEmailLoginActivity extends MKBaseActivity {
    /**
     * Always this activity, used wherever a Context is needed.
     */
    private Context mContext;
    private EditText et_email;// 邮箱地址输入框
    private EditText et_email_psd;// 邮箱密码输入框
    private Button mk_email_btn;//邮箱登录按钮
    private ListView mk_email_account_listview;//邮箱帐号历史LISTVIEW
    private TextView mk_email_reg_tv;//邮箱帐号注册tv
    private TextView mk_email_get_psd_tv;//找回密码tv
    private ImageView mk_back_img;//返回
    private ImageView mk_email_account_img;//帐号历史向上或向下箭头
    private ImageView mk_google_img;//谷歌登录入口
    private ImageView mk_facebook_img;//facebook登录入口
    /**
     * Shown when a Google or Facebook login starts; the success, cancel and failure paths of both
     * logins dismiss it.
     */
    private MKLoadingDialog mkLoadingDialog;
    CallbackManager callbackManager;// facebook回调管理类
    private GoogleSignInClient mGoogleSignInClient;//谷歌登录类
    /**
     * Request code for the Google sign-in intent, so onActivityResult can tell that result apart
     * from the rest.
     */
    private static final int RC_SIGN_IN = 9001;
    private List<String> accountInfoList;//邮箱帐号历史
    /**
     * 帐号是否输入
     */
    private Boolean isAccountInput = false;
    /**
     * 密码是否输入
     */
    private Boolean isPasswordInput = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(this, "mk_email_account_psd_input_login_activity"));
        // mContext must be set before the Google options below, because the server client id is
        // resolved through it; requesting the ID token is what later fills account.getIdToken().
        mContext = this;
        // 配置google登录参数
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id"))).build();
        // google登录客户端
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        // Each activity result is passed to callbackManager in onActivityResult, which routes the
        // Facebook one to the callback registered here.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, // facebook返回结果监听
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        // On Facebook success the user id and access token are the credentials,
                        // with type 2 and an empty last argument; facebookEvent stores the same 2
                        // as switch_type.
                        MKOverseasSDK.getInstance().goThreadLogin(MKEmailLoginActivity.this,
                                loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2, "");
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(final FacebookException exception) {
                        mkLoadingDialog.dismiss();
                        MKOverseasSDK.getInstance().mkToast(MKEmailLoginActivity.this.mContext,
                                mContext.getResources().getString(MKResourceUtil.getString("mk_switch_account_fail_facebook"))).show();

                    }
                });
        // Created before setListeners runs, so it exists by the time any login click or callback
        // can use it.
        mkLoadingDialog = new MKLoadingDialog(mContext);
        // 邮箱帐号历史
        accountInfoList = MKOverseasSDK.getInstance().getEmailAccountList();
        findViews();
        setListeners();
    }

    private void findViews() {
        et_email = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email"));
        et_email_psd = (EditText) findViewById(MKResourceUtil.getId(mContext, "et_email_psd"));
        et_email_psd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mk_email_btn = (Button) findViewById(MKResourceUtil.getId(mContext, "mk_email_btn"));
        mk_back_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_back_img"));
        // When getLoginInvaildIn is true the back arrow is hidden, and onKeyDown turns the back
        // key into moving the task to the background.
        if (MKOverseasSDK.getInstance().getLoginInvaildIn()) {
            mk_back_img.setVisibility(View.GONE);
        }
        mk_email_account_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_email_account_img"));
        mk_google_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_google_img"));
        mk_facebook_img = (ImageView) findViewById(MKResourceUtil.getId(mContext, "mk_facebook_img"));
        mk_email_reg_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_reg_tv"));
        mk_email_get_psd_tv = (TextView) findViewById(MKResourceUtil.getId(mContext, "mk_email_get_psd_tv"));
        mk_email_account_listview = (ListView) findViewById(MKResourceUtil.getId(mContext, "mk_email_account_listview"));
        //google登录入口状态
        if (MKOverseasSDK.getInstance().getGoogleOpenState() != 1) {
            mk_google_img.setVisibility(View.GONE);
        }
        //facebook登录入口状态
        if (MKOverseasSDK.getInstance().getFacebookOpenState() != 1) {
            mk_facebook_img.setVisibility(View.GONE);
        }
        // The first history entry fills the email field. The history arrow is hidden and made
        // unclickable when the list is null, empty or holds one entry. For example, with two saved
        // addresses the first is shown and the arrow stays so the second can be picked.
        if (accountInfoList != null && accountInfoList.size() > 0) {
            et_email.setText(accountInfoList.get(0));
            if (accountInfoList.size() <= 1) {
                //帐号历史
                mk_email_account_img.setVisibility(View.GONE);
                mk_email_account_img.setClickable(false);
            }
        } else {
            mk_email_account_img.setVisibility(View.GONE);
            mk_email_account_img.setClickable(false);
        }
        // The setText above ran before the watcher was attached, so the flag is set by hand;
        // otherwise a prefilled address would not count once a password is typed.
        if (et_email.getText().toString().trim().length() > 0)
            isAccountInput = true;
        et_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is checked without trimming, so a field of only spaces counts as input.
                // The button is enabled only when this field has text and the password flag is
                // set; emptying either field greys it out again.
                if (s.toString().length() > 0) {
                    isAccountInput = true;
                } else {
                    isAccountInput = false;
                }
                if (s.toString().length() > 0 && isPasswordInput) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                } else {
                    mk_email_btn.setEnabled(false);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_grey_btn_shape"));

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_email_psd.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the email watcher: this sets the password flag and checks the account
                // flag, so whichever field is edited last decides the button state.
                if (s.toString().length() > 0) {
                    isPasswordInput = true;
                } else {
                    isPasswordInput = false;
                }
                if (s.toString().length() > 0 && isAccountInput) {
                    mk_email_btn.setEnabled(true);
                    mk_email_btn.setBackgroundResource(MKResourceUtil.getDrawable("mk_editor_btn_shape"));
                } else {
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
     * 帐号历史列表设置ADAPTER
     */
    private void listViewAdapter() {
        // A new adapter is built on each arrow click and given the email field, the arrow and the
        // list so it can act on them.
        MKEmailAccountListAdapter adapter = new MKEmailAccountListAdapter(MKEmailLoginActivity.this, accountInfoList);
        mk_email_account_listview.setAdapter(adapter);
        adapter.et_email = et_email;
        adapter.mk_email_account_img = mk_email_account_img;
        adapter.listView = mk_email_account_listview;
        // bottom_height is the screen space below the email field: screen height minus the field's
        // top y minus its height. For example, 1920 - 600 - 120 = 1200 pixels. It is measured at
        // click time, after layout.
        int[] location = new int[2];//获取在整个屏幕上的xy坐标
        et_email.getLocationOnScreen(location);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        adapter.bottom_height = dm.heightPixels - location[1] - et_email.getHeight();
        adapter.setHeight();
    }

    private void setListeners() {

        mk_back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mk_email_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Returns early when isFastDoubleClick reports a rapid repeat tap; the Google,
                // Facebook, register and retrieve handlers use the same guard.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");//正则表达式
                Matcher matcher = pattern.matcher(et_email.getText().toString().trim());//正则验证器
                if (matcher.matches()) {//进行正则匹配
                    String email = et_email.getText().toString().trim();
                    // The password is trimmed, so leading and trailing spaces are dropped before
                    // hashing.
                    String psd = et_email_psd.getText().toString().trim();

                    String md5Psd = null;
                    // goThreadLogin gets the email as the id, an empty token, type 6 and the MD5
                    // hash. If md5 throws NoSuchAlgorithmException, no login call is made and the
                    // exception is only printed.
                    try {
                        md5Psd = MKStringUtils.md5(psd);
                        MKOverseasSDK.getInstance().goThreadLogin(MKEmailLoginActivity.this, email, "", 6, md5Psd);
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }

                } else {
                    // An address that fails the regex shows a toast and sends nothing.
                    MKOverseasSDK.getInstance().mkToast(MKEmailLoginActivity.this.mContext,
                            mContext.getResources().getString(MKResourceUtil.getString(mContext, "mk_email_enter_correct_account_tv")))
                            .show();
                }
            }
        });
        mk_email_account_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listViewAdapter();
                // Toggles the history list: hiding it shows the down arrow, and showing it shows
                // the up arrow.
                if (mk_email_account_listview.getVisibility() == View.VISIBLE) {
                    mk_email_account_img.setImageResource(MKResourceUtil.getDrawable("mk_email_down_img"));
                    mk_email_account_listview.setVisibility(View.GONE);
                } else {
                    mk_email_account_img.setImageResource(MKResourceUtil.getDrawable("mk_email_up_img"));
                    mk_email_account_listview.setVisibility(View.VISIBLE);
                }

            }
        });
        mk_google_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                mkLoadingDialog.show();
                googleEvent();

            }
        });
        mk_facebook_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                mkLoadingDialog.show();
                facebookEvent();

            }
        });

        mk_email_reg_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                // The register and password-retrieval entries both call hide() before asking the
                // SDK to open the next screen.
                MKEmailLoginActivity.this.hide();
                MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
            }
        });
        mk_email_get_psd_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                MKEmailLoginActivity.this.hide();
                MKOverseasSDK.getInstance().goEmailRetrievePsdActivity();
            }
        });
    }

    /**
     * facebook 登录事件
     */
    private void facebookEvent() {
        // switch_type is stored as 2 before login starts, the same type the Facebook success
        // callback passes to goThreadLogin.
        MKSharedPreferencesUtil.setParam(this.mContext, "switch_type", 2);
        // Logs out of Facebook first, then asks for public_profile, user_friends and email read
        // permissions. The result comes back through onActivityResult and callbackManager.
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    /**
     * google账号登录
     */
    private void googleEvent() {
        // Signs out the cached Google account, starts the sign-in intent under RC_SIGN_IN and
        // stores switch_type 1, the type handleSignInResult passes on success.
        mGoogleSignInClient.signOut(); // 退出谷歌登录
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
        MKSharedPreferencesUtil.setParam(this.mContext, "switch_type", 1);
    }

    @Override
    protected void onResume() {
        // The orientation request is skipped only on API 26. Elsewhere, getScreenOrientation 0
        // means sensor portrait and any other value means sensor landscape. This is set before
        // super.onResume.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            // 8.0系统上不设置屏幕方向
            if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
                //竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go to the Facebook callbackManager first; only a result with RC_SIGN_IN is
        // parsed as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * 谷歌账号登录结果
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in did not succeed. On success, the account
            // id and ID token go to goThreadLogin with type 1.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            // 登录成功，进行第三方登录
            MKOverseasSDK.getInstance().goThreadLogin(this, account.getId(), account.getIdToken(), 1, "");
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            // 谷歌登录失败
            mkLoadingDialog.dismiss();
            // A Google failure dismisses the dialog and reports through switchLoginFail, while a
            // Facebook error shows a toast instead.
            MKOverseasSDK.getInstance().switchLoginFail();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With getLoginInvaildIn true, back moves the whole task to the background and consumes
        // the key, so this screen cannot be closed with back; otherwise default handling applies.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && MKOverseasSDK.getInstance().getLoginInvaildIn()) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
