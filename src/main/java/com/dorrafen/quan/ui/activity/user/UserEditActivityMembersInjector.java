/*
 * Assigns a UserInfoPresenter from the stored Provider to a UserEditActivity's userInfoPresenter
 * field. The injector comes from create, and injectMembers must run before the activity uses that
 * presenter.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.UserInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UserEditActivityMembersInjector implements MembersInjector<UserEditActivity> {
  private final Provider<UserInfoPresenter> provider;

  public UserEditActivityMembersInjector(Provider<UserInfoPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<UserEditActivity> create(Provider<UserInfoPresenter> provider) {
    return new UserEditActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(UserEditActivity instance) {
    // A null activity is rejected with a NullPointerException rather than ignored.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The same presenter type also feeds MyInfoActivity, so whether both screens share one
    // instance depends on the Provider.
    instance.userInfoPresenter = provider.get();
  }
}
