/*
 * Wires TopicPostActivity to a TopicPostPresenter provider that draws on four sources. One is the
 * memoized Activity from ActivityModule; the other three forward to the AppComponent for
 * CommonApi, Uploader and TopicApi. build() requires both Builder inputs. initialize then creates
 * the forwarding providers, then the presenter factory that consumes them, and the members
 * injector last. Each forwarding provider asks the AppComponent anew on every get() and rejects a
 * null answer, so no null dependency from these sources reaches the presenter factory.
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.TopicApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.presenter.TopicPostPresenter;
import com.dorrafen.quan.presenter.TopicPostPresenterFactory;
import com.dorrafen.quan.ui.activity.topic.TopicPostActivity;
import com.dorrafen.quan.ui.activity.topic.TopicPostActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the topic post screen.
 */
public final class TopicPostComponentImpl implements TopicPostComponent {
    /**
     * Only this provider is memoized; commonApi, uploader and topicApi below forward every
     * request.
     */
    private Provider<Activity> activity;
    private Provider<CommonApi> commonApi;
    private Provider<Uploader> uploader;
    private Provider<TopicApi> topicApi;
    private Provider<TopicPostPresenter> topicPostPresenter;
    private MembersInjector<TopicPostActivity> topicPostActivityInjector;

    private TopicPostComponentImpl(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        final AppComponent appComponent = builder.appComponent;
        this.activity = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
        // Captures the final local appComponent, so getCommonApi() runs when a presenter is
        // requested, after build() has returned, not while the component is being wired.
        this.commonApi = new Provider<CommonApi>() {
            @Override
            public CommonApi get() {
                return Preconditions.checkNotNull(appComponent.getCommonApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Same forwarding pattern for the Uploader: a null from getUploader() throws
        // NullPointerException carrying the message below.
        this.uploader = new Provider<Uploader>() {
            @Override
            public Uploader get() {
                return Preconditions.checkNotNull(appComponent.getUploader(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        this.topicApi = new Provider<TopicApi>() {
            @Override
            public TopicApi get() {
                return Preconditions.checkNotNull(appComponent.getTopicApi(),
                        "Cannot return null from a non-@Nullable component method");
            }
        };
        // Arguments go in the order activity, commonApi, uploader, topicApi. All four fields must
        // be assigned before this line, because the factory receives their current values.
        this.topicPostPresenter = TopicPostPresenterFactory.create(activity, commonApi, uploader, topicApi);
        this.topicPostActivityInjector = TopicPostActivityMembersInjector.create(topicPostPresenter);
    }

    @Override
    public void inject(TopicPostActivity activity) {
        // Delegates to the injector built in initialize, which supplies the activity's injected
        // members from topicPostPresenter.
        topicPostActivityInjector.injectMembers(activity);
    }

    public static final class Builder {
        private AppComponent appComponent;
        private ActivityModule activityModule;

        private Builder() {
        }

        /**
         * Rejects a missing module or app component with IllegalStateException before any provider
         * is wired.
         */
        public TopicPostComponent build() {
            if (activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new TopicPostComponentImpl(this);
        }

        public Builder appComponent(AppComponent appComponent) {
            // checkNotNull throws NullPointerException on a null argument, so this setter never
            // stores null.
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        public Builder activityModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }
    }
}
