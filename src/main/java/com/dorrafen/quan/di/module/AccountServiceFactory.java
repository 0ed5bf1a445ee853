package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.CommonApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds CommonApi through provideCloudService, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class AccountServiceFactory implements Factory<CommonApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AccountServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<CommonApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new AccountServiceFactory(module, retrofitProvider);
    }

    @Override
    public CommonApi get() {
        return Preconditions.checkNotNull(module.provideCloudService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
