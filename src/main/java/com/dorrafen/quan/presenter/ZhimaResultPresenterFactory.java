/*
 * Builds ZhimaResultPresenter objects for dependency injection from an Activity provider and an
 * AuthApi provider. Each get() call passes fresh provider values to a new presenter, and create()
 * wraps the constructor.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZhimaResultPresenterFactory implements Factory<ZhimaResultPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<AuthApi> apiProvider;

  public ZhimaResultPresenterFactory(Provider<Activity> activityProvider, Provider<AuthApi> apiProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider fails
    // later in get().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public ZhimaResultPresenter get() {
    // The arguments must follow the constructor's order: activity, then API.
    return new ZhimaResultPresenter(
        activityProvider.get(),
        apiProvider.get());
  }

  public static Factory<ZhimaResultPresenter> create(Provider<Activity> activityProvider, Provider<AuthApi> apiProvider) {
    return new ZhimaResultPresenterFactory(activityProvider, apiProvider);
  }
}
