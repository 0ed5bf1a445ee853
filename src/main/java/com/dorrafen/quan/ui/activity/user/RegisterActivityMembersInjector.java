/*
 * Sets a RegisterActivity's registerPresenter field to a RegisterPresenter drawn from the stored
 * Provider. create builds the injector, and injectMembers must run before the activity reads
 * registerPresenter.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.RegisterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RegisterActivityMembersInjector implements MembersInjector<RegisterActivity> {
  private final Provider<RegisterPresenter> provider;

  public RegisterActivityMembersInjector(Provider<RegisterPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<RegisterActivity> create(Provider<RegisterPresenter> provider) {
    return new RegisterActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    // Throws a NullPointerException for a null activity instead of silently returning.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Provider is consulted again for each activity injected, so the Provider governs instance
    // reuse.
    instance.registerPresenter = provider.get();
  }
}
