/*
 * Activity-scoped Dagger component that injects MyWalletActivity from AppComponent's exposed
 * bindings plus ActivityModule; builder() forwards to WalletComponentImpl.builder().
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.ui.activity.user.MyWalletActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class,modules = ActivityModule.class)
@PerActivity
public interface WalletComponent {

    static WalletComponentImpl.Builder builder() {
        return WalletComponentImpl.builder();
    }
    void inject(MyWalletActivity activity);

}
