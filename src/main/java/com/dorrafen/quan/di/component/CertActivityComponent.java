/*
 * Wires the real-name certification activity: an Activity from the activity module and the AuthApi
 * from the app component feed a ZhimaAuthPresenter provider, which the members injector reads.
 * build requires both the app component and the activity module and runs initialize once. inject
 * then fills any activity instance handed to it.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.ZhimaAuthPresenter;
import com.dorrafen.quan.presenter.ZhimaAuthPresenterFactory;
import com.dorrafen.quan.ui.activity.certify.CertifyCertActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCertActivityInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the real-name certification screen.
 */
public final class CertActivityComponent implements CertifyCertComponent {
    private Provider<Activity> activity;
    private Provider<AuthApi> authApi;
    private Provider<ZhimaAuthPresenter> zhimaAuthPresenter;
    private MembersInjector<CertifyCertActivity> certifyCertActivityInjector;

    private CertActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        // DoubleCheck makes the activity provider return the same instance on every call.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Delegates to the app component on each get; a null return throws NullPointerException
        // here.
        this.authApi = new Provider<AuthApi>() {
            @Override
            public AuthApi get() {
                return Preconditions.checkNotNull(appComponent.getAuthApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Built after both providers it reads; this presenter provider is not cached by the
        // component.
        this.zhimaAuthPresenter = ZhimaAuthPresenterFactory.create(activity, authApi);
        this.certifyCertActivityInjector = CertifyCertActivityInjector.create(zhimaAuthPresenter);
    }

    @Override
    public void inject(CertifyCertActivity activity) {
        certifyCertActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * The activity module check runs first, so when neither was set the error names
         * ActivityModule.
         */
        public CertifyCertComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CertActivityComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Rejects null at once instead of leaving the failure to build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
