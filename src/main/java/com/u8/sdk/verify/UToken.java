/*
 * Immutable holder of the server's login answer. U8Platform.verify builds it from userID,
 * sdkUserID and token and hands it to the game's login and switch callbacks.
 */
package com.u8.sdk.verify;

/**
 * The U8 server's answer to a login check.
 */
public class UToken {

    private final int userID;
    private final String sdkUserID;
    private final String token;

    public UToken(int userID, String sdkUserID, String token) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.token = token;
    }

    public int getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getToken() {
        return token;
    }
}
