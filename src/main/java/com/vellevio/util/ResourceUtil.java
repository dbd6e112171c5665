/*
 * Resolves resource ids by name and type in the context's own package, with one getIdentifier
 * lookup per call. Resources.getIdentifier returns 0 when no resource of that name and type
 * exists, so every getter returns 0 for a missing name.
 */
package com.vellevio.util;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK can ship without a fixed R class.
 */
public final class ResourceUtil {

	private static int getIdentifier(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getId(Context context, String name) {
		return getIdentifier(context, name, "id");
	}

	public static int getLayoutId(Context context, String name) {
		return getIdentifier(context, name, "layout");
	}

	public static int getStringId(Context context, String name) {
		return getIdentifier(context, name, "string");
	}

	public static int getStyleId(Context context, String name) {
		return getIdentifier(context, name, "style");
	}

	public static int getDrawableId(Context context, String name) {
		return getIdentifier(context, name, "drawable");
	}

	public static int getColorId(Context context, String name) {
		return getIdentifier(context, name, "color");
	}
}
