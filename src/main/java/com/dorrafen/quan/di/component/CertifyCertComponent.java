/*
 * Declares a Dagger component that injects CertifyCertActivity, combining AppComponent's services
 * with CertifyCertModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyCertModule;
import com.dorrafen.quan.ui.activity.certify.CertifyCertActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyCertModule.class, ActivityModule.class}
)
public interface CertifyCertComponent {

  void inject(CertifyCertActivity activity);
}
