/*
 * Declares a Dagger component that injects CertifyMobileActivity, drawing on AppComponent plus the
 * CertifyMobileModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyMobileModule;
import com.dorrafen.quan.ui.activity.certify.CertifyMobileActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyMobileModule.class, ActivityModule.class}
)
public interface CertifyMobileComponent {

  void inject(CertifyMobileActivity activity);
}
