/*
 * Shows a grid of third-party login providers for switching accounts and runs the sign-in for
 * Google or Facebook. onCreate builds the Google client and registers the Facebook callback, then
 * findViews fills the grid from the SDK's third-party login list. facebookEvent and googleEvent
 * start the flows and store the provider in the "switch_type" preference (1 for Google, 2 for
 * Facebook). Results come back through onActivityResult, which feeds Facebook's CallbackManager
 * and sends RC_SIGN_IN results to handleSignInResult. Both providers end in goThreadLogin with the
 * user id, a token and the same provider code, 1 or 2.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.mk.overseas.sdk.adapter.MKSwitchAccountAdapter;
import com.mk.overseas.sdk.util.MKConstants;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;
import com.mk.overseas.sdk.util.MKSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MKSwitchAccountActivity extends MKBaseActivity {

    private Context mContext;

    private LinearLayout mk_close_ll;
    private ImageView mk_close_img;
    private GridView mk_gridview;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code that marks the Google sign-in result in onActivityResult; Facebook results are
     * not matched on it and go through callbackManager instead.
     */
    private final static int RC_SIGN_IN = 9001;
    private MKLoadingDialog mkLoadingDialog;
    private MKSwitchAccountAdapter mkAdapter;

    /**
     * Receives every activity result in onActivityResult so that the Facebook callback registered
     * in onCreate can fire.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(MKResourceUtil.getLayout(this, "mk_switch_account_activity_landscape"));
        mContext = this;

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext,"server_client_id")))
                .build();

        // handleSignInResult passes the ID token requested in these options to goThreadLogin;
        // without requestIdToken, getIdToken would return null.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);

        callbackManager = CallbackManager.Factory.create();

        // The callbacks run only after logInWithReadPermissions in facebookEvent, so by then
        // mkLoadingDialog, created at the end of onCreate, exists.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {

                        // Facebook path: the user id and access token from the result, with
                        // provider code 2 to match the switch_type written in facebookEvent.
                        MKOverseasSDK.getInstance().goThreadLogin(MKSwitchAccountActivity.this,
                                loginResult.getAccessToken().getUserId(),
                                loginResult.getAccessToken().getToken(),
                                2,"");

                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {

                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(FacebookException exception) {

                        // A Facebook error shows the Facebook failure toast, while a Google
                        // failure calls switchLoginFail instead.
                        mkLoadingDialog.dismiss();

                        MKOverseasSDK.getInstance()
                                .mkToast(mContext,
                                        mContext.getResources()
                                                .getString(MKResourceUtil.getString("mk_switch_account_fail_facebook")))
                                .show();
                    }
                });

        findViews();

        setListeners();

        mkLoadingDialog = new MKLoadingDialog(mContext);
    }

    private void findViews() {
        mk_close_ll = (LinearLayout)findViewById(MKResourceUtil.getId(mContext,"mk_close_ll"));
        mk_close_img = (ImageView)findViewById(MKResourceUtil.getId(mContext,"mk_close_img"));
        mk_gridview = (GridView)findViewById(MKResourceUtil.getId(mContext,"mk_gridview"));

        Map<String,String> nameStrMap = new HashMap<>();

        ArrayList<String> nameList = new ArrayList<>();

        // Each entry's "provider" field both labels a grid cell and picks its drawable, so
        // provider "google" maps to the drawable named "mk_switch_google"; an empty list gives an
        // empty grid.
        ArrayList<JSONObject> thirdLoginList = MKOverseasSDK.getInstance().getThirdLoginList();

        for(int i = 0; i < thirdLoginList.size(); i++){

            String provider = thirdLoginList.get(i).optString("provider");

            nameStrMap.put(provider, "mk_switch_" + provider);

            nameList.add(provider);
        }

        // img runs parallel to nameList: img[i] is the drawable for nameList.get(i), and a
        // repeated provider appears twice, both found through the same map entry.
        int[] img = new int[nameList.size()];

        for(int i = 0; i < nameList.size(); i++){

            MKLogger.i(TAG, nameList.get(i));

            img[i] = MKResourceUtil.getDrawable(nameStrMap.get(nameList.get(i)));
        }

        mkAdapter = new MKSwitchAccountAdapter(this, img, nameList);

        mk_gridview.setAdapter(mkAdapter);
    }

    private void setListeners() {

        // The close area and the close icon both only finish the activity.
        mk_close_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKSwitchAccountActivity.this.finish();
            }
        });

        mk_close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MKSwitchAccountActivity.this.finish();
            }
        });
    }

    public void facebookEvent(){

        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 2);

        // Logging out first drops the current Facebook session, so the login starts fresh instead
        // of reusing the cached token.
        LoginManager.getInstance().logOut();

        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "user_friends", "email"));
    }

    public void googleEvent(){

        // signOut clears the cached Google account, so the sign-in intent asks the user to choose
        // an account again.
        mGoogleSignInClient.signOut();

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();

        startActivityForResult(signInIntent, RC_SIGN_IN);

        // The result arrives later in onActivityResult, so this value is already stored when
        // handleSignInResult runs, even though it is written after the sign-in starts.
        MKSharedPreferencesUtil.setParam(mContext, "switch_type", 1);

    }

    @Override
    protected void onResume() {

        // On API 26 (Android 8.0) no orientation is requested. Otherwise the activity is locked to
        // sensor portrait or sensor landscape, matching the SDK's configured orientation.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {

            if(MKOverseasSDK.getInstance().getScreenOrientation() == MKConstants.SCREEN_PORTRAIT) {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
            else {

                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Forwarded before the request-code check, so Facebook login results reach the callback
        // registered in onCreate whatever their code.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled. Success logs in
     * with the account id, the ID token and code 1; failure reports through switchLoginFail. Both
     * paths dismiss the loading dialog.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {

            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            MKOverseasSDK.getInstance().goThreadLogin(this,
                    account.getId(),
                    account.getIdToken(),
                    1, "");

            mkLoadingDialog.dismiss();

        } catch (ApiException e) {

            mkLoadingDialog.dismiss();

            MKOverseasSDK.getInstance().switchLoginFail();
        }
    }

    /**
     * Delegates to the base activity's hide.
     */
    public void hideActivity(){

        hide();
    }
}
