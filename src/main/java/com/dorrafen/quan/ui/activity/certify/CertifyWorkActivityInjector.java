/*
 * Sets the presenter field of a CertifyWorkActivity from a Dagger provider. A component builds it
 * through create and calls injectMembers per activity, which routes to injectActivity. The field
 * is assigned directly, so it must stay visible to this package.
 */
package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.EmailAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyWorkActivityInjector implements MembersInjector<CertifyWorkActivity> {
  private final Provider<EmailAuthPresenter> presenterProvider;

  public CertifyWorkActivityInjector(Provider<EmailAuthPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyWorkActivity> create(Provider<EmailAuthPresenter> presenterProvider) {
      return new CertifyWorkActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyWorkActivity instance) {
    injectActivity(instance);
  }

  /**
   * Throws NullPointerException for a null activity before asking the provider; each call asks the
   * provider again.
   */
  public void injectActivity(CertifyWorkActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
