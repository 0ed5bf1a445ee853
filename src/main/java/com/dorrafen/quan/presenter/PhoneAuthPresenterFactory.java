/*
 * Dagger factory that creates a PhoneAuthPresenter from activity, AuthApi and
 * VerificationPresenter providers, calling each provider once per get().
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PhoneAuthPresenterFactory implements Factory<PhoneAuthPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<AuthApi> authApiProvider;
  private final Provider<VerificationPresenter> codeSenderProvider;
  
  public PhoneAuthPresenterFactory(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider,
      Provider<VerificationPresenter> codeSenderProvider
  ) {  
    // These null checks run only when assertions are enabled at runtime.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert codeSenderProvider != null;
    this.codeSenderProvider = codeSenderProvider;
  }

  @Override
  public PhoneAuthPresenter get() {
    // Each get() yields a new presenter; whether the VerificationPresenter is shared depends on
    // the provider's scope.
    return new PhoneAuthPresenter(activityProvider.get(), authApiProvider.get(), codeSenderProvider.get());
  }

  public static Factory<PhoneAuthPresenter> create(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider,
      Provider<VerificationPresenter> codeSenderProvider
  ) {
    // Only wraps the providers; nothing is resolved until get() is called.
    return new PhoneAuthPresenterFactory(activityProvider, authApiProvider, codeSenderProvider);
  }
}
