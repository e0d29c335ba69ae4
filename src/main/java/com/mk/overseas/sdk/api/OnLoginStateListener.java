/*
 * Callback for login outcome, account switch success, and binding of a numbered account type.
 */
package com.mk.overseas.sdk.api;

public interface OnLoginStateListener {
	public void loginSuccess(String userid,Boolean isNewUser);
	public void loginFail();
	public void switchLoginSuccess(String userid);
	public void bindSuccess(int type);
}
