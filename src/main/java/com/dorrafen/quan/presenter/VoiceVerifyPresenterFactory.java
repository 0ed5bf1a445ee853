/*
 * Dagger factory that builds a VoiceVerifyPresenter from activity, CommonApi, Uploader and AuthApi
 * providers, calling each provider on every get().
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.network.upload.Uploader;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class VoiceVerifyPresenterFactory implements Factory<VoiceVerifyPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<CommonApi> uploadApiProvider;
  private final Provider<Uploader> uploadRepositoryProvider;
  private final Provider<AuthApi> authApiProvider;
  
  public VoiceVerifyPresenterFactory(
      Provider<Activity> activityProvider,
      Provider<CommonApi> uploadApiProvider,
      Provider<Uploader> uploadRepositoryProvider,
      Provider<AuthApi> authApiProvider
  ) {  
    // These null checks are enforced only when the JVM runs with assertions enabled.
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;
    assert uploadRepositoryProvider != null;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public VoiceVerifyPresenter get() {
    // The argument order matches the presenter constructor, with the uploader before AuthApi.
    // Swapping them would not compile, because the types differ.
    return new VoiceVerifyPresenter(activityProvider.get(), uploadApiProvider.get(), uploadRepositoryProvider.get(), authApiProvider.get());
  }

  public static Factory<VoiceVerifyPresenter> create(
      Provider<Activity> activityProvider,
      Provider<CommonApi> uploadApiProvider,
      Provider<Uploader> uploadRepositoryProvider,
      Provider<AuthApi> authApiProvider
  ) {
    // Only stores the providers; no dependency is created until get() runs, and each presenter
    // gets its own code and upload key.
    return new VoiceVerifyPresenterFactory(activityProvider, uploadApiProvider, uploadRepositoryProvider, authApiProvider);
  }
}
