/*
 * Wires the work e-mail certification activity. An Activity from the activity module and the
 * UserApi from the app component build a VerificationPresenter provider, which, with the AuthApi,
 * feeds the EmailAuthPresenter provider used by the members injector. The Builder needs both the
 * app component and the activity module before build, which runs initialize once.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.EmailAuthPresenter;
import com.dorrafen.quan.presenter.EmailAuthPresenterFactory;
import com.dorrafen.quan.presenter.VerificationPresenter;
import com.dorrafen.quan.presenter.VerificationPresenterFactory;
import com.dorrafen.quan.ui.activity.certify.CertifyWorkActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyWorkActivityInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the work e-mail certification screen: the code is sent through the verification presenter.
 */
public final class CertifyWorkComponent2 implements CertifyWorkComponent {
    private Provider<Activity> activity;
    private Provider<AuthApi> authApi;
    private Provider<UserApi> userApi;
    private Provider<VerificationPresenter> verificationPresenter;
    private Provider<EmailAuthPresenter> emailAuthPresenter;
    private MembersInjector<CertifyWorkActivity> certifyWorkActivityInjector;

    private CertifyWorkComponent2(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        // DoubleCheck keeps one Activity, shared by the verification and e-mail presenters.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Fetched from the app component on each get; a null reply throws NullPointerException.
        this.authApi = new Provider<AuthApi>() {
            @Override
            public AuthApi get() {
                return Preconditions.checkNotNull(appComponent.getAuthApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Uses the app component's userApi method with the same null check as the other lookups.
        this.userApi = new Provider<UserApi>() {
            @Override
            public UserApi get() {
                return Preconditions.checkNotNull(appComponent.userApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Has to exist before the e-mail presenter provider, which takes it as an argument.
        this.verificationPresenter = VerificationPresenterFactory.create(activity, userApi);
        // Takes the verification presenter as a provider, so when one is made is left to the
        // e-mail presenter's factory.
        this.emailAuthPresenter = EmailAuthPresenterFactory.create(activity, authApi, verificationPresenter);
        this.certifyWorkActivityInjector = CertifyWorkActivityInjector.create(emailAuthPresenter);
    }

    @Override
    public void inject(CertifyWorkActivity activity) {
        certifyWorkActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * The activity module is checked before the app component; with both missing the message
         * names ActivityModule.
         */
        public CertifyWorkComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CertifyWorkComponent2(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is refused at once, not at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
