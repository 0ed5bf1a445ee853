/*
 * Declares a Dagger component that injects CertifyZhimaActivity, taking services from AppComponent
 * and bindings from CertifyZhimaModule and ActivityModule.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyZhimaModule;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyZhimaModule.class, ActivityModule.class}
)
public interface CertifyZhimaComponent {

  void inject(CertifyZhimaActivity activity);
}
