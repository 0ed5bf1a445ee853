/*
 * Declares a Dagger component that injects CertifyAudioActivity, taking shared services from
 * AppComponent and bindings from CertifyAudioModule and ActivityModule.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.CertifyAudioModule;
import com.dorrafen.quan.ui.activity.certify.CertifyAudioActivity;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {CertifyAudioModule.class, ActivityModule.class}
)
public interface CertifyAudioComponent {
  void inject(CertifyAudioActivity activity);
}
