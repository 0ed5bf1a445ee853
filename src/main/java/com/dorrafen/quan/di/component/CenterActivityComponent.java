/*
 * Wires the certification centre activity: an Activity from the activity module and the AuthApi
 * from the app component feed a UserAuthPresenter provider, which the members injector uses. The
 * Builder needs both the app component and the activity module before build, which runs initialize
 * once. inject then fills each activity passed to it.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.UserAuthPresenter;
import com.dorrafen.quan.presenter.UserAuthPresenterFactory;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCenterActivityInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the certification centre.
 */
public final class CenterActivityComponent implements CertifyCenterComponent {
    private Provider<Activity> activity;
    private Provider<AuthApi> authApi;
    private Provider<UserAuthPresenter> userAuthPresenter;
    private MembersInjector<CertifyCenterActivity> certifyCenterActivityInjector;

    private CenterActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        // Wrapped in DoubleCheck so the presenter always receives one shared Activity.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Asks the app component on every get and throws NullPointerException if it returns null.
        this.authApi = new Provider<AuthApi>() {
            @Override
            public AuthApi get() {
                return Preconditions.checkNotNull(appComponent.getAuthApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // The activity and AuthApi providers must already be set; this provider is not cached
        // here.
        this.userAuthPresenter = UserAuthPresenterFactory.create(activity, authApi);
        this.certifyCenterActivityInjector = CertifyCenterActivityInjector.create(userAuthPresenter);
    }

    @Override
    public void inject(CertifyCenterActivity activity) {
        certifyCenterActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * The activity module is checked before the app component, so with both missing the error
         * names ActivityModule.
         */
        public CertifyCenterComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CenterActivityComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected immediately rather than at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
