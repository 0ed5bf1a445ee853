/*
 * Adapts an AppModule provider method to Dagger's Factory interface, so a component can obtain a
 * GroupApi on demand.
 */
package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.GroupApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds GroupApi through provideGroupApi, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class GroupApiFactory implements Factory<GroupApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * The asserts guard against null only when assertions are enabled at runtime; otherwise the
     * arguments are kept as passed.
     */
    public GroupApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<GroupApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new GroupApiFactory(module, retrofitProvider);
    }

    @Override
    public GroupApi get() {
        // provideGroupApi runs once per get() with no caching at this level. A null return throws
        // NullPointerException with the message given.
        return Preconditions.checkNotNull(module.provideGroupApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
