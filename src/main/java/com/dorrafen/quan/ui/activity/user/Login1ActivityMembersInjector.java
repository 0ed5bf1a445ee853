/*
 * Sets the presenter field of a Login1Activity to a LoginPresenter obtained from the stored
 * Provider. It is built through create or the constructor, and injectMembers must be called before
 * the activity reads that field.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.LoginPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class Login1ActivityMembersInjector implements MembersInjector<Login1Activity> {
  private final Provider<LoginPresenter> provider;

  public Login1ActivityMembersInjector(Provider<LoginPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<Login1Activity> create(Provider<LoginPresenter> provider) {
    return new Login1ActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(Login1Activity instance) {
    // A null target raises a NullPointerException rather than being ignored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Every injection pulls from the Provider anew, so its scoping decides instance sharing.
    instance.presenter = provider.get();
  }
}
