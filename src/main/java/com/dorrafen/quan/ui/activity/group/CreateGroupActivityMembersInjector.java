/*
 * Dagger members injector that fills the presenter field of a CreateGroupActivity with a
 * GroupCreatePresenter taken from the Provider passed to create or the constructor. injectMembers
 * must receive a non-null activity, and each call asks the provider again.
 */
package com.dorrafen.quan.ui.activity.group;

import com.dorrafen.quan.presenter.GroupCreatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateGroupActivityMembersInjector implements MembersInjector<CreateGroupActivity> {
    private final Provider<GroupCreatePresenter> presenterProvider;

    public CreateGroupActivityMembersInjector(Provider<GroupCreatePresenter> presenterProvider) {
        // This is a Java assert, so the null check runs only when assertions are enabled;
        // otherwise a null provider is stored and fails later in injectMembers.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CreateGroupActivity> create(Provider<GroupCreatePresenter> presenterProvider) {
        return new CreateGroupActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CreateGroupActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

}
