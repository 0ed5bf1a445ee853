package com.dorrafen.base.app.logging;

import b.aa;
import b.ac;
import b.u;

import com.dorrafen.base.app.hook.RequestHook;
import com.dorrafen.base.app.hook.RequestHookHolder;

import java.io.IOException;

public class HookInterceptor implements u {

    private static HookInterceptor instance;

    public static HookInterceptor getInstance(){
        if(instance == null){
            instance = new HookInterceptor();
        }

        return instance;
    }

    @Override
    public ac intercept(a_2 chain) throws IOException {
        aa request = chain.a();

        RequestHook requestHook = RequestHookHolder.getInstance();
        if(requestHook != null){
            // The request the hook returns replaces the original for the rest of the chain.
            request = requestHook.transformRequest(request);
        }

        ac response = chain.a(request);
        // The holder is read again after the call, so a hook set or cleared meanwhile applies to
        // the response.
        RequestHook responseHook = RequestHookHolder.getInstance();
        if(responseHook != null){
            responseHook.handleResponse(response);
        }

        return response;
    }
}
