/*
 * Declares a Dagger component that injects two fragments, GroupTagsFragment and
 * GroupTagEditFragment, from DialogModule, ActivityModule and the services that AppComponent
 * exposes.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.DialogModule;
import com.dorrafen.quan.ui.fragment.GroupTagEditFragment;
import com.dorrafen.quan.ui.fragment.GroupTagsFragment;

import dagger.Component;

@Component(
  dependencies = AppComponent.class,
  modules = {DialogModule.class, ActivityModule.class}
)
public interface DialogComponent {

    void inject(GroupTagsFragment fragment);

    void inject(GroupTagEditFragment fragment);

}
