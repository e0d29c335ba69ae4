/*
 * Verification code check for an email account: getArgs puts open_id, the fixed type "6" and token
 * into args before MKApiMethod sends them.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKEmailCheckCodeMethod extends MKApiMethod {

    public String token;
    public String open_id;
    public String type;


    public MKEmailCheckCodeMethod() {
        method = "/v1.4.1/login/hwThirdAccountVerifyCodeCheck";

    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("open_id", open_id);
        args.put("type", "6");//第三方绑定渠道,6:邮箱
        args.put("token", token);
        return args;
    }
}
