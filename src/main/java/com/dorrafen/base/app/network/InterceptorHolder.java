/*
 * Holds one optional ClientConfigurer and forwards configure calls to it, so the HTTP client
 * factory picks up a hook set elsewhere.
 */
package com.dorrafen.base.app.network;

import okhttp3.OkHttpClient;

public class InterceptorHolder implements ClientConfigurer {
    private static InterceptorHolder instance;
    private ClientConfigurer interceptor;

    public static InterceptorHolder getInstance() {
        if (instance == null) {
            instance = new InterceptorHolder();
        }
        return instance;
    }

    @Override
    public void configure(OkHttpClient.Builder builder) {
        if (interceptor != null) {
            interceptor.configure(builder);
        }
    }

    public void setInterceptor(ClientConfigurer interceptor) {
        // Replaces any earlier configurer, and null turns forwarding off; only clients built
        // afterwards are affected.
        this.interceptor = interceptor;
    }
}
