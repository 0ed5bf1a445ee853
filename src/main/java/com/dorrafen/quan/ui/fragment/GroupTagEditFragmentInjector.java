/*
 * Fills the presenter field of a GroupTagEditFragment with the value of presenterProvider.get()
 * each time injectMembers is called. The field is package-private, so this class in the same
 * package can assign it.
 */
package com.dorrafen.quan.ui.fragment;

import com.dorrafen.quan.presenter.GroupTagPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupTagEditFragmentInjector implements MembersInjector<GroupTagEditFragment> {
  private final Provider<GroupTagPresenter> presenterProvider;

  public GroupTagEditFragmentInjector(
      Provider<GroupTagPresenter> presenterProvider) {  
    // The assert runs only when assertions are enabled; otherwise a null provider fails later, at
    // get().
    assert presenterProvider != null;
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<GroupTagEditFragment> create(
      Provider<GroupTagPresenter> presenterProvider) {  
    return new GroupTagEditFragmentInjector(presenterProvider);
  }

  @Override
  public void injectMembers(GroupTagEditFragment instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.presenter = presenterProvider.get();
  }
}
