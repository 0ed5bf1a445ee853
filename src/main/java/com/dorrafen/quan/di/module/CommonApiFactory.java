/*
 * Adapts an AppModule provider method to Dagger's Factory interface, so a component can request a
 * CommonApi each time one is needed.
 */
package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds CommonApi through provideCommonApi, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class CommonApiFactory implements Factory<CommonApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * These asserts check for null only when the runtime has assertions enabled; with them
     * disabled, null values are stored unchecked.
     */
    public CommonApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<CommonApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new CommonApiFactory(module, retrofitProvider);
    }

    @Override
    public CommonApi get() {
        // Nothing is cached here: each call reaches provideCommonApi anew, and a null result
        // becomes a NullPointerException carrying the message shown.
        return Preconditions.checkNotNull(module.provideCommonApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
