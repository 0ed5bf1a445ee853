/*
 * Declares a Dagger component that injects CertifyWorkActivity from AppComponent's services
 * together with CertifyWorkModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyWorkModule;
import com.dorrafen.quan.ui.activity.certify.CertifyWorkActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyWorkModule.class, ActivityModule.class}
)
public interface CertifyWorkComponent {

  void inject(CertifyWorkActivity activity);
}
