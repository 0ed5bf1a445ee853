/*
 * Builds the providers that turn an ActivityModule and an AppComponent into a PaymentPresenter,
 * then hands that presenter to ChargeActivity's members injector. The Builder must receive both
 * inputs before build(). build() runs initialize once to link the providers, and inject only
 * replays the injector prepared there. The Activity is memoized for the life of this component,
 * while the PayApi is requested from the AppComponent each time a presenter needs one.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.PayApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.PaymentPresenter;
import com.dorrafen.quan.presenter.PaymentPresenterFactory;
import com.dorrafen.quan.ui.activity.user.ChargeActivity;
import com.dorrafen.quan.ui.activity.user.ChargeActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the top-up screen.
 */
public final class ChargeComponentImpl implements ChargeComponent {
    /**
     * Wrapped by DoubleCheck in initialize, so the first get() asks the ActivityModule factory and
     * every later get() returns that same Activity.
     */
    private Provider<Activity> activity;
    private Provider<PayApi> payApi;
    private Provider<PaymentPresenter> paymentPresenter;
    private MembersInjector<ChargeActivity> chargeActivityInjector;

    private ChargeComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Anonymous provider that defers the lookup: getPayApi() runs on every get(), not while
        // wiring, and a null answer throws NullPointerException carrying the message below.
        this.payApi = new Provider<PayApi>() {
            @Override
            public PayApi get() {
                return Preconditions.checkNotNull(appComponent.getPayApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // The factory is handed the activity and payApi fields as they stand at this point, so
        // both must already be assigned; moving this line up would pass it null.
        this.paymentPresenter = PaymentPresenterFactory.create(activity, payApi);
        this.chargeActivityInjector = ChargeActivityMembersInjector.create(paymentPresenter);
    }

    @Override
    public void inject(ChargeActivity activity) {
        chargeActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * ActivityModule is checked before AppComponent, so a builder missing both fails with the
         * ActivityModule message; no component is constructed unless both checks pass.
         */
        public ChargeComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new ChargeComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Preconditions.checkNotNull throws NullPointerException at once, so a null argument
            // fails here rather than surfacing later as the IllegalStateException in build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
