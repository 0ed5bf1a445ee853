/*
 * Creates Retrofit instances for a base URL, each with its own freshly built OkHttpClient and the
 * app's converter and call adapter factories. Retrofit consults those factories in the order
 * added, so FormConverterFactory gets first claim before Gson, which accepts any type.
 * createServiceFromUrl parses a string and delegates to createService.
 */
package com.dorrafen.base.app.network;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import com.dorrafen.base.app.mock.MockCallAdapterFactory;
import com.dorrafen.base.app.retrofit.FormConverterFactory;
import com.dorrafen.base.app.retrofit.ServiceCallAdapterFactory;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.Retrofit;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public class ServiceFactory {
    private static ServiceFactory instance;

    public static ServiceFactory getInstance() {
        if (instance == null) {
            instance = new ServiceFactory();
        }
        return instance;
    }

    public Retrofit createService(HttpUrl baseUrl) throws KeyManagementException, NoSuchAlgorithmException {
        if (baseUrl == null) {
            throw new IllegalArgumentException("baseUrl cannot be null.");
        }
        // A new client per Retrofit means each service gets the interceptors and hooks configured
        // at this moment.
        OkHttpClient httpClient = HttpClientFactory.getInstance().createHttpClient();
        // The factories are added in this order: form, Gson, the service and mock call adapters,
        // then RxJava's.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addConverterFactory(FormConverterFactory.create())
                .addConverterFactory(GsonFactory.createRetrofit())
                .addCallAdapterFactory(ServiceCallAdapterFactory.getInstance())
                .addCallAdapterFactory(MockCallAdapterFactory.getInstance())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit;
    }

    public Retrofit createServiceFromUrl(String baseUrl) throws KeyManagementException, NoSuchAlgorithmException {
        if (baseUrl==null || "".equals(baseUrl)) {
            throw new IllegalArgumentException("baseUrl cannot be null.");
        }
        return createService(HttpUrl.parse(baseUrl));
    }
}
