/*
 * Builds a new UserRefreshPresenter on every get() from a single Activity provider, which is
 * called again each time.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * This class is used by Dagger to instantiate instances of UserRefreshPresenter.
 */
public final class UserRefreshPresenterFactory implements Factory<UserRefreshPresenter> {
    private final Provider<Activity> activityProvider;

    public UserRefreshPresenterFactory(
            Provider<Activity> activityProvider) {
        // Checked only when Java assertions are enabled; otherwise a null provider fails at get().
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    public static Factory<UserRefreshPresenter> create(
            Provider<Activity> activityProvider) {
        return new UserRefreshPresenterFactory(
                activityProvider);
    }

    @Override
    public UserRefreshPresenter get() {
        return new UserRefreshPresenter(
                activityProvider.get());
    }
}
