/*
 * Thin lookups of dimensions, colors and formatted strings; the dimension lookup uses
 * AppContextHolder's context and the others use the caller's.
 */
package com.dorrafen.base.app.util;

import android.content.Context;

import com.dorrafen.base.app.AppContextHolder;

public class ResourceUtils {
	
	public static int getDimensionOffset(int resId) { 
		// getDimensionPixelOffset truncates the pixel value to an int.
		return AppContextHolder.getContext().getResources().getDimensionPixelOffset(resId);
	}
	
	public static int getColor(Context context, int resId) {
		return context.getResources().getColor(resId);
	}

	public static String getString(Context context, int resId, Object... formatArgs) {
		return context.getString(resId, formatArgs);
	}

}
