/*
 * Declares a Dagger component that injects ForgetPasswordActivity, using AppComponent plus the
 * ForgetPasswordModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.ForgetPasswordModule;
import com.dorrafen.quan.ui.activity.user.ForgetPasswordActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {ForgetPasswordModule.class, ActivityModule.class}
)
public interface ForgetPasswordComponent {

    void inject(ForgetPasswordActivity activity);

}
