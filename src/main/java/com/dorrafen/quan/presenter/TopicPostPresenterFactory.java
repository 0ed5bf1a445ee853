/*
 * Builds a new TopicPostPresenter on every get() from four providers, one per constructor
 * argument, in the order activity, CommonApi, Uploader, TopicApi. Each get() calls every provider
 * again, so presenters share a dependency only if its provider returns the same object. The two
 * upload dependencies come in the opposite order from RecordSubmitPresenterFactory's.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.TopicApi;
import com.dorrafen.quan.network.upload.Uploader;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * This class is used by Dagger to instantiate instances of TopicPostPresenter.
 */
public final class TopicPostPresenterFactory implements Factory<TopicPostPresenter> {
    private final Provider<Activity> activityProvider;

    private final Provider<CommonApi> uploadApiProvider;

    private final Provider<Uploader> imageUploadApiProvider;

    private final Provider<TopicApi> topicApiProvider;

    public TopicPostPresenterFactory(
            Provider<Activity> activityProvider,
            Provider<CommonApi> uploadApiProvider,
            Provider<Uploader> imageUploadApiProvider,
            Provider<TopicApi> topicApiProvider) {
        // Checked only when Java assertions are enabled; otherwise a null provider surfaces at
        // get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert uploadApiProvider != null;
        this.uploadApiProvider = uploadApiProvider;
        assert imageUploadApiProvider != null;
        this.imageUploadApiProvider = imageUploadApiProvider;
        assert topicApiProvider != null;
        this.topicApiProvider = topicApiProvider;
    }

    /**
     * A static shortcut to the constructor, typed as the Factory interface.
     */
    public static Factory<TopicPostPresenter> create(
            Provider<Activity> activityProvider,
            Provider<CommonApi> uploadApiProvider,
            Provider<Uploader> imageUploadApiProvider,
            Provider<TopicApi> topicApiProvider) {
        return new TopicPostPresenterFactory(
                activityProvider, uploadApiProvider, imageUploadApiProvider, topicApiProvider);
    }

    @Override
    public TopicPostPresenter get() {
        // Each provider is called on every get(), in constructor argument order.
        return new TopicPostPresenter(
                activityProvider.get(),
                uploadApiProvider.get(),
                imageUploadApiProvider.get(),
                topicApiProvider.get());
    }
}
