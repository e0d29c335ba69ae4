/*
 * Asks whether a survey is open for a role: getArgs sends role_id, server_id, uuid and
 * callbackUrl, the last under the snake-case key callback_url.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKUserSurveyInitMethod extends MKApiMethod {

    public String role_id;
    public String server_id;
    public String uuid;
    public String callbackUrl;

    public MKUserSurveyInitMethod() {

        method = "/survey/isOpen";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("role_id", role_id);
        args.put("server_id", server_id);
        args.put("uuid", uuid);
        args.put("callback_url", callbackUrl);
        return args;
    }


}
