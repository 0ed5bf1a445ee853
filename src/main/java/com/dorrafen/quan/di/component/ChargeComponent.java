/*
 * Declares a Dagger component that injects ChargeActivity from AppComponent's services and the
 * ChargeModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.ChargeModule;
import com.dorrafen.quan.ui.activity.user.ChargeActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {ChargeModule.class, ActivityModule.class}
)
public interface ChargeComponent {

  void inject(ChargeActivity activity);

}
