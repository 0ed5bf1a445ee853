/*
 * Links one ActivityModule and one AppComponent into a LoginPresenter provider that feeds two
 * members injectors, one for LoginActivity and one for Login1Activity. Both injectors are built
 * from the same provider object, so a change to how LoginPresenter is made affects both screens.
 * The Activity is memoized per component, while UserApi is fetched from the AppComponent whenever
 * a presenter needs it. The Builder must be given both inputs before build(), and inject then
 * delegates to the matching injector prepared in initialize.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.LoginPresenter;
import com.dorrafen.quan.presenter.LoginPresenter_Factory;
import com.dorrafen.quan.ui.activity.user.Login1Activity;
import com.dorrafen.quan.ui.activity.user.Login1ActivityMembersInjector;
import com.dorrafen.quan.ui.activity.user.LoginActivity;
import com.dorrafen.quan.ui.activity.user.LoginActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires both login screens to one login presenter provider.
 */
public final class LoginComponentImpl implements LoginComponent {
    /**
     * Memoized with DoubleCheck, so every LoginPresenter made by this component sees the same
     * Activity, the one produced on the first get().
     */
    private Provider<Activity> activity;
    private Provider<UserApi> userApi;
    private Provider<LoginPresenter> loginPresenter;
    private MembersInjector<LoginActivity> loginActivityInjector;
    private MembersInjector<Login1Activity> login1ActivityInjector;

    private LoginComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Calls appComponent.userApi() again on each get() instead of caching it; a null from the
        // app component throws NullPointerException here and never reaches the presenter.
        this.userApi = new Provider<UserApi>() {
            @Override
            public UserApi get() {
                return Preconditions.checkNotNull(appComponent.userApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Runs only after activity and userApi are assigned, because the factory receives those
        // provider fields as they are at this call.
        this.loginPresenter = LoginPresenter_Factory.create(activity, userApi);
        this.loginActivityInjector = LoginActivityMembersInjector.create(loginPresenter);
        // Reuses the loginPresenter provider from the line above: there is one presenter provider
        // for both screens, not one per screen.
        this.login1ActivityInjector = Login1ActivityMembersInjector.create(loginPresenter);
    }

    @Override
    public void inject(LoginActivity activity) {
        loginActivityInjector.injectMembers(activity);
    }

    /**
     * Java picks this overload from the argument's compile-time type, so the caller must hold a
     * Login1Activity reference to reach login1ActivityInjector.
     */
    @Override
    public void inject(Login1Activity activity) {
        login1ActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Checks ActivityModule first, then AppComponent. For example, a builder given only
         * appComponent(...) fails with the message naming ActivityModule.
         */
        public LoginComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new LoginComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
