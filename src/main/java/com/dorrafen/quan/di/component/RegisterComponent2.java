/*
 * Declares a Dagger component that injects RegisterActivity, using AppComponent plus the
 * RegisterModule2 and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.RegisterModule2;
import com.dorrafen.quan.ui.activity.user.RegisterActivity;

import dagger.Component;

@Component(
    dependencies = AppComponent.class,
    modules = {RegisterModule2.class, ActivityModule.class}
)
public interface RegisterComponent2 {

    void inject(RegisterActivity activity);

}
