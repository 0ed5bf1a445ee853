/*
 * Builds AccountBindPresenter objects for dependency injection from three providers. Each get()
 * call takes a fresh value from every provider and builds a new presenter. Whether the Activity,
 * VerificationPresenter or UserApi is shared between presenters depends on how those providers are
 * scoped. create() is a static shortcut to the constructor.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountBindPresenterFactory implements Factory<AccountBindPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<VerificationPresenter> verificationPresenterProvider;
  private final Provider<UserApi> bindApiProvider;

  public AccountBindPresenterFactory(
      Provider<Activity> activityProvider,
      Provider<VerificationPresenter> verificationPresenterProvider,
      Provider<UserApi> bindApiProvider) {
    // These null checks run only when Java assertions are enabled; otherwise a null provider is
    // stored and fails with a NullPointerException in get().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert verificationPresenterProvider != null;
    this.verificationPresenterProvider = verificationPresenterProvider;
    assert bindApiProvider != null;
    this.bindApiProvider = bindApiProvider;
  }

  @Override
  public AccountBindPresenter get() {
    // The arguments must follow the presenter constructor's order: activity, verification
    // presenter, then API.
    return new AccountBindPresenter(
        activityProvider.get(),
        verificationPresenterProvider.get(),
        bindApiProvider.get());
  }

  /**
   * Returns the factory as the Factory interface so that callers depend only on get().
   */
  public static Factory<AccountBindPresenter> create(
      Provider<Activity> activityProvider,
      Provider<VerificationPresenter> verificationPresenterProvider,
      Provider<UserApi> bindApiProvider) {
    return new AccountBindPresenterFactory(
        activityProvider,
        verificationPresenterProvider,
        bindApiProvider);
  }
}
