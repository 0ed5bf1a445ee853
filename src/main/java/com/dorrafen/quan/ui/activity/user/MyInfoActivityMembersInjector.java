/*
 * Fills a MyInfoActivity's presenter field with a UserInfoPresenter from the stored Provider. The
 * injector comes from create or the constructor, and injectMembers has to run before the activity
 * touches the presenter.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.UserInfoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyInfoActivityMembersInjector implements MembersInjector<MyInfoActivity> {
  private final Provider<UserInfoPresenter> provider;

  public MyInfoActivityMembersInjector(Provider<UserInfoPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<MyInfoActivity> create(Provider<UserInfoPresenter> provider) {
    return new MyInfoActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(MyInfoActivity instance) {
    // A null activity throws a NullPointerException here instead of being passed over.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The Provider is queried on every call, so whether instances are reused depends on how it is
    // scoped.
    instance.presenter = provider.get();
  }
}
