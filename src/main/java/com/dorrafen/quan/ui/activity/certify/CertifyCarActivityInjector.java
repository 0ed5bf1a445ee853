/*
 * Sets the carPresenter field of a CertifyCarActivity from a Dagger provider. A component builds
 * it once through create, then calls injectMembers per activity, which hands off to
 * injectActivity. The field is assigned directly, so it must stay visible to this package.
 */
package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.CarAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyCarActivityInjector implements MembersInjector<CertifyCarActivity> {
  private final Provider<CarAuthPresenter> presenterProvider;

  public CertifyCarActivityInjector(Provider<CarAuthPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyCarActivity> create(Provider<CarAuthPresenter> presenterProvider) {
      return new CertifyCarActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyCarActivity instance) {
    injectActivity(instance);
  }

  /**
   * A null activity is rejected with NullPointerException before the provider is touched;
   * otherwise provider.get() runs on every injection.
   */
  public void injectActivity(CertifyCarActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.carPresenter = presenterProvider.get();
  }
}
