/*
 * Request for the cancel-deletion path: getArgs copies uuid and token into the inherited args map
 * just before MKApiMethod sends it.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKAccountCancelDeleteMethod extends MKApiMethod {
    public String uuid;
    public String token;

    public MKAccountCancelDeleteMethod() {

        method = "/login/cancelDeleteHwAccount";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("token", token);
        return args;
    }
}
