/*
 * Binds a push device token to an account: getArgs sends uuid, token and deviceToken, the last
 * under its camel-case key.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKPushTokenCommitMethod extends MKApiMethod {
    public String uuid;
    public String token;
    public String deviceToken;
    public MKPushTokenCommitMethod() {

        method = "/message/hw/bindToken";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("token", token);
        args.put("deviceToken", deviceToken);
        return args;
    }
}
