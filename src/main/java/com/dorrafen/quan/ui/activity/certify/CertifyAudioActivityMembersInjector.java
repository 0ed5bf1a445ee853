package com.dorrafen.quan.ui.activity.certify;

import com.dorrafen.quan.presenter.RecordSubmitPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector that fills audioPresenter from the provider. The field must be reachable
 * from this package.
 */
public final class CertifyAudioActivityMembersInjector implements MembersInjector<CertifyAudioActivity> {
  private final Provider<RecordSubmitPresenter> presenterProvider;

  public CertifyAudioActivityMembersInjector(Provider<RecordSubmitPresenter> presenterProvider) {
    // Checked only when assertions are enabled. Otherwise a null provider fails at the first
    // injection.
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<CertifyAudioActivity> create(Provider<RecordSubmitPresenter> presenterProvider) {
      return new CertifyAudioActivityMembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(CertifyAudioActivity instance) {
    injectActivity(instance);
  }

  public void injectActivity(CertifyAudioActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called on every injection, after a null instance has been rejected.
    instance.audioPresenter = presenterProvider.get();
  }
}
