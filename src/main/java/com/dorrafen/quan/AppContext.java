/*
 * Application subclass that keeps a static reference to itself and sets up app-wide services at
 * startup. onCreate stores the instance first, then starts crash reporting, FIR, Stetho and JPush.
 * It then builds the dependency-injection component from an AppModule and finally registers itself
 * with AppContextHolder.
 */
package com.dorrafen.quan;

import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.facebook.stetho.Stetho;
import com.tencent.bugly.crashreport.CrashReport;
import com.dorrafen.base.app.AppContextHolder;
import com.dorrafen.quan.di.component.AppComponent;
import com.dorrafen.quan.di.component.AppComponentImpl;
import com.dorrafen.quan.di.module.AppModule;

import im.fir.sdk.FIR;

public class AppContext extends MultiDexApplication {

    private static AppContext instance;
    private AppComponent appComponent;

    /**
     * Returns null until onCreate has run.
     */
    public static AppContext getInstance() {
        return instance;
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the later setup steps, so anything they call can already use getInstance.
        instance = this;
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        FIR.init(this);
        Stetho.initializeWithDefaults(this);
        JPushInterface.init(this);
        appComponent = AppComponentImpl.builder()
                .appModule(new AppModule(this))
                .build();
        AppContextHolder.init(this);
    }
}
