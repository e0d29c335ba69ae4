/*
 * Callback delivering a token string and a push-message JSON string.
 */
package com.mk.overseas.sdk.api;

public interface OnFirebaseTokenListener {
	public void firebaseToken(String token);
	public void firebasePushMsg(String json);
}
