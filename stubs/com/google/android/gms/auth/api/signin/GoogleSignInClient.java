// Stand-in for Google Sign-In's GoogleSignInClient: getSignInIntent gives an Intent with action
// "com.google.android.gms.auth.GOOGLE_SIGN_IN" (extras "serverClientId", "requestEmail" from the
// options) to start for result; signOut gives an already-succeeded Task.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(ACTION_SIGN_IN);
        intent.putExtra("serverClientId", options.serverClientId);
        intent.putExtra("requestEmail", options.requestEmail);
        intent.putExtra("callingPackage", context.getPackageName());
        return intent;
    }

    /**
     * Completes at once with nothing to clear; the real signOut clears the signed-in account.
     */
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
