/*
 * Declares a Dagger component that injects WithdrawActivity, using AppComponent's services plus
 * the WithdrawModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.WithdrawModule;
import com.dorrafen.quan.ui.activity.user.WithdrawActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {WithdrawModule.class, ActivityModule.class}
)
public interface WithdrawComponent {

  void inject(WithdrawActivity activity);

}
