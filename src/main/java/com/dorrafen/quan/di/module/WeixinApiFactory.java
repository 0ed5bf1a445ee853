/*
 * Adapts an AppModule provider method to Dagger's Factory interface, so a component can request a
 * WeixinApi each time one is needed.
 */
package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.WeixinApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds WeixinApi through provideWeixinApi, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class WeixinApiFactory implements Factory<WeixinApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * The asserts enforce non-null arguments only when assertions are enabled; with them off,
     * nulls pass through to the fields.
     */
    public WeixinApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<WeixinApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new WeixinApiFactory(module, retrofitProvider);
    }

    @Override
    public WeixinApi get() {
        // Nothing is memoized here: every get() calls provideWeixinApi with a newly obtained
        // Retrofit value, and a null result throws NullPointerException.
        return Preconditions.checkNotNull(module.provideWeixinApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
