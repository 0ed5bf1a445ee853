/*
 * Injects GroupTagsFragment and GroupTagEditFragment through a component that implements
 * DialogComponent. initialize builds two providers: one wrapped in DoubleCheck, which asks the
 * ActivityModule for the activity at most once per instance, and one that reads GroupApi from the
 * AppComponent on each get(). Both feed one GroupTagPresenter provider shared by the two fragment
 * injectors. That provider is not wrapped in DoubleCheck, so this component holds no presenter
 * instance of its own.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.presenter.GroupTagPresenter;
import com.dorrafen.quan.presenter.GroupTagPresenter_Factory;
import com.dorrafen.quan.ui.fragment.GroupTagEditFragment;
import com.dorrafen.quan.ui.fragment.GroupTagEditFragmentInjector;
import com.dorrafen.quan.ui.fragment.GroupTagsFragment;
import com.dorrafen.quan.ui.fragment.GroupTagsFragmentInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MiscComponentImpl implements DialogComponent {
    private Provider<GroupTagPresenter> groupTagPresenter;
    private Provider<Activity> activity;
    private Provider<GroupApi> clientService;
    private MembersInjector<GroupTagEditFragment> groupTagEditInjector;
    private MembersInjector<GroupTagsFragment> groupTagsInjector;

    private MiscComponentImpl(Builder builder) {
        // Checked only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // activity and clientService must be set before GroupTagPresenter_Factory.create, which
        // receives their current values; the two injector lines then need groupTagPresenter
        // already set.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        this.clientService = new ClientServiceProvider(builder.appComponent);
        this.groupTagPresenter = GroupTagPresenter_Factory.create(activity, clientService);
        this.groupTagEditInjector = GroupTagEditFragmentInjector.create(groupTagPresenter);
        this.groupTagsInjector = GroupTagsFragmentInjector.create(groupTagPresenter);
    }

    @Override
    public void inject(GroupTagsFragment groupTagsFragment) {
        // The injector is ready from construction, so inject works on any instance returned by
        // build().
        groupTagsInjector.injectMembers(groupTagsFragment);
    }

    @Override
    public void inject(GroupTagEditFragment groupTagEditFragment) {
        groupTagEditInjector.injectMembers(groupTagEditFragment);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Returns the DialogComponent interface; activityModule is checked first, so with both
         * values unset the error names ActivityModule.
         */
        public DialogComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new MiscComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument fails here with a NullPointerException.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }

    /**
     * Reads getGroupApi() for the GroupApi on every get() and keeps no cached value.
     */
    private static class ClientServiceProvider implements Provider<GroupApi> {
        private final AppComponent appComponent;

        ClientServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GroupApi get() {
            // A null from getGroupApi() throws a NullPointerException with this message.
            return Preconditions.checkNotNull(appComponent.getGroupApi(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
