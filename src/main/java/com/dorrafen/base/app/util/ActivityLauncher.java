/*
 * Starts activities from an Activity, a Fragment or any Context. Every overload goes through
 * buildIntent, which creates an explicit Intent for the target class, copies non-empty extras,
 * sets launch flags and then lets interceptors edit it. A per-call interceptor takes precedence
 * over one registered for the target class. After either, every non-null global interceptor runs
 * too. Both interceptor maps are static and shared by all callers.
 */
package com.dorrafen.base.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dorrafen.base.app.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

public class ActivityLauncher {
	
	private static final Map<Class<?>, IntentInterceptor> classInterceptors = new HashMap<Class<?>, IntentInterceptor>();
	
	private static final Map<Object, IntentInterceptor> globalInterceptors = new HashMap<Object, IntentInterceptor>();
	
	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		startActivityForResult(activity, cls, requestCode, null, null);
	}
	
	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle) {
		startActivityForResult(activity, cls, requestCode, bundle, null);
	}
	
	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode, Bundle bundle, IntentInterceptor interceptor) {
		activity.startActivityForResult(buildIntent(activity, cls, bundle, interceptor), requestCode);
	}
	
	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null, null);
	}
	
	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, bundle, null);
	}
	
	public static void startActivity(Context context, Class<?> cls, Bundle bundle, IntentInterceptor interceptor) {
		context.startActivity(buildIntent(context, cls, bundle, interceptor));
	}
	
	public static void startActivityForResult(Fragment fragment, Class<?> cls, int requestCode, Bundle bundle) {
		startActivityForResult(fragment, cls, requestCode, bundle, null);
	}
	
	public static void startActivityForResult(Fragment fragment, Class<?> cls, int requestCode, Bundle bundle, IntentInterceptor interceptor) {
		// The fragment's host activity is passed as the context; when the fragment is detached it
		// is null, and buildIntent falls back to the application context with
		// FLAG_ACTIVITY_NEW_TASK.
		fragment.startActivityForResult(buildIntent(fragment.getActivity(), cls, bundle, interceptor), requestCode);
	}

	private static Intent buildIntent(Context context, Class<?> cls, Bundle bundle, IntentInterceptor interceptor) {
		Context intentContext = context == null ? AppContextHolder.getContext() : context;
		
		Intent intent = new Intent(intentContext, cls);
		if (bundle != null && !bundle.isEmpty()) {
			intent.putExtras(bundle);
		}
		
		// Without a caller context the activity is started from the application context
		if (context == null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		
		// The class interceptor runs only when no per-call interceptor is given; a class mapped to
		// null is skipped.
		if (interceptor != null) {
			interceptor.intercept(intent);
		} else if (classInterceptors.containsKey(cls)){
			IntentInterceptor classInterceptor = classInterceptors.get(cls);
			if (classInterceptor != null) {
				classInterceptor.intercept(intent);
			}
		}

		// Global interceptors run last, so their edits override those of the per-call or class
		// interceptor; HashMap iteration gives no fixed order among them.
		if (!globalInterceptors.isEmpty()) {
			for (IntentInterceptor g : globalInterceptors.values()) {
				if (g != null) {
					g.intercept(intent);
				}
			}
		}
		return intent;
	}
	
	/**
	 * Callback that may change the Intent, such as its extras or flags, before the activity is
	 * started.
	 */
	public interface IntentInterceptor {
		
		void intercept(Intent intent);
		
	}
	
}
