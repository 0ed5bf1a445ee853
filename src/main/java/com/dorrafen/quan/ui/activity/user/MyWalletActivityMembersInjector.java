/*
 * Places a UserRefreshPresenter from the stored Provider into a MyWalletActivity's walletPresenter
 * field. create builds the injector, and injectMembers must be called on the activity before
 * walletPresenter is used.
 */
package com.dorrafen.quan.ui.activity.user;

import com.dorrafen.quan.presenter.UserRefreshPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyWalletActivityMembersInjector implements MembersInjector<MyWalletActivity> {
  private final Provider<UserRefreshPresenter> provider;

  public MyWalletActivityMembersInjector(Provider<UserRefreshPresenter> provider) {
    assert provider != null;
    this.provider = provider;
  }

  public static MembersInjector<MyWalletActivity> create(Provider<UserRefreshPresenter> provider) {
    return new MyWalletActivityMembersInjector(provider);
  }

  @Override
  public void injectMembers(MyWalletActivity instance) {
    // Null targets are refused with a NullPointerException rather than skipped.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The target field is walletPresenter, not presenter, so renaming that field on the activity
    // breaks this assignment.
    instance.walletPresenter = provider.get();
  }
}
