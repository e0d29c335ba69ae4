/*
 * Callback delivering an integer result code from a subscription restore attempt.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleSubsRecoverListener {
	public void OnRestoreCallback(int code);
}
