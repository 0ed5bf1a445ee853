package cn.sharesdk.framework;

import android.content.Context;

/**
 * Stand-in for ShareSDK (not served here): no share platform can be reached from this app, so
 * each platform reports an error to its listener (see Platform).
 */
public class ShareSDK {

    /**
     * Does nothing, unlike ShareSDK's initSDK, which sets up the SDK.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
