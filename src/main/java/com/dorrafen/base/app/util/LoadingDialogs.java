package com.dorrafen.base.app.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.WeakHashMap;

public final class LoadingDialogs {

	/**
	 * One dialog per context; weak keys let a destroyed context's entry go.
	 */
	private static WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<Context, ProgressDialog>();
	
	private LoadingDialogs() {
		
	}
	
	/**
	 * The dialog stays cached after dismissal, so the next show reuses it.
	 */
	public static synchronized void dismissDialog(Context context) {
		if (context != null && dialogs.containsKey(context)) {
			ProgressDialog dialog = dialogs.get(context);
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}
	
	public synchronized static void showDialog(Context context, int resId) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		showDialog(context, context.getString(resId));
	}
	
	public static synchronized void showDialog(Context context, String message) {
		if (context == null) {
			throw new IllegalArgumentException();
		}
		
		// The message is set only when the dialog is first created; later calls with another
		// message keep the old text.
		ProgressDialog dialog = dialogs.get(context);
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setIndeterminate(true);
			dialog.setMessage(message);
			dialogs.put(context, dialog);
		}
		
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
