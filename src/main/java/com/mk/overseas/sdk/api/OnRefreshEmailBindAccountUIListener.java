/*
 * Single callback asking the email bind-account view to refresh its displayed state.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshEmailBindAccountUIListener {
	public void refreshUI();
}
