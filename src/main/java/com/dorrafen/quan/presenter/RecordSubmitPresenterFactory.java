/*
 * Builds a new RecordSubmitPresenter on each get() from four providers, one per constructor
 * argument, in the order activity, Uploader, CommonApi, AuthApi. Every get() calls each provider
 * again, so two presenters share a dependency only if its provider returns the same object. The
 * field names pair the Uploader with imageUploadApiProvider and the CommonApi with
 * uploadApiProvider.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.network.upload.Uploader;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * This class is used by Dagger to instantiate instances of RecordSubmitPresenter.
 */
public final class RecordSubmitPresenterFactory implements Factory<RecordSubmitPresenter> {
    private final Provider<Activity> activityProvider;

    private final Provider<Uploader> imageUploadApiProvider;

    private final Provider<CommonApi> uploadApiProvider;

    private final Provider<AuthApi> authApiProvider;

    public RecordSubmitPresenterFactory(
            Provider<Activity> activityProvider,
            Provider<Uploader> imageUploadApiProvider,
            Provider<CommonApi> uploadApiProvider,
            Provider<AuthApi> authApiProvider) {
        // These null checks run only with Java assertions enabled; otherwise a null provider fails
        // on the first get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert imageUploadApiProvider != null;
        this.imageUploadApiProvider = imageUploadApiProvider;
        assert uploadApiProvider != null;
        this.uploadApiProvider = uploadApiProvider;
        assert authApiProvider != null;
        this.authApiProvider = authApiProvider;
    }

    public static Factory<RecordSubmitPresenter> create(
            Provider<Activity> activityProvider,
            Provider<Uploader> imageUploadApiProvider,
            Provider<CommonApi> uploadApiProvider,
            Provider<AuthApi> authApiProvider) {
        return new RecordSubmitPresenterFactory(
                activityProvider, imageUploadApiProvider, uploadApiProvider, authApiProvider);
    }

    @Override
    public RecordSubmitPresenter get() {
        // Providers are called in argument order, so any provider with side effects runs for the
        // activity first, then for the Uploader, the CommonApi and the AuthApi.
        return new RecordSubmitPresenter(
                activityProvider.get(),
                imageUploadApiProvider.get(),
                uploadApiProvider.get(),
                authApiProvider.get());
    }
}
