/*
 * Declares one Dagger component that serves both CreateGroupActivity and GroupSettingActivity,
 * built from GroupModule, ActivityModule and AppComponent's services.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.GroupModule;
import com.dorrafen.quan.ui.activity.group.CreateGroupActivity;
import com.dorrafen.quan.ui.activity.group.GroupSettingActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {GroupModule.class, ActivityModule.class}
)
public interface GroupComponent {

    void inject(CreateGroupActivity activity);

    void inject(GroupSettingActivity activity);

}
