/*
 * Shows one row per third-party provider from the SDK's login list, marks each row by whether that
 * account is already bound, and lets the user bind Google, Facebook or email. Google and Facebook
 * sign-ins run through their own SDKs, and the resulting user id and token go to
 * MKOverseasSDK.goThreadBind with bind type 1 or 2. Email hands off to other screens. The SDK
 * singleton holds the shared state. Each click handler sets the bind type before starting, and the
 * refreshUI listener registered here reads that type to mark the matching row bound. A loading
 * dialog is shown on Google and Facebook clicks and dismissed in each of their result callbacks.
 */
package com.mk.overseas.sdk.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.mk.overseas.sdk.R;
import com.mk.overseas.sdk.adapter.MKBindAccountRCVAdapter;
import com.mk.overseas.sdk.api.OnRefreshBindAccountUIListener;
import com.mk.overseas.sdk.entity.MKThirdAppModel;
import com.mk.overseas.sdk.util.MKCommonUtil;
import com.mk.overseas.sdk.util.MKLogger;
import com.mk.overseas.sdk.util.MKResourceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class MKBindAccountActivity extends MKBaseActivity {
    private MKBindAccountRCVAdapter adapter;
    private MKLoadingDialog mkLoadingDialog;
    /**
     * One model per entry of thirdLoginList, added in the same order, so an adapter position is
     * also an index into that list.
     */
    private List<MKThirdAppModel> data = new ArrayList<MKThirdAppModel>();
    private Context mContext;

    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Receives the results forwarded from onActivityResult, which is the only way the Facebook
     * callback below gets invoked.
     */
    CallbackManager callbackManager;
    private Boolean isGoogleImgFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MKResourceUtil.getLayout(
                MKBindAccountActivity.this, "mk_bind_account_activity_recyclerview"));
        // Set before the sign-in options are built because the server_client_id resource lookup
        // uses it.
        mContext = this;
        // Configure sign in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getString(MKResourceUtil.getString(mContext, "server_client_id")))
                .build();

        // The client requests an ID token for server_client_id, and handleSignInResult passes that
        // token to goThreadBind.
        mGoogleSignInClient = GoogleSignIn.getClient(mContext, gso);
        //Facebook
        callbackManager = CallbackManager.Factory.create();
        // Registered once in onCreate, before any login can start; the results come back through
        // callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        MKLogger.i(TAG, "==onSuccess=" + loginResult.getAccessToken().getUserId());
                        // This is set false on the Facebook path and true on the Google success
                        // path, just before goThreadBind in each case.
                        MKOverseasSDK.getInstance().setBindGoogleBtn(false);
                        // Sends the Facebook user id and access token with bind type 2; the last
                        // argument carries a password hash only on the email path.
                        MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken(), 2, "");
                        // The dialog already exists here, because logins start only from row
                        // clicks, which happen after onCreate has finished.
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        MKLogger.i(TAG, "==onCancel=");
                        mkLoadingDialog.dismiss();
                    }

                    @Override
                    public void onError(FacebookException e) {
                        mkLoadingDialog.dismiss();
                        MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_facebook"))).show();
                    }

                });
        findViews();
        // Called back by the SDK; only the row whose provider matches the current bind type is set
        // to state 1. For example, bind type 2 updates only the facebook row, and the "update"
        // payload gives the adapter a partial change.
        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(new OnRefreshBindAccountUIListener() {
            @Override
            public void refreshUI() {
                for (int i = 0; i < data.size(); i++) {
                    switch (data.get(i).getAccountName()) {
                        case "google":
                            if (MKOverseasSDK.getInstance().getBindType() == 1) {
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                        case "facebook":
                            if (MKOverseasSDK.getInstance().getBindType() == 2) {
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                        case "email":
                            if (MKOverseasSDK.getInstance().getBindType() == 6) {
                                data.get(i).setState(1);
                                adapter.notifyItemChanged(i, "update");
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // Created after findViews, but it is used only from click handlers and sign-in callbacks,
        // which all run after onCreate returns.
        mkLoadingDialog = new MKLoadingDialog(mContext);
    }

    /**
     * Marks the Google sign-in request so that onActivityResult can pick its result out from the
     * Facebook one.
     */
    private static final int RC_SIGN_IN = 9001;



    private void findViews() {

        findViewById(MKResourceUtil.getId(mContext, "mk_close_img"))
                .setOnClickListener(v -> finish());
        findViewById(MKResourceUtil.getId(mContext, "mk_close_ll"))
                .setOnClickListener(v -> finish());


        // optString returns an empty string when "provider" is missing, so such an entry falls to
        // the default branch and shows as not bound.
        ArrayList<JSONObject> thirdLoginList = MKOverseasSDK.getInstance().getThirdLoginList();
        for (int i = 0; i < thirdLoginList.size(); i++) {
            String provider = thirdLoginList.get(i).optString("provider");
            MKThirdAppModel model = new MKThirdAppModel();
            model.setAccountName(provider);
            // Stays 0 for any provider not handled below, which gives state 0.
            int boundType = 0;
            switch (provider) {
                case "google":
                    boundType = MKOverseasSDK.getInstance().getBindGoogle();
                    break;
                case "facebook":
                    boundType = MKOverseasSDK.getInstance().getBindFacebook();
                    break;
                case "email":
                    boundType = MKOverseasSDK.getInstance().getBindEmail();
                    break;
                default:
                    break;
            }

            // 0 = not bound, 6 = bound by email, anything else = bound
            switch (boundType) {
                case 0:
                    model.setState(0);
                    break;
                case 6:
                    // A value of 6 gets state 2, kept apart from the state 1 used for any other
                    // nonzero value; for example, getBindFacebook returning 2 gives state 1.
                    model.setState(2);
                    break;
                default:
                    model.setState(1);
                    break;
            }
            // The provider string doubles as the image key.
            model.setAccountImage(provider);
            data.add(model);
        }


        recyclerView = (RecyclerView) findViewById(R.id.account_bind_rcy);
        linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new MKBindAccountRCVAdapter(data, this);
        recyclerView.setAdapter(adapter);
        // The position indexes thirdLoginList directly, which relies on data having been built
        // one-to-one from it above.
        adapter.setRecyclerItemClickListener(new MKBindAccountRCVAdapter.OnRecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                Log.i("recyclerView", "click" + thirdLoginList.get(position));

                String provider = thirdLoginList.get(position).optString("provider");

                switch (provider) {
                    case "google":
                        // A fast repeat tap is dropped before the dialog is shown, so a second
                        // sign-in is not launched.
                        if (MKCommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        mkLoadingDialog.show();
                        googleEvent();
                        break;
                    case "facebook":
                        if (MKCommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        mkLoadingDialog.show();
                        facebookEvent();
                        break;
                    // No loading dialog on this path. An email value of 6 means the account is
                    // already bound, which opens the tip screen; any other value starts
                    // registration.
                    case "email":

                        if (MKCommonUtil.isFastDoubleClick()) {
                            return;
                        }
                        if (MKOverseasSDK.getInstance().getBindEmail() == 6) {
                            MKOverseasSDK.getInstance().goEmailTipActivity(1);
                        } else {
                            emailEvent();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The bind type is set first so that refreshUI can mark the right row later. logOut drops any
     * cached Facebook session, so the login prompt runs again.
     */
    private void facebookEvent() {
        MKOverseasSDK.getInstance().setBindType(2);
        LoginManager.getInstance().logOut();
        LoginManager.getInstance().logInWithReadPermissions(
                this,
                Arrays.asList("public_profile", "user_friends", "email"));
    }

    /**
     * Sets activity state 1 and clears the bound flag, then hides this screen before the
     * registration screen opens.
     */
    private void emailEvent() {
        MKOverseasSDK.getInstance().setBindType(6);
        MKOverseasSDK.getInstance().setActivityState(1);
        MKOverseasSDK.getInstance().setEmailAccountBinded(false);
        hide();
        MKOverseasSDK.getInstance().goEmailAccountRegisterActivity();
    }

    /**
     * Signing out first stops the client from silently reusing the last account. The result
     * returns to onActivityResult under RC_SIGN_IN.
     */
    private void googleEvent() {
        MKOverseasSDK.getInstance().setBindType(1);
        mGoogleSignInClient.signOut();
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    protected void onResume() {
        // Orientation is forced on every API level except 26. A screen orientation of 0 gives
        // portrait, and any other value gives landscape.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            if (MKOverseasSDK.getInstance().getScreenOrientation() == 0) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded for every request code so the Facebook callback can fire; only RC_SIGN_IN is
        // treated as a Google result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> task) {
        try {
            // getResult throws ApiException when sign-in fails or is cancelled, which sends
            // control to the catch block.
            GoogleSignInAccount account = task.getResult(ApiException.class);
            MKOverseasSDK.getInstance().setBindGoogleBtn(true);
            MKOverseasSDK.getInstance().goThreadBind(MKBindAccountActivity.this, account.getId(), account.getIdToken(), 1, "");
            mkLoadingDialog.dismiss();
        } catch (ApiException e) {
            MKLogger.i(TAG, "signInResult:failed code=" + e.getStatusCode());
            MKLogger.i(TAG, "message=" + e.getStatusMessage());
            mkLoadingDialog.dismiss();
            MKOverseasSDK.getInstance().mkToast(mContext, mContext.getResources().getString(MKResourceUtil.getString("mk_bind_account_fail_google"))).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the listener so the SDK no longer calls refreshUI on a destroyed activity.
        MKOverseasSDK.getInstance().setOnRefreshBindAccountUIListener(null);
    }
}
