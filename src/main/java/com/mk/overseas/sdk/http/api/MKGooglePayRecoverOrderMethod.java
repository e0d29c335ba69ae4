/*
 * Reports a receipt for order recovery: getArgs sends token, uuid and receipt_data, each an empty
 * string until the caller sets it.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKGooglePayRecoverOrderMethod extends MKApiMethod {
  public String receipt_data = "";
  public String token = "";
  public String uuid = "";

  public MKGooglePayRecoverOrderMethod() {
    method = "/order/google/reportReceipt";
  }

  @Override
  public HashMap<String, String> getArgs() {
    args.put("token", token);
    args.put("uuid", uuid);
    args.put("receipt_data", receipt_data);
    return args;
  }
}
