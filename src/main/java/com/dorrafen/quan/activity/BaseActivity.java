/*
 * Base for the app's toolbar activities. On creation it runs the parent setup and then has the
 * application-wide component inject into this activity. Helpers expose that component, a context
 * and a new activity module.
 */
package com.dorrafen.quan.activity;

import android.content.Context;
import android.os.Bundle;

import com.dorrafen.base.app.ui.activities.BaseToolbarActivity;
import com.dorrafen.quan.AppContext;
import com.dorrafen.quan.di.component.AppComponent;
import com.dorrafen.quan.di.module.ActivityModule;

abstract public class BaseActivity extends BaseToolbarActivity {

    public AppComponent getAppComponent() {
        // The cast requires the application class to be AppContext; any other application type
        // throws ClassCastException.
        return ((AppContext) getApplication()).getAppComponent();
    }

    public Context getContext() {
        return asContext();
    }

    public ActivityModule getActivityModule() {
        // Each call builds a new module bound to this activity; nothing is cached.
        return new ActivityModule(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getAppComponent().inject(this);
    }

}
