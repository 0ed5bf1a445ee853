/*
 * Builds VerificationPresenter objects for dependency injection from an Activity provider and a
 * UserApi provider. Each get() call builds a new presenter, so smsId and codeType are shared only
 * by code that holds the same instance.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VerificationPresenterFactory implements Factory<VerificationPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<UserApi> apiProvider;

  public VerificationPresenterFactory(Provider<Activity> activityProvider, Provider<UserApi> apiProvider) {
    // These null checks run only when Java assertions are enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public VerificationPresenter get() {
    // The arguments must follow the constructor's order: activity, then API.
    return new VerificationPresenter(
        activityProvider.get(),
        apiProvider.get());
  }

  public static Factory<VerificationPresenter> create(Provider<Activity> activityProvider, Provider<UserApi> apiProvider) {
    return new VerificationPresenterFactory(activityProvider, apiProvider);
  }
}
