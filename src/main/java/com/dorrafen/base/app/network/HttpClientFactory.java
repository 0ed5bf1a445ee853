/*
 * Builds a new OkHttpClient on each call, with fixed timeouts, the shared SSL config, cache
 * settings and a fixed chain of interceptors; request logging is added only in debug builds.
 * Application-wide hooks from InterceptorHolder are applied last.
 */
package com.dorrafen.base.app.network;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.dorrafen.base.app.cache.CacheHolder;
import com.dorrafen.base.app.logging.HookInterceptor;
import com.dorrafen.base.app.logging.ResponseLogInterceptor;
import com.dorrafen.base.app.logging.TimingInterceptor;
import com.dorrafen.base.app.ssl.SslConfig;
import com.dorrafen.base.app.ssl.SslConfigHolder;
import com.dorrafen.base.app.util.AppUtils;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

public class HttpClientFactory {
    /**
     * Created lazily on the first getInstance call.
     */
    private static HttpClientFactory instance;

    public static HttpClientFactory getInstance() {
        if (instance == null) {
            instance = new HttpClientFactory();
        }
        return instance;
    }

    public OkHttpClient createHttpClient() throws KeyManagementException, NoSuchAlgorithmException {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect and write time out after 60 seconds, reads after 120.
        builder.connectTimeout(60,TimeUnit.SECONDS);
        builder.readTimeout(120,TimeUnit.SECONDS);
        builder.writeTimeout(60,TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        SslConfig sslConfig = SslConfigHolder.getInstance().getSslConfig();
        // The trust manager from SslConfig must be an X509TrustManager, or this cast throws.
        builder.sslSocketFactory(sslConfig.getSocketFactory(), (X509TrustManager) sslConfig.getTrustManager());
        builder.hostnameVerifier(sslConfig.getHostnameVerifier());
        // Application interceptors run in the order added, so TimingInterceptor sees each call
        // before HookInterceptor.
        builder.addInterceptor(TimingInterceptor.getInstance());
        CacheHolder.getInstance().getCacheConfig().configure(builder);
        if (AppUtils.isDebug()) {
            HttpLoggingInterceptor.Logger logger = new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String s) {
                    Log.d("retrofit", s);
                }
            };
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Network interceptors run per network request and are skipped when the cache answers;
            // BODY logs headers and bodies under the tag "retrofit".
            builder.addNetworkInterceptor(interceptor);
            builder.addNetworkInterceptor(ResponseLogInterceptor.getInstance());
        }
        builder.addInterceptor(HookInterceptor.getInstance());
        // Runs last, so a custom configurer can add to or override anything set above.
        InterceptorHolder.getInstance().configure(builder);
        return builder.build();
    }
}
