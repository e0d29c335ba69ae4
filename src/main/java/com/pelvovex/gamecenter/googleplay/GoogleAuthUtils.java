/*
 * Runs Google sign-in for an activity and reports the outcome to a single listener. Init must be
 * called first, because doLogin uses the client it stores. doLogin opens the sign-in screen with
 * request code RC_SIGN_IN. The host activity must then pass its onActivityResult arguments to
 * handleActivityResult, which reads the account from the result intent and calls the listener. The
 * client and listener are static, so a second doLogin replaces the listener that the pending
 * result will reach.
 */
package com.pelvovex.gamecenter.googleplay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.pelvovex.gamelib.hxbb.R;

public final class GoogleAuthUtils {
    private static String TAG = "GoogleAuthUtils";
    /**
     * This request code is matched in handleActivityResult; results with any other code are left
     * to the caller.
     */
    static final int RC_SIGN_IN = 9001;
    private static GoogleSignInClient mGoogleSignInClient;
    private static ILoginListener _listener;


    public interface ILoginListener {
        void onLoginSuccess(GoogleSignInAccount account);
        void onLoginFailure();
    }

    /**
     * Builds a client that requests an ID token and the email address; doLogin dereferences this
     * client, so it must run before any login attempt.
     */
    public static void Init(Activity activity) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(activity, gso);
    }

    public static void doLogin(final Activity activity, ILoginListener listener) {
        _listener = listener;

        // With no connection, the listener gets onLoginFailure at once and no sign-in screen
        // opens.
        if (!isDeviceOnline(activity)) {
            Toast.makeText(activity, "No network connection available", Toast.LENGTH_SHORT).show();
            if (_listener != null) {
                _listener.onLoginFailure();
            }
            return;
        }

        // Check for the presence of Google Play Services
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int code = api.isGooglePlayServicesAvailable(activity);

        if (code == ConnectionResult.SUCCESS) {
            // Clears any cached sign-in before launching the sign-in screen.
            mGoogleSignInClient.signOut();
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } else if (api.isUserResolvableError(code)) { // Recoverable error
            // Show the dialog as requested by the error, so the user can correct the issue.
            Dialog dialog = api.getErrorDialog(activity, code, 0 /* requestCode */);
            dialog.show();
            // The listener is told of failure while the resolution dialog is still open, so a
            // retry after the user fixes the issue needs a new doLogin call.
            if (_listener != null) {
                _listener.onLoginFailure();
            }
        } else { // Unrecoverable error
            Toast.makeText(activity, R.string.unrecoverable_error, Toast.LENGTH_SHORT).show();
            if (_listener != null) {
                _listener.onLoginFailure();
            }
        }

    }

    /**
     * Returns true only for results of this class's sign-in request, so the caller can stop
     * handling them; false means the result belongs to another request.
     */
    public static boolean handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            Log.d(TAG, "handleActivityResult("+requestCode+","+resultCode+","+intent);
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            handleSignInResult(task);
            return true;
        }
        else
            return false;
    }


    private static void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed, which routes to onLoginFailure
            // instead of onLoginSuccess.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);


            if (_listener != null) {
                _listener.onLoginSuccess(account);
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode()+ ", msg:" + e.getMessage() + ", stackTrace:" + e.getStackTrace());
            e.printStackTrace();
            if (_listener != null) {
                _listener.onLoginFailure();
            }
        }
    }


    /**
     * Online means an active network exists and reports itself connected; a null active network
     * counts as offline.
     */
    private static boolean isDeviceOnline(Activity activity) {
        ConnectivityManager connMgr =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
}
