/*
 * Dagger factory that creates a UserAuthPresenter from activity and AuthApi providers, calling
 * each provider on every get().
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class UserAuthPresenterFactory implements Factory<UserAuthPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<AuthApi> authApiProvider;
  
  public UserAuthPresenterFactory(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider
  ) {  
    // These null checks take effect only with assertions enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public UserAuthPresenter get() {
    // Returns a fresh presenter each time, with no view attached.
    return new UserAuthPresenter(activityProvider.get(), authApiProvider.get());
  }

  public static Factory<UserAuthPresenter> create(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider
  ) {
    // Only wraps the providers; nothing is resolved until get().
    return new UserAuthPresenterFactory(activityProvider, authApiProvider);
  }
}
