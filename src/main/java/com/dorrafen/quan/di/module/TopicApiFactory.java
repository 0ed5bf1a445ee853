/*
 * Adapts an AppModule provider method to Dagger's Factory interface, so a component can ask for a
 * TopicApi whenever one is needed.
 */
package com.dorrafen.quan.di.module;

import com.dorrafen.quan.api.TopicApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Binds TopicApi through provideTopicApi, so renaming that module method breaks this class.
 * Each get() first pulls a fresh value from retrofitProvider.
 */
public final class TopicApiFactory implements Factory<TopicApi> {
    private final AppModule module;
    private final Provider<Retrofit> retrofitProvider;

    /**
     * The asserts apply only when the runtime enables assertions; without them a null module or
     * provider is accepted here.
     */
    public TopicApiFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        assert module != null;
        this.module = module;
        assert retrofitProvider != null;
        this.retrofitProvider = retrofitProvider;
    }

    public static Factory<TopicApi> create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new TopicApiFactory(module, retrofitProvider);
    }

    @Override
    public TopicApi get() {
        // Each call goes through provideTopicApi again, with no caching in this class. A null
        // result throws NullPointerException with the message shown.
        return Preconditions.checkNotNull(module.provideTopicApi(retrofitProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
