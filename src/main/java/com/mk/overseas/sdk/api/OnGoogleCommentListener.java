/*
 * Callback reporting whether a Google comment request succeeded or failed.
 */
package com.mk.overseas.sdk.api;

public interface OnGoogleCommentListener {
	public void googleCommentSuceess();
	public void googleCommentFail();
}
