/*
 * Static helpers for dp-to-pixel conversion and the display height.
 */
package com.dorrafen.base.app.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public final class AppUtil {

	private AppUtil() {

	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Height of the display in pixels.
	 */
	public static int getDisplayHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.heightPixels;
	}
}
