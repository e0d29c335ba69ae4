/*
 * Looks up generated resource IDs by name through Resources.getIdentifier, one method per resource
 * type: layout, string, drawable, style, id, color, attr, styleable, anim and dimen. Each type
 * comes in two forms: one takes an explicit Context and searches that context's package, the other
 * reaches the Application through MKOverseasSDK and searches its package. A result of 0 means no
 * resource of that name and type exists, so callers must check for it before inflating or loading
 * anything with the ID.
 */
package com.mk.overseas.sdk.util;

import android.content.Context;
import android.util.Log;

import com.mk.overseas.sdk.MKOverseasSDK;

public class MKResourceUtil {

	/**
	 * Logs the package name on each call, then resolves the name in that package; the name is the
	 * bare entry name, since the type is passed separately.
	 */
	public static int getLayout(Context context, String layoutName) {
		Log.i("Res", context.getPackageName());
		return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
	}

	/**
	 * Returns the ID of the string resource, not its text; the caller still has to load the text
	 * with that ID.
	 */
	public static int getString(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	public static int getDrawable(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	public static int getStyle(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	/**
	 * Finds IDs declared for views, such as those created with @+id, in the context's package.
	 */
	public static int getId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	public static int getColor(Context context, String name) {
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}

	public static int getAttr(Context context, String name) {
		return context.getResources().getIdentifier(name, "attr", context.getPackageName());
	}

	public static int getStyleable(Context context, String name) {
		return context.getResources().getIdentifier(name, "styleable", context.getPackageName());
	}
	
	public static int getAnim(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}
	
	public static int getDimen(Context context, String name) {
		return context.getResources().getIdentifier(name, "dimen", context.getPackageName());
	}

	/**
	 * Uses the Application reached through the SDK context, so these forms need MKOverseasSDK to
	 * hold a context and always search the application's own package, whatever screen is showing.
	 */
	public static int getLayout(String layoutName) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(layoutName, "layout", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getString(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "string", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getDrawable(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "drawable", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getStyle(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "style", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getId(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "id", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getColor(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "color", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getAttr(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "attr", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getStyleable(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "styleable", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}

	public static int getAnim(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "anim", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}
	
	/**
	 * Like the other name-only forms, gives 0 when no dimen of that name exists.
	 */
	public static int getDimen(String name) {
		return MKOverseasSDK.getInstance().getContext().getApplication().getResources().getIdentifier(name, "dimen", MKOverseasSDK.getInstance().getContext().getApplication().getPackageName());
	}
}
