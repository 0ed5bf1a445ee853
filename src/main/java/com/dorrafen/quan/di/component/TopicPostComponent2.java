/*
 * Declares a Dagger component that injects TopicPostActivity from AppComponent's services together
 * with TopicPostModule2 and ActivityModule bindings.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.di.module.TopicPostModule2;
import com.dorrafen.quan.ui.activity.topic.TopicPostActivity;

import dagger.Component;

@Component(
    dependencies = AppComponent.class,
    modules = {TopicPostModule2.class, ActivityModule.class}
)
public interface TopicPostComponent2 {

    void inject(TopicPostActivity activity);

}
