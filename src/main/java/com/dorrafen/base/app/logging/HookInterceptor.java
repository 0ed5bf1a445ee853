/*
 * Lets an optional RequestHook rewrite each outgoing request and inspect each response. When no
 * hook is held, the call passes through unchanged. getInstance lazily creates one shared
 * interceptor.
 */
package com.dorrafen.base.app.logging;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import com.dorrafen.base.app.hook.RequestHook;
import com.dorrafen.base.app.hook.RequestHookHolder;

import java.io.IOException;

public class HookInterceptor implements Interceptor {

    private static HookInterceptor instance;

    public static HookInterceptor getInstance(){
        if(instance == null){
            instance = new HookInterceptor();
        }

        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        RequestHook requestHook = RequestHookHolder.getInstance();
        if(requestHook != null){
            // The request the hook returns replaces the original for the rest of the chain.
            request = requestHook.transformRequest(request);
        }

        Response response = chain.proceed(request);
        // The holder is read a second time, so the response goes to whichever hook is held when
        // the call returns.
        RequestHook responseHook = RequestHookHolder.getInstance();
        if(responseHook != null){
            responseHook.handleResponse(response);
        }

        return response;
    }
}
