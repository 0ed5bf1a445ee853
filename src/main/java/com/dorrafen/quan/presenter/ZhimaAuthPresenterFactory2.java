/*
 * Builds ZhimaAuthPresenter2 objects for dependency injection from an Activity provider and an
 * AuthApi provider. Each get() call builds a new presenter from fresh provider values, and
 * create() wraps the constructor.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZhimaAuthPresenterFactory2 implements Factory<ZhimaAuthPresenter2> {
  private final Provider<Activity> activityProvider;
  private final Provider<AuthApi> apiProvider;

  public ZhimaAuthPresenterFactory2(
      Provider<Activity> activityProvider, Provider<AuthApi> apiProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later in get().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ZhimaAuthPresenter2 get() {
    // The arguments must follow the constructor's order: activity, then API.
    return new ZhimaAuthPresenter2(
        activityProvider.get(),
        apiProvider.get());
  }

  public static Factory<ZhimaAuthPresenter2> create(
      Provider<Activity> activityProvider, Provider<AuthApi> apiProvider) {
    return new ZhimaAuthPresenterFactory2(activityProvider, apiProvider);
  }
}
