/*
 * Applies cache-related settings to an OkHttpClient.Builder that the caller passes in.
 */
package com.dorrafen.base.app.cache;

import okhttp3.OkHttpClient;

public interface CacheConfigurer {
    void configure(OkHttpClient.Builder builder);
}
