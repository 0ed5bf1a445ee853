/*
 * Adapts an AppModule provider method to Dagger's Factory interface, so components can request a
 * PayApi on demand.
 */
package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.PayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds PayApi through providePayApi, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class PayApiFactory implements Factory<PayApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * The null checks here are asserts and take effect only with assertions enabled; otherwise
     * nulls are stored as given.
     */
    public PayApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<PayApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new PayApiFactory(module, retrofitProvider);
    }

    @Override
    public PayApi get() {
        // The module is asked again on every get(), so sharing one PayApi depends on the module or
        // retrofitProvider. A null answer throws NullPointerException.
        return Preconditions.checkNotNull(module.providePayApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
