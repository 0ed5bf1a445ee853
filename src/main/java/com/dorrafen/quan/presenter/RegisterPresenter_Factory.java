/*
 * Dagger Factory that builds a new RegisterPresenter from providers of the Activity,
 * VerificationPresenter and UserApi. The asserts reject null providers only when assertions are
 * enabled.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.UserApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RegisterPresenter_Factory implements Factory {
  private final Provider<Activity> activityProvider;
  private final Provider<VerificationPresenter> codeSenderProvider;
  private final Provider<UserApi> userApiProvider;

  public RegisterPresenter_Factory(Provider<Activity> activityProvider, Provider<VerificationPresenter> codeSenderProvider, Provider<UserApi> userApiProvider) {  
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert codeSenderProvider != null;
    this.codeSenderProvider = codeSenderProvider;
    assert userApiProvider != null;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public RegisterPresenter get() {  
    // Every get() builds a new presenter and asks all three providers again, so each presenter may
    // get its own VerificationPresenter.
    return new RegisterPresenter(activityProvider.get(), codeSenderProvider.get(), userApiProvider.get());
  }

  public static Factory<RegisterPresenter> create(Provider<Activity> activityProvider, Provider<VerificationPresenter> codeSenderProvider, Provider<UserApi> userApiProvider) {  
    // The providers are kept and queried later, in get(), not here at creation.
    return new RegisterPresenter_Factory(activityProvider, codeSenderProvider, userApiProvider);
  }
}
