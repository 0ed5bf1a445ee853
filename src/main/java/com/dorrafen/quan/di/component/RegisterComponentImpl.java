/*
 * Connects an ActivityModule and an AppComponent into a RegisterPresenter provider for
 * RegisterActivity. The register presenter depends on a VerificationPresenter provider that is
 * built from the same activity and UserApi providers. Both presenters therefore use the one
 * memoized Activity, and each asks the AppComponent for its UserApi. initialize links the
 * providers in dependency order and is triggered by build() once both Builder inputs are set;
 * inject only runs the prebuilt members injector.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.RegisterPresenter;
import com.dorrafen.quan.presenter.RegisterPresenter_Factory;
import com.dorrafen.quan.presenter.VerificationPresenter;
import com.dorrafen.quan.presenter.VerificationPresenterFactory;
import com.dorrafen.quan.ui.activity.user.RegisterActivity;
import com.dorrafen.quan.ui.activity.user.RegisterActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the register screen: its codes are sent through the verification presenter.
 */
public final class RegisterComponentImpl implements RegisterComponent {
    /**
     * DoubleCheck memoization: the first get() creates the Activity through the module and later
     * calls return it, so the register and verification presenters share it.
     */
    private Provider<Activity> activity;
    private Provider<UserApi> userApi;
    private Provider<VerificationPresenter> verificationPresenter;
    private Provider<RegisterPresenter> registerPresenter;
    private MembersInjector<RegisterActivity> registerActivityInjector;

    private RegisterComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // The lookup through the captured appComponent happens at get() time, once per request. A
        // null result throws NullPointerException with the message below.
        this.userApi = new Provider<UserApi>() {
            @Override
            public UserApi get() {
                return Preconditions.checkNotNull(appComponent.userApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Must come before registerPresenter, because that factory is handed this field and would
        // receive null if it were not yet assigned.
        this.verificationPresenter = VerificationPresenterFactory.create(activity, userApi);
        // Passes the verificationPresenter provider itself rather than a built presenter, together
        // with the same activity and userApi providers the verification factory got.
        this.registerPresenter = RegisterPresenter_Factory.create(activity, verificationPresenter, userApi);
        this.registerActivityInjector = RegisterActivityMembersInjector.create(registerPresenter);
    }

    @Override
    public void inject(RegisterActivity activity) {
        registerActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Throws IllegalStateException naming the first missing input, with ActivityModule checked
         * before AppComponent. The constructor, and with it all wiring, runs only after both
         * checks pass.
         */
        public RegisterComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new RegisterComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument fails here with NullPointerException, so a field set through this
            // method is never null.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
