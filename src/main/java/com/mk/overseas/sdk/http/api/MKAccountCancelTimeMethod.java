/*
 * Request for the account cancel time path; getArgs puts uuid and token, even if null, into the
 * same args map on each call.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

//获取用户所剩时间
public class MKAccountCancelTimeMethod extends MKApiMethod {
    public String uuid;
    public String token;

    public MKAccountCancelTimeMethod() {
        method = "/login/getHwAccountCancelTime";

    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("token", token);
        return args;
    }
}
