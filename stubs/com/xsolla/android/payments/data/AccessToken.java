// Stand-in for Xsolla Payments' AccessToken: holds the pay-station token string handed to XPayments.
package com.xsolla.android.payments.data;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
