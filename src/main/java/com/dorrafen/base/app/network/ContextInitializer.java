/*
 * Callback that performs setup given an Android Context.
 */
package com.dorrafen.base.app.network;

import android.content.Context;

public interface ContextInitializer {
    void initialize(Context context);
}
