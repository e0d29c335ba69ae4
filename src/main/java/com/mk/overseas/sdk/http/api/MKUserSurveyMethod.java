/*
 * Fetches the survey for a role: getArgs sends uuid, server_id and role_id, plus callbackUrl under
 * the key callback_url, as MKUserSurveyInitMethod does.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKUserSurveyMethod extends MKApiMethod {

    public String uuid;
    public String server_id;
    public String role_id;
    public String callbackUrl;

    public MKUserSurveyMethod() {

        method = "/survey/getSurvey";
    }

    @Override
    public HashMap<String, String> getArgs() {
        args.put("uuid", uuid);
        args.put("server_id", server_id);
        args.put("role_id", role_id);
        args.put("callback_url", callbackUrl);
        return args;
    }


}
