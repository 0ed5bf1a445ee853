/*
 * Supplies dependencies to CreateGroupActivity and GroupSettingActivity from one set of providers
 * built once in initialize. The activity comes from the ActivityModule through DoubleCheck, so it
 * is requested at most once per component. GroupApi, Uploader and CommonApi are each read from the
 * AppComponent by a small provider on every get(). These feed a FileUploadPresenter provider,
 * which in turn feeds the GroupCreatePresenter provider alongside the GroupApi and Uploader
 * providers. Both activity injectors share that one GroupCreatePresenter provider, and the
 * component keeps no presenter instance itself because neither presenter provider is wrapped in
 * DoubleCheck.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.presenter.FileUploadPresenter;
import com.dorrafen.quan.presenter.FileUploadPresenter_Factory;
import com.dorrafen.quan.presenter.GroupCreatePresenter;
import com.dorrafen.quan.presenter.GroupCreatePresenterFactory;
import com.dorrafen.quan.ui.activity.group.CreateGroupActivity;
import com.dorrafen.quan.ui.activity.group.CreateGroupActivityMembersInjector;
import com.dorrafen.quan.ui.activity.group.GroupSettingActivity;
import com.dorrafen.quan.ui.activity.group.GroupSettingActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class GroupComponentImpl implements GroupComponent {
    private Provider<CommonApi> coreService;
    private Provider<Activity> activity;
    /**
     * Holds the FileUploadPresenter provider despite its name; it is only an input to groupManager
     * and is not injected directly.
     */
    private Provider<FileUploadPresenter> groupRepository;
    /**
     * Uploader provider shared by both presenter factories.
     */
    private Provider<Uploader> uiService;
    private Provider<GroupApi> clientService;
    /**
     * GroupCreatePresenter provider handed to both members injectors.
     */
    private Provider<GroupCreatePresenter> groupManager;
    private MembersInjector<CreateGroupActivity> createGroupInjector;
    private MembersInjector<GroupSettingActivity> groupSettingInjector;

    private GroupComponentImpl(Builder builder) {
        // Checked only when assertions are enabled.
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Factory calls capture the current field values, so activity and the three
        // AppComponent-backed providers must be set first, and groupRepository must exist before
        // GroupCreatePresenterFactory receives it.
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        this.clientService = new ClientServiceProvider(builder.appComponent);
        this.uiService = new UiServiceProvider(builder.appComponent);
        this.coreService = new CoreServiceProvider(builder.appComponent);
        this.groupRepository = FileUploadPresenter_Factory.create(activity, coreService, uiService);
        this.groupManager = GroupCreatePresenterFactory.create(activity, clientService, uiService, groupRepository);
        this.createGroupInjector = CreateGroupActivityMembersInjector.create(groupManager);
        this.groupSettingInjector = GroupSettingActivityMembersInjector.create(groupManager);
    }

    @Override
    public void inject(CreateGroupActivity createGroupActivity) {
        createGroupInjector.injectMembers(createGroupActivity);
    }

    @Override
    public void inject(GroupSettingActivity groupSettingActivity) {
        groupSettingInjector.injectMembers(groupSettingActivity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        public GroupComponent build() {
            // activityModule is checked first, so a builder missing both values reports
            // ActivityModule.
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new GroupComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // A null argument is rejected at once with a NullPointerException.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }

    /**
     * Asks the app component on every get() and caches nothing. The CommonApi is obtained from
     * getCommonApi().
     */
    private static class CoreServiceProvider implements Provider<CommonApi> {
        private final AppComponent appComponent;

        CoreServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CommonApi get() {
            // A null from getCommonApi() throws a NullPointerException with this message.
            return Preconditions.checkNotNull(appComponent.getCommonApi(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class UiServiceProvider implements Provider<Uploader> {
        private final AppComponent appComponent;

        UiServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Uploader get() {
            // Calls getUploader() each time and caches nothing; a null result throws a
            // NullPointerException.
            return Preconditions.checkNotNull(appComponent.getUploader(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ClientServiceProvider implements Provider<GroupApi> {
        private final AppComponent appComponent;

        ClientServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public GroupApi get() {
            // Calls getGroupApi() fresh on each get(); a null result throws a
            // NullPointerException.
            return Preconditions.checkNotNull(appComponent.getGroupApi(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
