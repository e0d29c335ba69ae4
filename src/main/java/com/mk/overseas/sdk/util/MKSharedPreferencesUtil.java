/*
 * Stores, removes and reads simple values in one private SharedPreferences file named by
 * FILE_NAME, choosing the typed put or get call from the runtime class of the value or default
 * passed in.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class MKSharedPreferencesUtil {

	/**
	 * 保存在手机里面的文件名
	 */
	private static final String FILE_NAME = "share_date";

	/**
	 * 保存数据的方法，我们需要拿到保存数据的具体类型，然后根据类型调用不同的保存方法
	 * 
	 * @param context
	 * @param key
	 * @param object
	 */
	public static void setParam(Context context, String key, Object object) {

		// Only String, Integer, Boolean, Float and Long are written; any other type puts nothing,
		// though commit still runs, and a null object throws at getClass.
		String type = object.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();

		if ("String".equals(type)) {
			editor.putString(key, (String) object);
		} else if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) object);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) object);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) object);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) object);
		}

		editor.commit();
	}
	
	/**
	 * 从手机中移除数据
	 * 
	 * @param context
	 * @param key
	 */
	public static void removeParam(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// A null or empty key returns before anything is removed or committed.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 获取保存的数据
	 * 
	 * @param context
	 * @param key
	 * @param defaultObject
	 * @return
	 */
	public static Object getParam(Context context, String key, Object defaultObject) {
		// The default's class picks the getter, so it must match the type stored under the key;
		// reading an int entry with a Long default makes SharedPreferences throw
		// ClassCastException.
		String type = defaultObject.getClass().getSimpleName();
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, context.MODE_PRIVATE);

		if ("String".equals(type)) {
			return sp.getString(key, (String) defaultObject);
		} else if ("Integer".equals(type)) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if ("Boolean".equals(type)) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if ("Float".equals(type)) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if ("Long".equals(type)) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// Any other default type gives null instead of the default.
		return null;
	}

}
