package com.mk.overseas.sdk.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form fields of one POST. The map is copied when the params are made, so later changes to it
 * are not sent. Entries with a null key or a null value are left out.
 */
public class MKRequestParams {

    /**
     * Keeps the source map's iteration order, so the body lists fields in that order; a HashMap
     * source has no fixed order.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

    public MKRequestParams(HashMap<String, String> source) {
        // A null source gives no fields and an empty body.
        if (source == null) {
            return;
        }
        for (Map.Entry<String, String> entry : source.entrySet()) {
            if (entry.getKey() == null || entry.getValue() == null) {
                continue;
            }
            params.put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * The application/x-www-form-urlencoded body, UTF-8, for example "a=1&b=x+y".
     */
    String getEncodedBody() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                // Spaces become + and reserved characters become %XX: "a b&c" is sent as
                // "a+b%26c".
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
        return body.toString();
    }
}
