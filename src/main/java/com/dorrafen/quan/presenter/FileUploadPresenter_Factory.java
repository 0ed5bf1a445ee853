/*
 * Dagger Factory that builds a new FileUploadPresenter on every get(), taking the Activity,
 * CommonApi and Uploader from their providers at that moment. The asserts reject null providers
 * only when assertions are enabled.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.network.upload.Uploader;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class FileUploadPresenter_Factory implements Factory {
  private final Provider<Activity> activityProvider;
  private final Provider<CommonApi> tokenApiProvider;
  private final Provider<Uploader> uploadApiProvider;

  public FileUploadPresenter_Factory(Provider<Activity> activityProvider, Provider<CommonApi> tokenApiProvider, Provider<Uploader> uploadApiProvider) {  
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert tokenApiProvider != null;
    this.tokenApiProvider = tokenApiProvider;
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;
  }

  @Override
  public FileUploadPresenter get() {  
    // Provider values go in the constructor's order: activity, token API, uploader.
    return new FileUploadPresenter(activityProvider.get(), tokenApiProvider.get(), uploadApiProvider.get());
  }

  public static Factory<FileUploadPresenter> create(Provider<Activity> activityProvider, Provider<CommonApi> tokenApiProvider, Provider<Uploader> uploadApiProvider) {  
    return new FileUploadPresenter_Factory(activityProvider, tokenApiProvider, uploadApiProvider);
  }
}
