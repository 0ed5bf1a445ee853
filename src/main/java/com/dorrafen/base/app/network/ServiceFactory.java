package com.dorrafen.base.app.network;

import b.t;
import b.x;

import com.dorrafen.base.app.mock.MockCallAdapterFactory;
import com.dorrafen.base.app.retrofit.FormConverterFactory;
import com.dorrafen.base.app.retrofit.ServiceCallAdapterFactory;

import e.a.a.i;
import e.n;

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

    /**
     * Each call builds a new HTTP client through HttpClientFactory.
     */
    public n createService(t baseUrl) throws KeyManagementException, NoSuchAlgorithmException {
        if (baseUrl == null) {
            throw new IllegalArgumentException("baseUrl cannot be null.");
        }
        x httpClient = HttpClientFactory.getInstance().createHttpClient();
        // The factories are added in this order: form, Gson, the service and mock call adapters,
        // then i.a().
        n retrofit = new n.a_2()
                .a(baseUrl)
                .a(httpClient)
                .a(FormConverterFactory.create())
                .a(GsonFactory.createRetrofit())
                .a(ServiceCallAdapterFactory.getInstance())
                .a(MockCallAdapterFactory.getInstance())
                .a(i.a())
                .a();
        return retrofit;
    }

    public n createServiceFromUrl(String baseUrl) throws KeyManagementException, NoSuchAlgorithmException {
        // Null and empty strings are both rejected, with the same message.
        if (baseUrl==null || "".equals(baseUrl)) {
            throw new IllegalArgumentException("baseUrl cannot be null.");
        }
        return createService(t.f(baseUrl));
    }
}
