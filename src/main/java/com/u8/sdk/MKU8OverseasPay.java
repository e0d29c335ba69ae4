/*
 * Forwards each payment request unchanged to the MKU8OverseasSDK singleton and answers every
 * method name as supported.
 */
package com.u8.sdk;

import android.app.Activity;

public class MKU8OverseasPay implements IPay {
	public MKU8OverseasPay(Activity context) {

	}

	@Override
	public void pay(PayParams params) {
		MKU8OverseasSDK.getInstance().pay(params);
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return true;
	}

}
