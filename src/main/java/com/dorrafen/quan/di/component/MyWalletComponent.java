/*
 * Declares a Dagger component that injects MyWalletActivity from AppComponent's services and the
 * MyWalletModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.MyWalletModule;
import com.dorrafen.quan.ui.activity.user.MyWalletActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {MyWalletModule.class, ActivityModule.class}
)
public interface MyWalletComponent {

  void inject(MyWalletActivity activity);

}
