package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.PayApi;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * This class is used by Dagger to instantiate instances of RealNameAuthPresenter.
 */
public final class RealNameAuthPresenterFactory implements Factory<RealNameAuthPresenter> {
    private final Provider<Activity> activityProvider;

    private final Provider<PayApi> authApiProvider;

    public RealNameAuthPresenterFactory(
            Provider<Activity> activityProvider,
            Provider<PayApi> authApiProvider) {
        // Active only when assertions are enabled. Otherwise a null provider fails later, in
        // get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert authApiProvider != null;
        this.authApiProvider = authApiProvider;
    }

    public static Factory<RealNameAuthPresenter> create(
            Provider<Activity> activityProvider,
            Provider<PayApi> authApiProvider) {
        return new RealNameAuthPresenterFactory(
                activityProvider, authApiProvider);
    }

    @Override
    public RealNameAuthPresenter get() {
        return new RealNameAuthPresenter(
                activityProvider.get(),
                authApiProvider.get());
    }
}
