/*
 * Requests an email verification code: open_id and type "6" are always sent, and ticket and
 * randstr only when set.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKEmailGetCodeMethod extends MKApiMethod {

    public String open_id;
    public String ticket;
    public String randstr;
    public String type;


    public MKEmailGetCodeMethod() {
        method = "/v1.4.1/login/hwThirdAccountVerifyCode";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("open_id", open_id);
        args.put("type", "6");//第三方绑定渠道,6:邮箱
        // Null or empty values are skipped, but a value put by an earlier call on the same object
        // stays in args.
        if (null != ticket && ticket.length() > 0) {
            args.put("ticket", ticket);
        }
        if (null != randstr && randstr.length() > 0) {
            args.put("randstr", randstr);
        }
        return args;
    }
}
