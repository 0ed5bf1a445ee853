/*
 * Sets the presenter field of a ForgetPasswordActivity to an AccountBindPresenter taken from the
 * Provider it was built with. create wraps the constructor, and injectMembers must run on a live
 * activity before that field is read.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.AccountBindPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetPasswordActivityMembersInjector implements MembersInjector<ForgetPasswordActivity> {
  private final Provider<AccountBindPresenter> provider;

  public ForgetPasswordActivityMembersInjector(Provider<AccountBindPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<ForgetPasswordActivity> create(Provider<AccountBindPresenter> provider) {
    return new ForgetPasswordActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(ForgetPasswordActivity instance) {
    // A null target fails at once with a NullPointerException instead of being skipped silently.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks the Provider again, so the Provider decides whether activities share one
    // presenter.
    instance.presenter = provider.get();
  }
}
