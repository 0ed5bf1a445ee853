/*
 * Reads facts about the running app from the package manager and the build: its label, icon
 * resource, version code, debuggable flag, and whether storage needs a runtime permission. The
 * methods that take a Context reject null with IllegalArgumentException. They rethrow a
 * NameNotFoundException from the lookup of the app's own package as IllegalStateException.
 */
package com.dorrafen.base.app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorrafen.base.app.AppContextHolder;

public final class AppUtils {

	private AppUtils() {

	}

	public static String getAppName(Context context) {
		if (context == null) {
			throw new IllegalArgumentException();
		}

		PackageManager pm = null;
		ApplicationInfo ai = null;
		
		try {
			pm = context.getApplicationContext().getPackageManager();
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}

		return (String) pm.getApplicationLabel(ai);
	}
	
	/**
	 * Storage is a runtime permission when both the device and the app's target are Android 6.0 or
	 * later.
	 */
	public static boolean isStoragePermissionNeeded(Context context) {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M;
	}

	public static boolean isDebug() {
		// Reads the flag from AppContextHolder's context rather than a parameter; FLAG_DEBUGGABLE
		// is set for builds marked debuggable.
		return (AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static int getAppIcon(Context context) {
		if (context == null) {
			throw new IllegalArgumentException();
		}

		ApplicationInfo ai = null;
		
		try {
			ai = context
				 	.getApplicationContext()
				 		.getPackageManager()
				 			.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		
		// Returns the icon's resource id, or 0 if the application declares no icon.
		return ai.icon;
	}
	
	public static int getVersionCode(Context context) {
		if (context == null) {
			throw new IllegalArgumentException();
		}

		PackageManager manager = context.getPackageManager();
		PackageInfo info = null;
		try {
			info = manager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
		// This is the integer versionCode from the manifest, not the versionName string.
		return info.versionCode;
	}
	
}
