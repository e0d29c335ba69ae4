/*
 * Callback delivering a time string on success, or signalling that fetching it failed.
 */
package com.mk.overseas.sdk.api;

public interface OnTimeListener {
	public void getTimeSuccess(String time);
	public void getTimeFail();
}
