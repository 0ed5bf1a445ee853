/*
 * Declares a Dagger component that injects TopicVideoPostActivity, drawing on AppComponent's
 * shared services and the TopicVideoPostModule and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.TopicVideoPostModule;
import com.dorrafen.quan.ui.activity.topic.TopicVideoPostActivity;

import dagger.Component;

@Component(
    dependencies = AppComponent.class,
    modules = {TopicVideoPostModule.class, ActivityModule.class}
)
public interface TopicVideoPostComponent {

    void inject(TopicVideoPostActivity activity);

}
