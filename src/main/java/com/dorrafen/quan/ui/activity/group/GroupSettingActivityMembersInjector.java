/*
 * Dagger members injector for GroupSettingActivity that uses the same GroupCreatePresenter type as
 * the group-creation screen. injectMembers writes a presenter from the stored Provider straight
 * into the activity's presenter field, so that field must be reachable from this package.
 */
package com.dorrafen.quan.ui.activity.group;

import com.dorrafen.quan.presenter.GroupCreatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GroupSettingActivityMembersInjector implements MembersInjector<GroupSettingActivity> {
    private final Provider<GroupCreatePresenter> presenterProvider;

    public GroupSettingActivityMembersInjector(Provider<GroupCreatePresenter> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<GroupSettingActivity> create(Provider<GroupCreatePresenter> presenterProvider) {
        return new GroupSettingActivityMembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(GroupSettingActivity instance) {
        // A null target throws NullPointerException before the provider is touched, so no
        // presenter is requested for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.presenter = this.presenterProvider.get();
        }
    }

}
