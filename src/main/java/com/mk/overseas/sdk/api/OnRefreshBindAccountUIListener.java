/*
 * Single callback asking the bind-account view to refresh its displayed state.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshBindAccountUIListener {
	public void refreshUI();
}
