/*
 * Gives MyWalletActivity a UserRefreshPresenter provider that is built only from the memoized
 * Activity of the ActivityModule. build() checks for both an ActivityModule and an AppComponent
 * before constructing the component, and initialize then links the activity provider, the
 * presenter factory and the members injector in that order. inject delegates to that injector,
 * which is prepared once per component.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.UserRefreshPresenter;
import com.dorrafen.quan.presenter.UserRefreshPresenterFactory;
import com.dorrafen.quan.ui.activity.user.MyWalletActivity;
import com.dorrafen.quan.ui.activity.user.MyWalletActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the wallet screen.
 */
public final class WalletComponentImpl implements WalletComponent {
    /**
     * Memoized through DoubleCheck, so every presenter this component provides gets the Activity
     * created on the first get().
     */
    private Provider<Activity> activity;
    private Provider<UserRefreshPresenter> userRefreshPresenter;
    private MembersInjector<MyWalletActivity> myWalletActivityInjector;

    private WalletComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Placed after activity is assigned, since the factory receives that provider field's
        // value at this moment.
        this.userRefreshPresenter = UserRefreshPresenterFactory.create(activity);
        this.myWalletActivityInjector = MyWalletActivityMembersInjector.create(userRefreshPresenter);
    }

    @Override
    public void inject(MyWalletActivity activity) {
        myWalletActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Both checks run before construction. For example, calling build() after only
         * activityModule(...) throws IllegalStateException naming AppComponent.
         */
        public WalletComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new WalletComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull makes a null argument fail here with NullPointerException rather than
            // later in build().
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
