package com.dorrafen.base.app.util;

import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class LoadingDialogs {

	/**
	 * One dialog per context; weak keys and weakly held dialogs (which hold their context) let a
	 * destroyed context's entry go.
	 */
	private static WeakHashMap<Context, WeakReference<ProgressDialog>> dialogs = new WeakHashMap<Context, WeakReference<ProgressDialog>>();
	
	private LoadingDialogs() {
		
	}
	
	/**
	 * The dialog stays cached after dismissal until it is collected, so the next show may reuse it.
	 */
	public static synchronized void dismissDialog(Context context) {
		if (context != null && dialogs.containsKey(context)) {
			ProgressDialog dialog = dialogs.get(context).get();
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
		ProgressDialog dialog = dialogs.containsKey(context) ? dialogs.get(context).get() : null;
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setIndeterminate(true);
			dialog.setMessage(message);
			dialogs.put(context, new WeakReference<ProgressDialog>(dialog));
		}
		
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

}
