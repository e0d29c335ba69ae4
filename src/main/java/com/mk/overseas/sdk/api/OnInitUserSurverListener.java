/*
 * Callback reporting at initialization whether tracking is allowed, as a Boolean.
 */
package com.mk.overseas.sdk.api;

public interface OnInitUserSurverListener {
	public void initUserSurver(Boolean isCanTracking);
}
