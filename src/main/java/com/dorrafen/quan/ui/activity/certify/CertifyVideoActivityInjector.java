/*
 * Sets the presenter field of a CertifyVideoActivity from a Dagger provider. A component builds it
 * through create and calls injectMembers per activity, which routes to injectActivity. The field
 * is assigned directly, so it must stay visible to this package.
 */
package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.VoiceVerifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CertifyVideoActivityInjector implements MembersInjector<CertifyVideoActivity> {
  private final Provider<VoiceVerifyPresenter> presenterProvider;

  public CertifyVideoActivityInjector(Provider<VoiceVerifyPresenter> presenterProvider) {
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyVideoActivity> create(Provider<VoiceVerifyPresenter> presenterProvider) {
      return new CertifyVideoActivityInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyVideoActivity instance) {
    injectActivity(instance);
  }

  /**
   * Throws NullPointerException for a null activity before asking the provider; each injection
   * takes a new provider.get() result.
   */
  public void injectActivity(CertifyVideoActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
