/*
 * Declares a Dagger component that injects CertifyVideoActivity, using AppComponent's services and
 * the CertifyVideoModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyVideoModule;
import com.dorrafen.quan.ui.activity.certify.CertifyVideoActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyVideoModule.class, ActivityModule.class}
)
public interface CertifyVideoComponent {
  void inject(CertifyVideoActivity activity);
}
