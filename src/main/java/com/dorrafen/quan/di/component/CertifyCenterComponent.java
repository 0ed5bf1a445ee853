/*
 * Declares a Dagger component that injects CertifyCenterActivity from AppComponent's services and
 * the CertifyCenterModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyCenterModule;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyCenterModule.class, ActivityModule.class}
)
public interface CertifyCenterComponent {

  void inject(CertifyCenterActivity activity);
}
