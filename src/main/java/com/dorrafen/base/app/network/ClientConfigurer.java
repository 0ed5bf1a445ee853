/*
 * Callback that adjusts an OkHttpClient.Builder before the client is built.
 */
package com.dorrafen.base.app.network;

import okhttp3.OkHttpClient;

public interface ClientConfigurer {
    void configure(OkHttpClient.Builder builder);
}
