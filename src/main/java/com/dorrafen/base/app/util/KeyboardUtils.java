/*
 * Hides or toggles the soft keyboard, either at once or after a delay posted through MainHandler.
 * Hiding works only for an Activity with a focused view, whose window token is passed to
 * InputMethodManager; any other context is ignored. Toggling needs no focus and uses the
 * application context's input method service.
 */
package com.dorrafen.base.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.dorrafen.base.app.thread.MainHandler;

public class KeyboardUtils {

	public static void hideKeyboard(final Context context) {
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public static void hideKeyboardDelayed(final Context context, int duration) {
		MainHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				// Focus is read when the runnable runs, not when it is posted, so the view focused
				// at that later moment decides the window.
				if (context instanceof Activity && ((Activity) context).getCurrentFocus() != null) {
					inputMethodManager.hideSoftInputFromWindow(((Activity) context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		}, duration);
	}

	public static void toggleKeyboard(Context context) {
		// A fixed delay of 500 is used even for this undelayed-sounding toggle.
		toggleKeyboardDelayed(context, 500);
	}

	public static void toggleKeyboardDelayed(final Context context, int duration) {
		MainHandler.postDelayed(new Runnable() {
			public void run() {
				InputMethodManager inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, duration);
	}

}
