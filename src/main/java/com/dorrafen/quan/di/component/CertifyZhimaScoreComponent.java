/*
 * Declares a Dagger component that injects CertifyZhimaScoreActivity, using AppComponent's shared
 * services plus the CertifyZhimaScoreModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyZhimaScoreModule;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaScoreActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyZhimaScoreModule.class, ActivityModule.class}
)
public interface CertifyZhimaScoreComponent {

  void inject(CertifyZhimaScoreActivity activity);
}
