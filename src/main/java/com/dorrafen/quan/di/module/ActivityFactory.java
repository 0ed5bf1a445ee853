/*
 * Adapts ActivityModule.provideActivity() to a Dagger Factory. Each get() calls the module again,
 * and a null result throws a NullPointerException; caching is left to wrappers such as the
 * components' DoubleCheck.
 */
package com.dorrafen.quan.di.module;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityFactory(ActivityModule module) {
        assert module != null;
        this.module = module;
    }

    public static Factory<Activity> create(ActivityModule module) {
        return new ActivityFactory(module);
    }

    @Override
    public Activity get() {
        return Preconditions.checkNotNull(module.provideActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
