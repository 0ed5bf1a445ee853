package com.dorrafen.quan.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls provideRetrofit() on each get(), so interceptor configuration and service creation run
 * again every time.
 */
public final class RetrofitFactory implements Factory<e.n> {
    private final AppModule module;

    public RetrofitFactory(AppModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<e.n> create(AppModule module) {
        return new RetrofitFactory(module);
    }

    @Override
    public e.n get() {
        return Preconditions.checkNotNull(module.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
