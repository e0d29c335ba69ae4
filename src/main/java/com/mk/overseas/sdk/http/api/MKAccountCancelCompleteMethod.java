/*
 * Request for the delete-account path: getArgs puts uuid and token into the inherited args map,
 * which MKApiMethod's get or post then sends.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKAccountCancelCompleteMethod extends MKApiMethod {
    public String uuid;
    public String token;

    public MKAccountCancelCompleteMethod() {

        method = "/login/deleteHwAccount";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("token", token);
        return args;
    }
}
