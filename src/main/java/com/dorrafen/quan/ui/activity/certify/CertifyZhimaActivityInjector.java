/*
 * Sets the presenter field of a CertifyZhimaActivity from a Dagger provider. A component builds it
 * through create and calls injectMembers per activity, which routes to injectActivity. The field
 * is assigned directly, so it must stay visible to this package.
 */
package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.ZhimaResultPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyZhimaActivityInjector implements MembersInjector<CertifyZhimaActivity> {
  private final Provider<ZhimaResultPresenter> presenterProvider;

  public CertifyZhimaActivityInjector(Provider<ZhimaResultPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyZhimaActivity> create(Provider<ZhimaResultPresenter> presenterProvider) {
      return new CertifyZhimaActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyZhimaActivity instance) {
    injectActivity(instance);
  }

  /**
   * Throws NullPointerException for a null activity before asking the provider; each injection
   * takes a new provider.get() result.
   */
  public void injectActivity(CertifyZhimaActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
