/*
 * Builds a new UserInfoPresenter on every get() from four providers, one per constructor argument,
 * in the order activity, UserApi, CommonApi, Uploader. Each get() calls every provider again, so
 * presenters share a dependency only if its provider returns the same object. Each new presenter
 * starts with its own uploadedPath unset.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.network.upload.Uploader;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * This class is used by Dagger to instantiate instances of UserInfoPresenter.
 */
public final class UserInfoPresenterFactory implements Factory<UserInfoPresenter> {
    private final Provider<Activity> activityProvider;

    private final Provider<UserApi> userApiProvider;

    private final Provider<CommonApi> uploadApiProvider;

    private final Provider<Uploader> imageUploadApiProvider;

    public UserInfoPresenterFactory(
            Provider<Activity> activityProvider,
            Provider<UserApi> userApiProvider,
            Provider<CommonApi> uploadApiProvider,
            Provider<Uploader> imageUploadApiProvider) {
        // Active only with Java assertions enabled; otherwise a null provider fails at get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert userApiProvider != null;
        this.userApiProvider = userApiProvider;
        assert uploadApiProvider != null;
        this.uploadApiProvider = uploadApiProvider;
        assert imageUploadApiProvider != null;
        this.imageUploadApiProvider = imageUploadApiProvider;
    }

    public static Factory<UserInfoPresenter> create(
            Provider<Activity> activityProvider,
            Provider<UserApi> userApiProvider,
            Provider<CommonApi> uploadApiProvider,
            Provider<Uploader> imageUploadApiProvider) {
        return new UserInfoPresenterFactory(
                activityProvider, userApiProvider, uploadApiProvider, imageUploadApiProvider);
    }

    @Override
    public UserInfoPresenter get() {
        // The order must follow the UserInfoPresenter constructor. UserApi, CommonApi and Uploader
        // are distinct types, so a swap would not compile.
        return new UserInfoPresenter(
                activityProvider.get(),
                userApiProvider.get(),
                uploadApiProvider.get(),
                imageUploadApiProvider.get());
    }
}
