/*
 * Runs posted work on the UI thread through one shared Handler bound to the main looper, either at
 * once or after a delay in milliseconds.
 */
package com.dorrafen.base.app.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * @describe 主线程Handler
 */
public final class MainHandler{

    private MainHandler(){

    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void post(Runnable r){
        mainHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delay){
        mainHandler.postDelayed(r, delay);
    }

}
