/*
 * Gives a LoginActivity its LoginPresenter by reading the stored Provider into the activity's
 * presenter field. create builds the injector, and injectMembers must run before the activity uses
 * the presenter.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivityMembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<LoginPresenter> provider;

  public LoginActivityMembersInjector(Provider<LoginPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<LoginActivity> create(Provider<LoginPresenter> provider) {
    return new LoginActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Rejects a null activity with a NullPointerException instead of doing nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh Provider lookup happens per call, so any sharing of presenters is up to the
    // Provider.
    instance.presenter = provider.get();
  }
}
