/*
 * Sets the presenter field of a CertifyMobileActivity from a Dagger provider. A component builds
 * it through create and calls injectMembers per activity, which routes to injectActivity. The
 * field is assigned directly, so it must stay visible to this package.
 */
package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.PhoneAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyMobileActivityInjector implements MembersInjector<CertifyMobileActivity> {
  private final Provider<PhoneAuthPresenter> presenterProvider;

  public CertifyMobileActivityInjector(Provider<PhoneAuthPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyMobileActivity> create(Provider<PhoneAuthPresenter> presenterProvider) {
      return new CertifyMobileActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyMobileActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(CertifyMobileActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Throws NullPointerException for a null activity before asking the provider; each injection
    // takes a new provider.get() result.
    instance.presenter = presenterProvider.get();
  }
}
