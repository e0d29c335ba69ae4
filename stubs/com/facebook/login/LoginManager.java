// Stand-in for Facebook's LoginManager (no Facebook app or server here). logInWithReadPermissions
// starts an Intent with action "com.facebook.login.LOGIN" (extras "permissions", "callingPackage")
// for result with request code 64206. The CallbackManager given to registerCallback hands that
// result to the callback: RESULT_OK with an Intent whose extras carry "id" (and "token") gives
// onSuccess with a LoginResult whose AccessToken holds them; anything else (RESULT_CANCELED, no
// Intent, no "id") gives onCancel. If no activity takes the Intent, onError is posted to the main
// looper. logOut drops the remembered token.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    static final int LOGIN_REQUEST_CODE = 64206;
    static final String ACTION_LOGIN = "com.facebook.login.LOGIN";

    private static final LoginManager INSTANCE = new LoginManager();

    private AccessToken currentAccessToken;
    private FacebookCallback<LoginResult> lastCallback;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        lastCallback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE,
                (resultCode, data) -> onLoginResult(resultCode, data, callback));
    }

    public void logOut() {
        currentAccessToken = null;
        System.out.println("Facebook LoginManager logOut");
    }

    /**
     * Here only an activity for this action can log in; the real LoginManager starts the SDK's own
     * FacebookActivity.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putStringArrayListExtra("permissions",
                permissions == null ? new ArrayList<>() : new ArrayList<>(permissions));
        intent.putExtra("callingPackage", activity.getPackageName());
        System.out.println("Facebook LoginManager logInWithReadPermissions " + permissions);
        try {
            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            FacebookCallback<LoginResult> callback = lastCallback;
            if (callback != null) {
                FacebookException error = new FacebookException("Log in attempt failed: no login activity");
                new Handler(Looper.getMainLooper()).post(() -> callback.onError(error));
            }
        }
    }

    private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        String id = data == null ? null : data.getStringExtra("id");
        if (resultCode != Activity.RESULT_OK || id == null) {
            System.out.println("Facebook login cancelled resultCode=" + resultCode);
            callback.onCancel();
            return;
        }
        currentAccessToken = new AccessToken(data.getStringExtra("token"), id);
        System.out.println("Facebook login success userId=" + id);
        callback.onSuccess(new LoginResult(currentAccessToken));
    }
}
