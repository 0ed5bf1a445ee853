/*
 * Builds PaymentPresenter objects for dependency injection from an Activity provider and a PayApi
 * provider. Each get() call builds a new presenter from fresh provider values. create() wraps the
 * constructor.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.PayApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentPresenterFactory implements Factory<PaymentPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<PayApi> apiProvider;

  public PaymentPresenterFactory(Provider<Activity> activityProvider, Provider<PayApi> apiProvider) {
    // These null checks run only when Java assertions are enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public PaymentPresenter get() {
    // The arguments must follow the constructor's order: activity, then API.
    return new PaymentPresenter(
        activityProvider.get(),
        apiProvider.get());
  }

  public static Factory<PaymentPresenter> create(Provider<Activity> activityProvider, Provider<PayApi> apiProvider) {
    return new PaymentPresenterFactory(activityProvider, apiProvider);
  }
}
