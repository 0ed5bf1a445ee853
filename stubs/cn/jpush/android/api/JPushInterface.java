package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK (not served here): the push service can't be reached, so init
 * registers nothing.
 */
public class JPushInterface {

    /**
     * Does nothing, unlike JPush's init, which starts the push service.
     */
    public static void init(Context context) {
    }
}
