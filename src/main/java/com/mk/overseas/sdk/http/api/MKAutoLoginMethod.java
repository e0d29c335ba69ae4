/*
 * Auto-login request for a saved account: getArgs puts uuid and token into args, which MKApiMethod
 * then sends to the versioned login path.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKAutoLoginMethod extends MKApiMethod {
    public String uuid;
    public String token;


    public MKAutoLoginMethod() {

        method = "/v1.4.1/login/hw";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("token", token);
        return args;
    }
}
