package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Binds CommonApi through provideCloudService, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class AccountServiceFactory implements Factory<CommonApi> {
    private final AppModule module;
    private final Provider<e.n> retrofitProvider;

    public AccountServiceFactory(AppModule module, Provider<e.n> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<CommonApi> create(AppModule module, Provider<e.n> retrofitProvider) {
        return new AccountServiceFactory(module, retrofitProvider);
    }

    @Override
    public CommonApi get() {
        return Preconditions.checkNotNull(module.provideCloudService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
