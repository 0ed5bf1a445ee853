/*
 * Exposes AppModule.provideRetrofit() as a Dagger Factory. Each get() reruns that method,
 * including its interceptor setup, and a null result throws a NullPointerException, so any
 * single-instance caching must come from a wrapper.
 */
package com.dorrafen.quan.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
    private final AppModule module;

    public RetrofitFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Retrofit> create(AppModule module) {
        return new RetrofitFactory(module);
    }

    @Override
    public Retrofit get() {
        return Preconditions.checkNotNull(module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
