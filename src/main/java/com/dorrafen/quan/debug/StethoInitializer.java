/*
 * Configures an OkHttp builder with Stetho's network interceptor, so traffic from clients built
 * with it shows in Stetho.
 */
package com.dorrafen.quan.debug;

import okhttp3.OkHttpClient;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.dorrafen.base.app.network.ClientConfigurer;

public class StethoInitializer implements ClientConfigurer {

    @Override
    public void configure(OkHttpClient.Builder builder) {
        builder.addNetworkInterceptor(new StethoInterceptor());
    }

}
