/*
 * Wires the dependencies of ForgetPasswordActivity. The builder collects an AppComponent and an
 * ActivityModule, and the private constructor runs initialize once to chain providers from them.
 * The activity provider is wrapped in DoubleCheck, so each component instance asks the module for
 * the activity at most once, while UserApi is read from the AppComponent on every get(). Both
 * presenters are built from those providers, and inject hands the activity to a members injector
 * fed by the AccountBindPresenter provider.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.presenter.AccountBindPresenter;
import com.dorrafen.quan.presenter.AccountBindPresenterFactory;
import com.dorrafen.quan.presenter.VerificationPresenter;
import com.dorrafen.quan.presenter.VerificationPresenterFactory;
import com.dorrafen.quan.ui.activity.user.ForgetPasswordActivity;
import com.dorrafen.quan.ui.activity.user.ForgetPasswordActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ForgetPasswordComponentImpl implements ForgetPasswordComponent {
    private Provider<UserApi> userApi;
    private Provider<Activity> activity;
    private Provider<AccountBindPresenter> accountBindPresenter;
    private Provider<VerificationPresenter> verificationPresenter;
    private MembersInjector<ForgetPasswordActivity> forgetPasswordInjector;

    private ForgetPasswordComponentImpl(Builder builder) {
        // The assert runs only when the JVM enables assertions; build() is the one caller and
        // always passes its own builder.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Each factory call below receives the field values as they stand at that moment, so this
        // order matters: moving a line above the providers it uses would hand that factory a null.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        this.userApi = new ServiceProvider(builder.appComponent);
        this.verificationPresenter = VerificationPresenterFactory.create(activity, userApi);
        this.accountBindPresenter = AccountBindPresenterFactory.create(activity, verificationPresenter, userApi);
        this.forgetPasswordInjector = ForgetPasswordActivityMembersInjector.create(accountBindPresenter);
    }

    @Override
    public void inject(ForgetPasswordActivity forgetPasswordActivity) {
        // Works on any instance returned by build(), since the constructor has already set the
        // injector.
        forgetPasswordInjector.injectMembers(forgetPasswordActivity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * activityModule is checked first, so a builder missing both values reports
         * ActivityModule.
         */
        public ForgetPasswordComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ForgetPasswordComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument fails here with a NullPointerException, not later in build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }

    private static class ServiceProvider implements Provider<UserApi> {
        private final AppComponent appComponent;

        ServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public UserApi get() {
            // Asks the AppComponent on every call and caches nothing here; a null result throws a
            // NullPointerException carrying this message.
            return Preconditions.checkNotNull(appComponent.userApi(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
