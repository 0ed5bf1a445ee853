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

    private final Provider<AuthApi> socialApiProvider;

    public RecordSubmitPresenterFactory(
            Provider<Activity> activityProvider,
            Provider<Uploader> imageUploadApiProvider,
            Provider<CommonApi> uploadApiProvider,
            Provider<AuthApi> socialApiProvider) {
        // These asserts only run when assertions are enabled. Otherwise a null provider shows up
        // as a NullPointerException in get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert imageUploadApiProvider != null;
        this.imageUploadApiProvider = imageUploadApiProvider;
        assert uploadApiProvider != null;
        this.uploadApiProvider = uploadApiProvider;
        assert socialApiProvider != null;
        this.socialApiProvider = socialApiProvider;
    }

    public static Factory<RecordSubmitPresenter> create(
            Provider<Activity> activityProvider,
            Provider<Uploader> imageUploadApiProvider,
            Provider<CommonApi> uploadApiProvider,
            Provider<AuthApi> socialApiProvider) {
        return new RecordSubmitPresenterFactory(
                activityProvider, imageUploadApiProvider, uploadApiProvider, socialApiProvider);
    }

    @Override
    public RecordSubmitPresenter get() {
        return new RecordSubmitPresenter(
                activityProvider.get(),
                imageUploadApiProvider.get(),
                uploadApiProvider.get(),
                socialApiProvider.get());
    }
}
