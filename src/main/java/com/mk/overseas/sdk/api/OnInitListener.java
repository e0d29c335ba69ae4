/*
 * Callback for initialization success or failure, plus an app-exit notification.
 */
package com.mk.overseas.sdk.api;

public interface OnInitListener {
	public void initSuccess();
	public void initFail();
	public void exitAppCallBack();
}
