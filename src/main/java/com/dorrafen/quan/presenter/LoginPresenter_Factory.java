/*
 * Dagger Factory that builds a new LoginPresenter on every get(), taking the Activity and UserApi
 * from their providers at that moment. The null asserts apply only with assertions enabled.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.UserApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LoginPresenter_Factory implements Factory {
  private final Provider<Activity> activityProvider;
  private final Provider<UserApi> apiProvider;

  public LoginPresenter_Factory(Provider<Activity> activityProvider, Provider<UserApi> apiProvider) {  
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public LoginPresenter get() {  
    return new LoginPresenter(activityProvider.get(), apiProvider.get());
  }

  public static Factory<LoginPresenter> create(Provider<Activity> activityProvider, Provider<UserApi> apiProvider) {  
    return new LoginPresenter_Factory(activityProvider, apiProvider);
  }
}
