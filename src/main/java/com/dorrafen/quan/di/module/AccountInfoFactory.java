package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.PayApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds PayApi through provideAccountService, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class AccountInfoFactory implements Factory<PayApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    public AccountInfoFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<PayApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new AccountInfoFactory(module, retrofitProvider);
    }

    @Override
    public PayApi get() {
        return Preconditions.checkNotNull(module.provideAccountService(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
