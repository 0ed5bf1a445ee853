/*
 * A component builds this once through create with the provider and calls injectMembers for each
 * CertifyCenterActivity; that call routes to injectActivity, which performs the single field
 * write.
 */
package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.UserAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills userAuthPresenter from the provider. The field must be
 * reachable from this package.
 */
public final class CertifyCenterActivityInjector implements MembersInjector<CertifyCenterActivity> {
  private final Provider<UserAuthPresenter> presenterProvider;

  /**
   * The non-null check on the provider only runs when the JVM has assertions enabled.
   */
  public CertifyCenterActivityInjector(Provider<UserAuthPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyCenterActivity> create(Provider<UserAuthPresenter> presenterProvider) {
      return new CertifyCenterActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyCenterActivity instance) {
    injectActivity(instance);
  }

  /**
   * Throws NullPointerException for a null activity before asking the provider; each call asks the
   * provider anew, so whether activities share one presenter depends on the provider's scope.
   */
  public void injectActivity(CertifyCenterActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.userAuthPresenter = presenterProvider.get();
  }
}
