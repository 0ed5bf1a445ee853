/*
 * A component builds this once through create with the provider and calls injectMembers for each
 * CertifyCertActivity; that call routes to injectActivity, which performs the single field write.
 */
package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.ZhimaAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills zhimaAuthPresenter from the provider. The field must be reachable
 * from this package.
 */
public final class CertifyCertActivityInjector implements MembersInjector<CertifyCertActivity> {
  private final Provider<ZhimaAuthPresenter> presenterProvider;

  /**
   * The non-null check on the provider only runs when the JVM has assertions enabled.
   */
  public CertifyCertActivityInjector(Provider<ZhimaAuthPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyCertActivity> create(Provider<ZhimaAuthPresenter> presenterProvider) {
      return new CertifyCertActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyCertActivity instance) {
    injectActivity(instance);
  }

  /**
   * Throws NullPointerException for a null activity before asking the provider; each call asks the
   * provider anew, so whether activities share one presenter depends on the provider's scope.
   */
  public void injectActivity(CertifyCertActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.zhimaAuthPresenter = presenterProvider.get();
  }
}
