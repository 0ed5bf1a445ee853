/*
 * Sets the presenter field of a GroupTagsFragment from the given provider each time injectMembers
 * runs. A null fragment throws NullPointerException, and the assert on the provider takes effect
 * only when assertions are enabled.
 */
package com.dorrafen.quan.ui.fragment;

import com.dorrafen.quan.presenter.GroupTagPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupTagsFragmentInjector implements MembersInjector<GroupTagsFragment> {
  private final Provider<GroupTagPresenter> presenterProvider;

  public GroupTagsFragmentInjector(
      Provider<GroupTagPresenter> presenterProvider) {  
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GroupTagsFragment> create(
      Provider<GroupTagPresenter> presenterProvider) {  
    return new GroupTagsFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GroupTagsFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
