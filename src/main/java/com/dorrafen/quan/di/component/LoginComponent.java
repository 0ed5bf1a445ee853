/*
 * Activity-scoped Dagger component that depends on AppComponent and ActivityModule and injects
 * both login activities; builder() only forwards to LoginComponentImpl.builder(), so callers reach
 * it through this interface.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.ui.activity.user.Login1Activity;
import com.dorrafen.quan.ui.activity.user.LoginActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class,modules = ActivityModule.class)
@PerActivity
public interface LoginComponent {

    static LoginComponentImpl.Builder builder() {
        return LoginComponentImpl.builder();
    }


    void inject(LoginActivity loginActivity);
    void inject(Login1Activity login1Activity);

}
