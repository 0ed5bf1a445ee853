/*
 * Adapts an AppModule provider method to Dagger's Factory interface, so a component can request an
 * AuthApi on demand.
 */
package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds AuthApi through provideAuthApi, so renaming that module method breaks this class. Each
 * get() first pulls a fresh value from retrofitProvider.
 */
public final class AuthApiFactory implements Factory<AuthApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * The null checks are Java asserts, which run only when assertions are enabled; otherwise a
     * null argument is stored as given.
     */
    public AuthApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<AuthApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new AuthApiFactory(module, retrofitProvider);
    }

    @Override
    public AuthApi get() {
        // provideAuthApi is called on every get(), so any reuse of the result is up to the module
        // or retrofitProvider. A null return throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.provideAuthApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
