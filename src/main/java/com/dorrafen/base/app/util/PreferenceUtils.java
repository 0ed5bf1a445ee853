/*
 * Opens SharedPreferences by name, either with the caller's context or, in the shorter overloads,
 * with AppContextHolder's application context. The name-only overload uses MODE_PRIVATE.
 */
package com.dorrafen.base.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrafen.base.app.AppContextHolder;

public final class PreferenceUtils {

	private static String preferenceName = null;
	

	private PreferenceUtils() {

	}
	
	public static SharedPreferences getSharedPreferences(Context context,
			String name, int mode) {
		if (context == null) {
			throw new IllegalArgumentException("context could not be null");
		}
		// Null and empty names are both rejected with IllegalArgumentException before the platform
		// is asked for the preferences.
		if (name == null || "".equals(name)) {
			throw new IllegalArgumentException(
					"shared preferences' name could not be null");
		}
		return context.getSharedPreferences(name, mode);
	}

	public static SharedPreferences getSharedPreferences(String name) {
		return getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public static SharedPreferences getSharedPreferences(String name, int mode) {
		return getSharedPreferences(AppContextHolder.getContext().getApplicationContext(), name, mode);
	}

}
