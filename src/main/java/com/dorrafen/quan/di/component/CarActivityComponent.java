/*
 * Wires the car certification activity by hand: an Activity from the activity module, the AuthApi,
 * CommonApi and Uploader pulled from the app component, and a CarAuthPresenter built from all
 * four. The Builder must get both the app component and the activity module before build, which
 * runs initialize once. inject then fills an activity's members from the presenter provider.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.presenter.CarAuthPresenter;
import com.dorrafen.quan.presenter.CarAuthPresenterFactory;
import com.dorrafen.quan.ui.activity.certify.CertifyCarActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyCarActivityInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the car certification screen.
 */
public final class CarActivityComponent implements CertifyCarComponent {
    private Provider<Activity> activity;
    private Provider<AuthApi> authApi;
    private Provider<CommonApi> commonApi;
    private Provider<Uploader> uploader;
    private Provider<CarAuthPresenter> carAuthPresenter;
    private MembersInjector<CertifyCarActivity> certifyCarActivityInjector;

    private CarActivityComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        // DoubleCheck keeps the first result, so every consumer in this component gets the same
        // Activity.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Each get reaches back into the app component; a null from it throws NullPointerException
        // here instead of reaching the presenter.
        this.authApi = new Provider<AuthApi>() {
            @Override
            public AuthApi get() {
                return Preconditions.checkNotNull(appComponent.getAuthApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.commonApi = new Provider<CommonApi>() {
            @Override
            public CommonApi get() {
                return Preconditions.checkNotNull(appComponent.getCommonApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.uploader = new Provider<Uploader>() {
            @Override
            public Uploader get() {
                return Preconditions.checkNotNull(appComponent.getUploader(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // The presenter provider is not wrapped in DoubleCheck here, so any reuse of a presenter
        // depends on the factory itself.
        this.carAuthPresenter = CarAuthPresenterFactory.create(activity, authApi, commonApi, uploader);
        // Order matters: the activity and service providers must exist before the presenter
        // provider, and that before the injector built from it.
        this.certifyCarActivityInjector = CertifyCarActivityInjector.create(carAuthPresenter);
    }

    @Override
    public void inject(CertifyCarActivity activity) {
        // May be called for any number of activity instances; all go through the providers set up
        // in initialize.
        certifyCarActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * The activity module is checked first, so when both are missing the message names
         * ActivityModule.
         */
        public CertifyCarComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new CarActivityComponent(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // Null is rejected here at once instead of at build.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
