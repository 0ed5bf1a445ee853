/*
 * Declares a Dagger component that injects CertifyCarActivity, using AppComponent's services plus
 * the bindings of CertifyCarModule and ActivityModule.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyCarModule;
import com.dorrafen.quan.ui.activity.certify.CertifyCarActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyCarModule.class, ActivityModule.class}
)
public interface CertifyCarComponent {

  void inject(CertifyCarActivity activity);
}
