/*
 * Payment verification request carrying the purchase receipt, its signature and the order details;
 * getArgs copies all ten fields into args.
 */
package com.mk.overseas.sdk.http.api;

import java.util.HashMap;

public class MKGooglePayOrderVerifyMethod extends MKApiMethod {

  /**
   * Every field defaults to "", so a field the caller never sets is sent empty rather than as
   * null.
   */
  public String token = "";
  public String uuid = "";
  public String order_token = "";
  public String pay_time = "";
  public String order_id = "";
  public String status = "";
  public String user_name = "";
  public String receipt_data = "";
  public String receipt_signature = "";
  public String server_id = "";

  public MKGooglePayOrderVerifyMethod() {
    method = "/order/google/pay";
  }

  @Override
  public HashMap<String, String> getArgs() {
    args.put("token", token);
    args.put("uuid", uuid);
    args.put("order_token", order_token);
    args.put("pay_time", pay_time);
    args.put("order_id", order_id);
    args.put("status", status);
    args.put("receipt_data", receipt_data);
    args.put("receipt_signature", receipt_signature);
    args.put("user_name", user_name);
    args.put("server_id", server_id);
    return args;
  }
}
