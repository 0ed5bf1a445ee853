/*
 * Activity-scoped Dagger component for RegisterActivity, drawing on AppComponent's exposed
 * bindings and ActivityModule; builder() forwards to RegisterComponentImpl.builder().
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.ui.activity.user.RegisterActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class,modules = ActivityModule.class)
@PerActivity
public interface RegisterComponent {

    static RegisterComponentImpl.Builder builder() {
        return RegisterComponentImpl.builder();
    }

    void inject(RegisterActivity registerActivity);

}
