/*
 * Dagger factory that builds a CarAuthPresenter from four providers, asking each provider for its
 * dependency again on every get() call.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.network.upload.Uploader;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CarAuthPresenterFactory implements Factory<CarAuthPresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<AuthApi> authApiProvider;
  private final Provider<CommonApi> carApiProvider;
  private final Provider<Uploader> uploadRepositoryProvider;
  
  public CarAuthPresenterFactory(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider,
      Provider<CommonApi> carApiProvider,
      Provider<Uploader> uploadRepositoryProvider
  ) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails later in get().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert authApiProvider != null;
    this.authApiProvider = authApiProvider;
    assert carApiProvider != null;
    this.carApiProvider = carApiProvider;
    assert uploadRepositoryProvider != null;
    this.uploadRepositoryProvider = uploadRepositoryProvider;
  }

  @Override
  public CarAuthPresenter get() {
    // Each call returns a new presenter, so per-presenter state such as uploaded image keys is not
    // shared between instances.
    return new CarAuthPresenter(activityProvider.get(), authApiProvider.get(), carApiProvider.get(), uploadRepositoryProvider.get());
  }

  public static Factory<CarAuthPresenter> create(
      Provider<Activity> activityProvider,
      Provider<AuthApi> authApiProvider,
      Provider<CommonApi> carApiProvider,
      Provider<Uploader> uploadRepositoryProvider
  ) {
    // Static entry point that only wraps the providers; nothing is resolved until get() runs.
    return new CarAuthPresenterFactory(activityProvider, authApiProvider, carApiProvider, uploadRepositoryProvider);
  }
}
