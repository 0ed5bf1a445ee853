/*
 * Shows short toasts from text or from string resources. The overloads without a Context use
 * AppContextHolder's context and resolve resources through ResourceUtils, with optional format
 * arguments.
 */
package com.dorrafen.base.app.util;

import android.content.Context;
import android.widget.Toast;

import com.dorrafen.base.app.AppContextHolder;

public class ToastUtils {

	public static void showToast(Context context, CharSequence msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(CharSequence msg) {
		showToast(AppContextHolder.getContext(), msg);
	}
	
	public static void showToast(int resId) {
		showToast(ResourceUtils.getString(AppContextHolder.getContext(), resId));
	}
	
	public static void showToast(int resId, Object... formatArgs) {
		showToast(ResourceUtils.getString(AppContextHolder.getContext(), resId, formatArgs));
	}

}
