/*
 * Asks the user to sign in again after a stored third-party login has become invalid, reading the
 * earlier login type from the "third_login_type" preference to pick the message and the main
 * button's action. Google sign-in goes out through startActivityForResult and comes back through
 * onActivityResult into handleSignInResult. Facebook results are routed from onActivityResult
 * through callbackManager to the callback registered in onCreate. Both paths pass the account id
 * and token to MKOverseasSDK.goThreadLogin with type 1 (Google) or 2 (Facebook), or call
 * loginFail, and both dismiss the loading dialog that the starting click showed. Email choices
 * close this screen and open the email login screen instead.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.Arrays;

public class MKLoginInvalidActivity extends MKBaseActivity
{

    private Button btn_gologin;

    private LinearLayout mk_google_ll;

    private LinearLayout mk_facebook_ll;

    private ImageView mk_google_img;

    private ImageView mk_facebook_img;

    private TextView mk_login_invalid_text;

    private LinearLayout mk_email_ll;

    private ImageView mk_email_img;

    private Context mContext;
    /**
     * Shared by every Google and Facebook click, which shows it, and by each login outcome, which
     * dismisses it.
     */
    private MKLoadingDialog mkLoadingDialog;
    //三方登录类型
    private int logintype;
    /**
     * Request code on the Google sign-in intent; onActivityResult uses it to tell the Google
     * result apart from results meant for callbackManager.
     */
    private static final int RC_SIGN_IN = 9001;
    private GoogleSignInClient mGoogleSignInClient;
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The SDK's configured orientation picks the portrait or landscape layout; both must
        // define every id looked up in findViews, because the lookups are used without null
        // checks.
        if (MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT)
        {
            //竖屏
            setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity"));
        }else {
            //横屏
            setContentView(MKResourceUtil.getLayout(this, "mk_login_invalid_activity_landscape"));
        }

        mContext = this;

        // Requests the email and an ID token for the server client id held in the app's string
        // resources; handleSignInResult later sends that ID token to goThreadLogin.
        GoogleSignInOptions gso =
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestEmail()
                        .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                        .build();

        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        callbackManager = CallbackManager.Factory.create();
        // This callback fires only after onActivityResult has passed a Facebook result to
        // callbackManager, never directly from a click.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Sends the Facebook user id and access token with type 2, the same code that
                // third_login_type uses for Facebook.
                MKOverseasSDK.getInstance().goThreadLogin(MKLoginInvalidActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2,"");
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onCancel() {
                MKOverseasSDK.getInstance().loginFail();
                mkLoadingDialog.dismiss();
            }

            @Override
            public void onError(FacebookException e) {
                mkLoadingDialog.dismiss();
                MKOverseasSDK.getInstance().loginFail();
            }
        });
        // findViews sets click listeners that use mkLoadingDialog, which is created two lines
        // below; this works because no click can be delivered before onCreate returns.
        findViews();
        MKOverseasSDK.getInstance().setLoginInvaildIn(true);
        mkLoadingDialog = new MKLoadingDialog(mContext);
    }

    /**
     * Binds the views, hides each login row whose open state in the SDK is anything other than 1,
     * and sets the message and the main button's action from the stored login type.
     */
    private void findViews()
    {
        mk_login_invalid_text = findViewById(MKResourceUtil.getId(mContext, "mk_login_invalid_text"));
        btn_gologin = findViewById(MKResourceUtil.getId(mContext, "btn_gologin"));
        mk_google_ll = findViewById(MKResourceUtil.getId(mContext, "mk_google_ll"));
        mk_facebook_ll = findViewById(MKResourceUtil.getId(mContext, "mk_facebook_ll"));
        mk_google_img = findViewById(MKResourceUtil.getId(mContext, "mk_google_img"));
        mk_facebook_img = findViewById(MKResourceUtil.getId(mContext, "mk_facebook_img"));
        mk_email_ll = findViewById(MKResourceUtil.getId(mContext, "mk_email_ll"));
        mk_email_img = findViewById(MKResourceUtil.getId(mContext, "mk_email_img"));

        if(MKOverseasSDK.getInstance().getGoogleOpenState() != 1){
            mk_google_ll.setVisibility(View.GONE);
        }
        if(MKOverseasSDK.getInstance().getFacebookOpenState() != 1){
            mk_facebook_ll.setVisibility(View.GONE);
        }
        if(MKOverseasSDK.getInstance().getEmailOpenState() != 1){
            mk_email_ll.setVisibility(View.GONE);
        }
        //获取登录方式
        logintype= (int) MKSharedPreferencesUtil.getParam(mContext, "third_login_type", 0);
        if(logintype==1){//谷歌登录失效
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext,"mk_login_invalid_text_google")));
        }else if(logintype==2){//脸书登录失效
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext,"mk_login_invalid_text_facebook")));
        }else if(logintype==6){//邮箱登录失效
            mk_login_invalid_text.setText(getResources().getString(MKResourceUtil.getString(mContext,"mk_login_invalid_text_email")));
        }
        btn_gologin.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap that isFastDoubleClick reports as a fast repeat is dropped before the
                // dialog is shown, so a double tap cannot start two logins.
                if (MKCommonUtil.isFastDoubleClick()) {
                    return;
                }
                mkLoadingDialog.show();
                if(logintype==1){//谷歌登录失效
                    googleEvent();
                }else if(logintype==2){//脸书登录失效
                    facebookEvent();
                }else if(logintype==6){//邮箱登录失效
                    // For email, the loading dialog shown just above is dismissed, the activity
                    // finishes and the email login screen opens.
                    mkLoadingDialog.dismiss();
                    finish();
                    MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
                }
            }
        });
        mk_google_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                mkLoadingDialog.show();
                googleEvent();

            }
        });
        mk_google_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                mkLoadingDialog.show();
                googleEvent();
            }
        });

        mk_facebook_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                mkLoadingDialog.show();
                facebookEvent();
            }
        });

        mk_facebook_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                mkLoadingDialog.show();
                facebookEvent();
            }
        });

        // Email rows show no loading dialog because nothing is awaited here: this screen closes
        // and the email login screen opens.
        mk_email_ll.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
            }
        });

        mk_email_img.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (MKCommonUtil.isFastDoubleClick())
                {
                    return;
                }
                finish();
                MKOverseasSDK.getInstance().goEmailAccountLoginActivity();
            }
        });
    }

    /**
     * Logs out of any current Facebook session first so the new login cannot reuse the old token,
     * then asks for profile, friends and email permissions; the result comes back through
     * onActivityResult.
     */
    private void facebookEvent(){
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(MKLoginInvalidActivity.this, Arrays.asList(
                "public_profile", "user_friends", "email"));
    }

    /**
     * Signs out of Google first so the sign-in flow offers account selection again instead of
     * reusing the cached account, then starts the sign-in screen under RC_SIGN_IN.
     */
    private void googleEvent(){
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onResume() {
        //26是8.0系统，禁用屏幕方向适配
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            // The SENSOR_ variants still let the screen turn 180 degrees within the chosen
            // orientation, and the request is made before super.onResume.
            if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT){
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    /**
     * Every result goes to callbackManager first so Facebook logins reach the callback from
     * onCreate; only results with RC_SIGN_IN are then read as Google sign-ins.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when sign-in failed or was cancelled; the loading dialog is
     * dismissed in both cases, and only a success reaches goThreadLogin with the Google id, ID
     * token and type 1.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            MKOverseasSDK.getInstance().goThreadLogin(MKLoginInvalidActivity.this, account.getId(), account.getIdToken(), 1,"");
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().loginFail();
        }
    }
}
