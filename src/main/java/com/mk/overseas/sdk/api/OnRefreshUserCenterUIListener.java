/*
 * Callback asking the user center to refresh, passing an integer icon value.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshUserCenterUIListener {
	public void refreshUI(int icon);
}
