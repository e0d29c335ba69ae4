/*
 * Callback delivering a raw, untyped ArrayList of products in a single call.
 */
package com.mk.overseas.sdk.api;

import java.util.ArrayList;

public interface OnGoogleProductListListener {
	public void OnProductListCallback(ArrayList productList);
}
