// Stand-in for HUAWEI ID's HuaweiIdAuthParams: which items a sign-in asks for (no HMS here).
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParams {
    public static final HuaweiIdAuthParams DEFAULT_AUTH_REQUEST_PARAM = new HuaweiIdAuthParams(false, false);

    private final boolean idToken;
    private final boolean accessToken;

    HuaweiIdAuthParams(boolean idToken, boolean accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    public boolean requestsIdToken() {
        return idToken;
    }

    public boolean requestsAccessToken() {
        return accessToken;
    }
}
