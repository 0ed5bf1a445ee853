/*
 * Activity-scoped Dagger component that injects TopicPostActivity from AppComponent's exposed
 * bindings and ActivityModule, and declares no builder() method.
 */
package com.dorrafen.quan.di.component;

import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.ui.activity.topic.TopicPostActivity;

import dagger.Component;

@Component(dependencies = AppComponent.class,modules = ActivityModule.class)
@PerActivity
public interface TopicPostComponent {
    void inject(TopicPostActivity topicPostActivity);

}
