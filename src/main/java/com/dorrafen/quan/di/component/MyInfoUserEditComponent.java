/*
 * Declares one Dagger component that injects both MyInfoActivity and UserEditActivity from
 * MyInfoUserEditModule, ActivityModule and AppComponent's shared services.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.MyInfoUserEditModule;
import com.dorrafen.quan.ui.activity.user.MyInfoActivity;
import com.dorrafen.quan.ui.activity.user.UserEditActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {MyInfoUserEditModule.class, ActivityModule.class}
)
public interface MyInfoUserEditComponent {

  void inject(MyInfoActivity activity);

  void inject(UserEditActivity activity);

}
