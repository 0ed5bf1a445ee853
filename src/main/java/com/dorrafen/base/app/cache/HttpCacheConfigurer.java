/*
 * Sets up an on-disk HTTP cache and two interceptors so that GET requests can be answered from the
 * cache when the network is down. configure installs the cache, an application interceptor that
 * rewrites requests while offline, and a network interceptor that rewrites response headers. Both
 * interceptors strip the names in queryParams from the URL. The stored response is then tied to
 * the same stripped URL that the offline path asks for. NetworkUtils reads the network state again
 * on each request.
 */
package com.dorrafen.base.app.cache;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.dorrafen.base.app.AppContextHolder;
import com.dorrafen.base.app.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class HttpCacheConfigurer implements CacheConfigurer {

    private Cache cache;
    /**
     * 从GET请求的URL中移除的查询参数
     */
    private Set<String> queryParams = new HashSet();

    /**
     * Only for a GET sent while offline, this removes the listed parameters and sets FORCE_CACHE,
     * so the call is answered from the cache and does not reach the network. Under OkHttp, a cache
     * miss then yields a 504 response. Any other request passes through unchanged.
     */
    private Interceptor queryInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if ("GET".equals(request.method()) && !NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                HttpUrl.Builder builder = request.url().newBuilder();
                for (String param : queryParams){
                    builder.removeAllQueryParameters(param);
                }
                HttpUrl url = builder.build();
                request = request.newBuilder()
                        .url(url)
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            return chain.proceed(request);
        }
    };

    /**
     * As a network interceptor, this runs only for calls that actually reach the network, after
     * the response has arrived. The headers it sets are the ones the cache sees when it stores the
     * response.
     */
    private Interceptor cacheInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Response response = chain.proceed(request);
            if("GET".equals(request.method())) {
                HttpUrl.Builder builder = request.url().newBuilder();

                for (String param : queryParams){
                    builder.removeAllQueryParameters(param);
                }
                HttpUrl url = builder.build();
                Request newRequest = request.newBuilder().url(url).build();
                // Rebinds the response to the stripped URL, the same form that queryInterceptor
                // requests while offline.
                response = response.newBuilder().request(newRequest).build();
                if (NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {

                    String cacheControl = newRequest.cacheControl().toString();
                    response = response.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                } else {

                    // While offline, max-stale is 60*60*24*28 = 2419200 seconds, which is 28 days.
                    response = response.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                            .removeHeader("Pragma")
                            .build();
                }
            }

            return response;
        }
    };

    /**
     * Creates the cache once, in an "http" folder under the app cache directory, and returns the
     * same instance on later calls. The size limit is 10*1024*1024 = 10485760 bytes (10 MiB).
     */
    public Cache createCache(){
        if(cache == null) {
            File httpCacheDir = new File(AppContextHolder.getContext().getCacheDir(), "http");
            if (!httpCacheDir.exists()) {
                httpCacheDir.mkdirs();
            }
            cache = new Cache(httpCacheDir, 10 * 1024 * 1024);
        }

        return cache;
    }

    @Override
    public void configure(OkHttpClient.Builder builder) {
        // The cache must be set for FORCE_CACHE and the rewritten headers to have any effect. The
        // application interceptor runs before the cache lookup, while the network interceptor runs
        // only on calls that go to the network.
        builder.cache(createCache());
        builder.addInterceptor(queryInterceptor);
        builder.addNetworkInterceptor(cacheInterceptor);
    }
}
