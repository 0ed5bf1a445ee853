/*
 * Static helper that measures views at their natural size.
 */
package com.dorrafen.base.app.util;

import android.view.View;

public final class ViewUtils {

	private ViewUtils() {

	}

	/**
	 * Measures a view that is not laid out yet, so getMeasuredWidth/Height answer its wanted size.
	 */
	public static void measure(View view) {
		// Size 0 with UNSPECIFIED puts no limit on either axis, so the view reports the size it
		// wants.
		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
	}
}
