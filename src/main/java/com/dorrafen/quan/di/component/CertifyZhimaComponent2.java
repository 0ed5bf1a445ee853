/*
 * Wires the Zhima certification activity: an Activity from the activity module and the AuthApi
 * from the app component feed a ZhimaResultPresenter provider, which the members injector uses.
 * build needs both the app component and the activity module and runs initialize once. inject then
 * fills each activity passed to it.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.ZhimaResultPresenterFactory;
import com.dorrafen.quan.presenter.ZhimaResultPresenter;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaActivityInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the Zhima certification screen.
 */
public final class CertifyZhimaComponent2 implements CertifyZhimaComponent {
    private Provider<Activity> activity;
    private Provider<AuthApi> authApi;
    private Provider<ZhimaResultPresenter> zhimaResultPresenter;
    private MembersInjector<CertifyZhimaActivity> certifyZhimaActivityInjector;

    private CertifyZhimaComponent2(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        // DoubleCheck keeps the first Activity, so the presenter always receives that same
        // instance.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Reads the app component on every get; a null return throws NullPointerException.
        this.authApi = new Provider<AuthApi>() {
            @Override
            public AuthApi get() {
                return Preconditions.checkNotNull(appComponent.getAuthApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Created after the providers it reads; the component adds no caching to it.
        this.zhimaResultPresenter = ZhimaResultPresenterFactory.create(activity, authApi);
        this.certifyZhimaActivityInjector = CertifyZhimaActivityInjector.create(zhimaResultPresenter);
    }

    @Override
    public void inject(CertifyZhimaActivity activity) {
        certifyZhimaActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * The activity module check comes first, so with neither set the error names
         * ActivityModule.
         */
        public CertifyZhimaComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CertifyZhimaComponent2(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected straight away rather than at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
