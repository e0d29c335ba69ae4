/*
 * Creates a purchase order: account is sent under the key user_name, as an empty string if it was
 * never set.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKGooglePayGetOrderMethod extends MKApiMethod {

  public String account = "";

  public MKGooglePayGetOrderMethod() {
    method = "/v1.4.1/order/hw/add";
  }

  @Override
  public HashMap<String, String> getArgs() {
    args.put("user_name", account);
    return args;
  }
}
