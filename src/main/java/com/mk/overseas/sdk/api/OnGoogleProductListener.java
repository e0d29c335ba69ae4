/*
 * Callback delivering a single product's details as a JSON string.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleProductListener {
	public void productCallback(String json);
}
