// Stand-in for HUAWEI ID's HuaweiIdAuthManager (no HMS account here).
// getService(...).getSignInIntent() is an Intent with action "com.huawei.hms.hwid.SIGN_IN" (extras
// "idToken"/"accessToken" say what was asked for) for the caller to start for result.
// parseAuthResultFromIntent reads the account from the result Intent's extra "id" (the union id);
// a null Intent or a missing/empty "id" fails with ApiException status 2012 (sign-in cancelled).
// Results arrive on the main looper. signOut() always succeeds.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.StubTask;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

public final class HuaweiIdAuthManager {
    private static final String SIGN_IN_ACTION = "com.huawei.hms.hwid.SIGN_IN";
    private static final int SIGN_IN_CANCELLED = 2012;

    private HuaweiIdAuthManager() {
    }

    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService() {
            @Override
            public Intent getSignInIntent() {
                return new Intent(SIGN_IN_ACTION)
                        .putExtra("idToken", params.requestsIdToken())
                        .putExtra("accessToken", params.requestsAccessToken());
            }

            @Override
            public Task<Void> signOut() {
                return StubTask.succeedLater(null);
            }
        };
    }

    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent data) {
        String id = data == null ? null : data.getStringExtra("id");
        if (id == null || id.isEmpty()) {
            return StubTask.failLater(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return StubTask.succeedLater(new AuthHuaweiId(id));
    }
}
