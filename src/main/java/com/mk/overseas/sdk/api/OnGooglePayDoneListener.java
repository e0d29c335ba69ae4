/*
 * Callback delivering a Google payment result code together with its order information.
 */
package com.mk.overseas.sdk.api;

import com.mk.overseas.sdk.entity.MKGoogleOrderInfo;

public interface OnGooglePayDoneListener {
	public void payDoneCallBack(int code,MKGoogleOrderInfo orderInfo);
}
