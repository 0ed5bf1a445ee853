/*
 * Builds GroupCreatePresenter objects for dependency injection from four providers: Activity,
 * GroupApi, Uploader and FileUploadPresenter. Each get() call takes a fresh value from every
 * provider and builds a new presenter, so any sharing depends on how those providers are scoped.
 * create() is a static shortcut to the constructor.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.network.upload.Uploader;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GroupCreatePresenterFactory implements Factory<GroupCreatePresenter> {
  private final Provider<Activity> activityProvider;
  private final Provider<GroupApi> groupApiProvider;
  private final Provider<Uploader> uploadApiProvider;
  private final Provider<FileUploadPresenter> uploaderProvider;

  public GroupCreatePresenterFactory(
      Provider<Activity> activityProvider,
      Provider<GroupApi> groupApiProvider,
      Provider<Uploader> uploadApiProvider,
      Provider<FileUploadPresenter> uploaderProvider) {
    // These null checks run only when Java assertions are enabled; without them a null provider is
    // stored and fails later in get().
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert groupApiProvider != null;
    this.groupApiProvider = groupApiProvider;
    assert uploadApiProvider != null;
    this.uploadApiProvider = uploadApiProvider;
    assert uploaderProvider != null;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public GroupCreatePresenter get() {
    // The arguments must follow the constructor's order: activity, group API, upload API, then
    // upload presenter. Swapping the two upload types would not compile, because they are
    // different types.
    return new GroupCreatePresenter(
        activityProvider.get(),
        groupApiProvider.get(),
        uploadApiProvider.get(),
        uploaderProvider.get());
  }

  /**
   * Returns the factory as the Factory interface so that callers depend only on get().
   */
  public static Factory<GroupCreatePresenter> create(
      Provider<Activity> activityProvider,
      Provider<GroupApi> groupApiProvider,
      Provider<Uploader> uploadApiProvider,
      Provider<FileUploadPresenter> uploaderProvider) {
    return new GroupCreatePresenterFactory(
        activityProvider,
        groupApiProvider,
        uploadApiProvider,
        uploaderProvider);
  }
}
