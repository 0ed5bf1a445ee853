/*
 * Dagger Factory that builds a new GroupTagPresenter on every get(), taking the Activity and
 * GroupApi from their providers at that moment. The asserts check the providers only when
 * assertions are enabled.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.quan.api.GroupApi;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class GroupTagPresenter_Factory implements Factory {
  private final Provider<Activity> activityProvider;
  private final Provider<GroupApi> apiProvider;

  public GroupTagPresenter_Factory(Provider<Activity> activityProvider, Provider<GroupApi> apiProvider) {  
    assert activityProvider != null;
    this.activityProvider = activityProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
  }

  @Override
  public GroupTagPresenter get() {  
    return new GroupTagPresenter(activityProvider.get(), apiProvider.get());
  }

  public static Factory<GroupTagPresenter> create(Provider<Activity> activityProvider, Provider<GroupApi> apiProvider) {  
    return new GroupTagPresenter_Factory(activityProvider, apiProvider);
  }
}
