/*
 * Role info request for an account: getArgs puts uuid and token into args, null values included,
 * before sending.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKGetRoleInfoMethod extends MKApiMethod {
    public String uuid;
    public String token;

    public MKGetRoleInfoMethod() {
        method = "/login/getHwRoleInfo";

    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("token", token);
        return args;
    }
}
