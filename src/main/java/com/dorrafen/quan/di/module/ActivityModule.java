/*
 * Holds the activity passed at construction and returns that same reference from provideActivity,
 * with no null check.
 */
package com.dorrafen.quan.di.module;

import android.app.Activity;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {

    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    @Provides
    public Activity provideActivity() {
        return activity;
    }
}
