/*
 * Sets a WithdrawActivity's withdrawPresenter field to a RealNameAuthPresenter supplied by the
 * stored Provider. create builds the injector, and injectMembers must be called before the
 * activity reads withdrawPresenter.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.RealNameAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WithdrawActivityMembersInjector implements MembersInjector<WithdrawActivity> {
  private final Provider<RealNameAuthPresenter> provider;

  public WithdrawActivityMembersInjector(Provider<RealNameAuthPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<WithdrawActivity> create(Provider<RealNameAuthPresenter> provider) {
    return new WithdrawActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(WithdrawActivity instance) {
    // A null activity fails fast with a NullPointerException instead of being skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field is typed by the activity, and the value comes from whatever the Provider returns
    // on each call, so sharing depends on its scope.
    instance.withdrawPresenter = provider.get();
  }
}
