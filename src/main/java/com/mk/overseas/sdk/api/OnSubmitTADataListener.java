/*
 * Callback delivering a result code, an account id and a JSONObject of parameters.
 */
package com.mk.overseas.sdk.api;

import org.json.JSONObject;

public interface OnSubmitTADataListener {
	public void submitTAUserInfo(int code, String account_id, JSONObject acc_win_params);
}
