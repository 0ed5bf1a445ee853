package com.dorrafen.quan;

import java.io.File;

/**
 * Robolectric runs Test&lt;ApplicationClass&gt; in place of AppContext. It only does the host's part
 * that Robolectric leaves undone: Fresco's SoLoader needs ApplicationInfo.nativeLibraryDir.
 */
public class TestAppContext extends AppContext {
    @Override
    public void onCreate() {
        File dir = new File(getApplicationInfo().dataDir, "lib");
        dir.mkdirs();
        getApplicationInfo().nativeLibraryDir = dir.getAbsolutePath();
        super.onCreate();
    }
}
