/*
 * Dagger factory that creates a ZhimaAuthPresenter from activity and AuthApi providers, calling
 * each provider on every get().
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ZhimaAuthPresenterFactory implements Factory<ZhimaAuthPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<AuthApi> authApiProvider;
  
  public ZhimaAuthPresenterFactory(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider
  ) {  
    // These null checks run only when assertions are enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public ZhimaAuthPresenter get() {
    // Each call returns a new presenter with no stored initialization.
    return new ZhimaAuthPresenter(activityProvider.get(), authApiProvider.get());
  }

  public static Factory<ZhimaAuthPresenter> create(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider
  ) {
    // Only wraps the providers; nothing is resolved until get().
    return new ZhimaAuthPresenterFactory(activityProvider, authApiProvider);
  }
}
