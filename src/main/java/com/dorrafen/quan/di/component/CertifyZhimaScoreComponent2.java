/*
 * Wires the Zhima score activity: an Activity from the activity module and the AuthApi from the
 * app component feed a ZhimaAuthPresenter2 provider made by ZhimaAuthPresenterFactory2, which the
 * members injector uses. The Builder requires both the app component and the activity module
 * before build, which runs initialize once. inject then fills each activity handed to it.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.ZhimaAuthPresenter2;
import com.dorrafen.quan.presenter.ZhimaAuthPresenterFactory2;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaScoreActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyZhimaScoreActivityInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the Zhima score screen.
 */
public final class CertifyZhimaScoreComponent2 implements CertifyZhimaScoreComponent {
    private Provider<Activity> activity;
    private Provider<AuthApi> authApi;
    private Provider<ZhimaAuthPresenter2> zhimaAuthPresenter2;
    private MembersInjector<CertifyZhimaScoreActivity> certifyZhimaScoreActivityInjector;

    private CertifyZhimaScoreComponent2(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        // DoubleCheck makes every get return the first Activity created.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Calls the app component on each get and throws NullPointerException on a null result.
        this.authApi = new Provider<AuthApi>() {
            @Override
            public AuthApi get() {
                return Preconditions.checkNotNull(appComponent.getAuthApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Needs the activity and AuthApi providers assigned first; this provider is not cached
        // here.
        this.zhimaAuthPresenter2 = ZhimaAuthPresenterFactory2.create(activity, authApi);
        this.certifyZhimaScoreActivityInjector = CertifyZhimaScoreActivityInjector.create(zhimaAuthPresenter2);
    }

    @Override
    public void inject(CertifyZhimaScoreActivity activity) {
        certifyZhimaScoreActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * The activity module is checked before the app component, so with both unset the message
         * names ActivityModule.
         */
        public CertifyZhimaScoreComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CertifyZhimaScoreComponent2(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is refused immediately instead of failing later at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
