/*
 * Holds one provider per RealNameAuthPresenter constructor argument. Each get() pulls an Activity
 * and a PayApi from them and builds a new presenter, with nothing cached between calls.
 */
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

    private final Provider<PayApi> payApiProvider;

    public RealNameAuthPresenterFactory(
            Provider<Activity> activityProvider,
            Provider<PayApi> payApiProvider) {
        // Java assert statements run only when assertions are enabled, so a null provider is
        // normally stored and fails later, at get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
        assert payApiProvider != null;
        this.payApiProvider = payApiProvider;
    }

    /**
     * Does the same as the constructor, typed as the Factory interface.
     */
    public static Factory<RealNameAuthPresenter> create(
            Provider<Activity> activityProvider,
            Provider<PayApi> payApiProvider) {
        return new RealNameAuthPresenterFactory(
                activityProvider, payApiProvider);
    }

    @Override
    public RealNameAuthPresenter get() {
        return new RealNameAuthPresenter(
                activityProvider.get(),
                payApiProvider.get());
    }
}
