/*
 * Sets the presenter field of a CertifyZhimaScoreActivity from a Dagger provider. A component
 * builds it through create and calls injectMembers per activity, which routes to injectActivity.
 * The field is assigned directly, so it must stay visible to this package.
 */
package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.ZhimaAuthPresenter2;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyZhimaScoreActivityInjector implements MembersInjector<CertifyZhimaScoreActivity> {
  private final Provider<ZhimaAuthPresenter2> presenterProvider;

  public CertifyZhimaScoreActivityInjector(Provider<ZhimaAuthPresenter2> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyZhimaScoreActivity> create(Provider<ZhimaAuthPresenter2> presenterProvider) {
      return new CertifyZhimaScoreActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyZhimaScoreActivity instance) {
    injectActivity(instance);
  }

  /**
   * Throws NullPointerException for a null activity before asking the provider; each injection
   * takes a new provider.get() result.
   */
  public void injectActivity(CertifyZhimaScoreActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
