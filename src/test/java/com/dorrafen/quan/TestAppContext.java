/*
 * Prepares the test application ahead of the real AppContext start-up. It drops EventBus's shared
 * default instance and gives the app a native library directory, both before super.onCreate()
 * runs.
 */
package com.dorrafen.quan;

import java.io.File;

/**
 * Robolectric runs Test&lt;ApplicationClass&gt; in place of AppContext. It only does the host's part
 * that Robolectric leaves undone: Fresco's SoLoader needs ApplicationInfo.nativeLibraryDir, and
 * each test starts the app as a new process would, with an empty EventBus (Robolectric keeps a
 * library's static state from test to test, so screens of earlier tests would still take events).
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        try {
            // Clearing the static defaultInstance makes the next EventBus.getDefault() build a new
            // bus. If the field is not found, start-up fails with IllegalStateException.
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // A lib folder under the data directory, created if absent. It is set before
        // super.onCreate() so start-up code reading nativeLibraryDir sees it.
        File dir = new File(getApplicationInfo().dataDir, "lib");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
