package im.fir.sdk;

import android.content.Context;

/**
 * Stand-in for the fir.im crash-report SDK (not served here): its service can't be reached, so
 * init does nothing.
 */
public class FIR {

    /**
     * Does nothing, unlike fir.im's init, which sets up crash reporting.
     */
    public static void init(Context context) {
    }
}
