/*
 * Dagger factory that creates an EmailAuthPresenter from activity, AuthApi and
 * VerificationPresenter providers, reading each provider once per get() call.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class EmailAuthPresenterFactory implements Factory<EmailAuthPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<AuthApi> authApiProvider;
  private final Provider<VerificationPresenter> codeSenderProvider;
  
  public EmailAuthPresenterFactory(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider,
      Provider<VerificationPresenter> codeSenderProvider
  ) {  
    // These null checks take effect only when assertions are enabled at runtime.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert codeSenderProvider != null;
    this.codeSenderProvider = codeSenderProvider;
  }

  @Override
  public EmailAuthPresenter get() {
    // Whether presenters share one VerificationPresenter depends on how codeSenderProvider is
    // scoped, not on this factory.
    return new EmailAuthPresenter(activityProvider.get(), authApiProvider.get(), codeSenderProvider.get());
  }

  public static Factory<EmailAuthPresenter> create(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider,
      Provider<VerificationPresenter> codeSenderProvider
  ) {
    // Only stores the providers; no dependency is created until get().
    return new EmailAuthPresenterFactory(activityProvider, authApiProvider, codeSenderProvider);
  }
}
