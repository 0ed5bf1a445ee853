/*
 * Exposes the shared RequestHook, or null when none is held.
 */
package com.dorrafen.base.app.hook;

public class RequestHookHolder {
    private static RequestHook instance;


    public static RequestHook getInstance(){
        return instance;
    }
}
