/*
 * Wires the mobile certification activity. An Activity from the activity module and the UserApi
 * from the app component build a VerificationPresenter provider, which, with the AuthApi, feeds
 * the PhoneAuthPresenter provider the members injector uses. The Builder must get both the app
 * component and the activity module before build, which runs initialize once.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.PhoneAuthPresenter;
import com.dorrafen.quan.presenter.PhoneAuthPresenterFactory;
import com.dorrafen.quan.presenter.VerificationPresenter;
import com.dorrafen.quan.presenter.VerificationPresenterFactory;
import com.dorrafen.quan.ui.activity.certify.CertifyMobileActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyMobileActivityInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the mobile certification screen: the code is sent through the verification presenter.
 */
public final class CertifyMobileComponent2 implements CertifyMobileComponent {
    private Provider<Activity> activity;
    private Provider<AuthApi> authApi;
    private Provider<UserApi> userApi;
    private Provider<VerificationPresenter> verificationPresenter;
    private Provider<PhoneAuthPresenter> phoneAuthPresenter;
    private MembersInjector<CertifyMobileActivity> certifyMobileActivityInjector;

    private CertifyMobileComponent2(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        // DoubleCheck keeps one Activity, so both presenters built below get the same instance.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Looked up from the app component on every get; a null result throws
        // NullPointerException.
        this.authApi = new Provider<AuthApi>() {
            @Override
            public AuthApi get() {
                return Preconditions.checkNotNull(appComponent.getAuthApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Uses the app component's userApi method; null throws NullPointerException just like the
        // other lookups.
        this.userApi = new Provider<UserApi>() {
            @Override
            public UserApi get() {
                return Preconditions.checkNotNull(appComponent.userApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Must be created before the phone presenter, which takes this provider as an argument
        // rather than a finished presenter.
        this.verificationPresenter = VerificationPresenterFactory.create(activity, userApi);
        // Receives the verification presenter as a provider, so when a verification presenter is
        // made is left to the phone presenter's factory.
        this.phoneAuthPresenter = PhoneAuthPresenterFactory.create(activity, authApi, verificationPresenter);
        this.certifyMobileActivityInjector = CertifyMobileActivityInjector.create(phoneAuthPresenter);
    }

    @Override
    public void inject(CertifyMobileActivity activity) {
        certifyMobileActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Fails on a missing activity module before checking the app component, so with both unset
         * the message names ActivityModule.
         */
        public CertifyMobileComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CertifyMobileComponent2(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is refused at once rather than at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
