/*
 * Declares one Dagger component that injects both LoginActivity and Login1Activity from
 * LoginModule2, ActivityModule and AppComponent's services.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.LoginModule2;
import com.dorrafen.quan.ui.activity.user.Login1Activity;
import com.dorrafen.quan.ui.activity.user.LoginActivity;

import dagger.Component;

@Component(
    dependencies = AppComponent.class,
    modules = {LoginModule2.class, ActivityModule.class}
)
public interface LoginComponent2 {

    void inject(LoginActivity activity);

    void inject(Login1Activity activity);

}
