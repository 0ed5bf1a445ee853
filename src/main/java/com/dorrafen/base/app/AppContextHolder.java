/*
 * Keeps the application context behind a weak reference and sets up Logger, lowering its level to
 * INFO when the app is not built debuggable.
 */
package com.dorrafen.base.app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.dorrafen.base.app.log.Logger;

import java.lang.ref.WeakReference;

public class AppContextHolder {
    private static WeakReference<Context> contextRef;

    /**
     * 设置应用上下文，只需在应用启动时候初始化一次
     */
    public static void init(Context application) {
        if (application == null) {
            throw new IllegalArgumentException("application can not be null");
        }
        // Must be stored before isDebuggable runs below, since that reads the context through
        // getContext.
        AppContextHolder.contextRef = new WeakReference<>(application.getApplicationContext());
        Logger.init(application.getApplicationContext());
        if(!isDebuggable()){
            Logger.setLevel(Log.INFO);
        }

    }
    public static boolean isDebuggable(){
        // Tests the FLAG_DEBUGGABLE bit; calling this before init fails because contextRef is
        // still null.
        return 0 != ( AppContextHolder.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE );

    }
    public static Context getContext() {
        return contextRef.get();
    }
}
