/*
 * Adapts an AppModule provider method to Dagger's Factory interface, so a component can request a
 * UserApi on demand.
 */
package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds UserApi through provideUserApi, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class UserApiFactory implements Factory<UserApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * Null is rejected by these asserts only when assertions are enabled at runtime; otherwise the
     * values are kept unchecked.
     */
    public UserApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<UserApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new UserApiFactory(module, retrofitProvider);
    }

    @Override
    public UserApi get() {
        // provideUserApi runs on each call, so whether callers share an instance depends on the
        // module or retrofitProvider. A null return throws NullPointerException.
        return Preconditions.checkNotNull(module.provideUserApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
