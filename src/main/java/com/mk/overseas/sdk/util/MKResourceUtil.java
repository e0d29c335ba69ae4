package com.mk.overseas.sdk.util;

import android.content.Context;
import android.util.Log;

import com.mk.overseas.sdk.MKOverseasSDK;

/**
 * Looks up resource ids by name at runtime, so lookups work without the generated R class.
 * getIdentifier returns 0 when the name is not found, and callers must check for 0 before using
 * the id.
 */
public class MKResourceUtil {

	/**
	 * These overloads resolve against the given context's package; the one-argument overloads
	 * below always use the SDK application's package.
	 */
	public static int getLayout(Context context, String layoutName) {
		Log.i("Res", context.getPackageName());
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}

	public static int getString(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "string", context.getPackageName());
	}

	public static int getDrawable(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "drawable", context.getPackageName());
	}

	public static int getStyle(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "style", context.getPackageName());
	}

	public static int getId(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "id", context.getPackageName());
	}

	public static int getColor(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "color", context.getPackageName());
	}

	public static int getAttr(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "attr", context.getPackageName());
	}

	/**
	 * Styleable entries are usually not registered as named resources, so this lookup may return 0
	 * even for a declared styleable.
	 */
	public static int getStyleable(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "styleable", context.getPackageName());
	}
	
	public static int getAnim(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "anim", context.getPackageName());
	}
	
	public static int getDimen(Context context, String layoutName) {
		return context.getResources().getIdentifier(layoutName, "dimen", context.getPackageName());
	}

	/**
	 * Calls into MKOverseasSDK twice per lookup; both calls need an initialized SDK context, or
	 * the chain fails before getIdentifier is reached.
	 */
	public static int getLayout(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "layout", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getString(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "string", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getDrawable(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "drawable", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getStyle(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "style", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getId(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "id", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getColor(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "color", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getAttr(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "attr", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getStyleable(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "styleable", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getAnim(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "anim", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}
	
	public static int getDimen(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "dimen", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}
}
