package com.mk.overseas.sdk.util;

import android.util.Log;

import com.mk.overseas.sdk.log.MKLoggerConfig;

/**
 * Static logging front for the SDK. Output goes to logcat only while MKLoggerConfig.isDEBUG() is
 * true, which it is until setDEBUG(false) is called.
 */
public class MKLogger {

	/**
	 * Info-level log. A null message is logged as "null" instead of making Log throw.
	 * 
	 * @param tag
	 * @param msg
	 */
	public static void i(String tag, String msg) {
		// Checked on every call, so a change made with setDEBUG applies from the next line logged.
		if (!MKLoggerConfig.isDEBUG()) {
			return;
		}
		Log.i(tag, msg == null ? "null" : msg);
	}

}
