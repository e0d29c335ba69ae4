// Stand-in for HUAWEI ID's HuaweiIdAuthParamsHelper: builds HuaweiIdAuthParams from a base set,
// adding the ID token / access token requests.
package com.huawei.hms.support.hwid.request;

public class HuaweiIdAuthParamsHelper {
    private boolean idToken;
    private boolean accessToken;

    public HuaweiIdAuthParamsHelper(HuaweiIdAuthParams base) {
        idToken = base.requestsIdToken();
        accessToken = base.requestsAccessToken();
    }

    public HuaweiIdAuthParamsHelper setIdToken() {
        idToken = true;
        return this;
    }

    public HuaweiIdAuthParamsHelper setAccessToken() {
        accessToken = true;
        return this;
    }

    public HuaweiIdAuthParams createParams() {
        return new HuaweiIdAuthParams(idToken, accessToken);
    }
}
