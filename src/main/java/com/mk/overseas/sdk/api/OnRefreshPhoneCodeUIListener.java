/*
 * Single callback asking the phone-code view to refresh its displayed state.
 */
package com.mk.overseas.sdk.api;

public interface OnRefreshPhoneCodeUIListener {

	public void refreshUI();
}
