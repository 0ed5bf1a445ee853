/*
 * Wires TopicVideoPostActivity from an ActivityModule and an AppComponent. initialize() makes a
 * cached Activity provider plus pass-through providers for CommonApi, the Uploader and TopicApi,
 * and passes all four to TopicPostPresenterFactory. That presenter provider then goes to the
 * activity's members injector. inject() applies the injector, and build() refuses to run unless
 * both inputs are set.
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
import com.dorrafen.quan.ui.activity.topic.TopicVideoPostActivity;
import com.dorrafen.quan.ui.activity.topic.TopicVideoPostActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TopicVideoPostComponentImpl implements TopicVideoPostComponent {
  private Provider<Activity> activityProvider;

  private Provider<CommonApi> commonApiProvider;

  private Provider<Uploader> uploaderProvider;

  private Provider<TopicApi> topicApiProvider;

  /**
   * Not wrapped in DoubleCheck, so this component stores no presenter; each get() is answered by
   * TopicPostPresenterFactory.
   */
  private Provider<TopicPostPresenter> topicPostPresenterProvider;

  private MembersInjector<TopicVideoPostActivity> topicVideoPostActivityMembersInjector;

  private TopicVideoPostComponentImpl(TopicVideoPostComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static TopicVideoPostComponentBuilder builder() {
    return new TopicVideoPostComponentBuilder();
  }

  private void initialize(final TopicVideoPostComponentBuilder builder) {

    // DoubleCheck makes repeated get() calls return one Activity for this component.
    this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    this.commonApiProvider = new CommonApiProvider(builder.appComponent);
    this.uploaderProvider = new UploaderProvider(builder.appComponent);
    this.topicApiProvider = new TopicApiProvider(builder.appComponent);
    // Argument order is Activity, CommonApi, Uploader, TopicApi, matching the factory's parameters
    // rather than the field order. Each provider must be assigned before this call, because the
    // factory keeps the references.
    this.topicPostPresenterProvider =
        TopicPostPresenterFactory.create(
            activityProvider, commonApiProvider, uploaderProvider, topicApiProvider);
    // Comes last because it needs the presenter provider assigned just above.
    this.topicVideoPostActivityMembersInjector =
        TopicVideoPostActivityMembersInjector.create(topicPostPresenterProvider);
  }

  /**
   * Fills the activity's injected fields through the injector built in initialize().
   */
  @Override
  public void inject(TopicVideoPostActivity activity) {
    topicVideoPostActivityMembersInjector.injectMembers(activity);
  }

  public static final class TopicVideoPostComponentBuilder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private TopicVideoPostComponentBuilder() {}

    /**
     * ActivityModule is checked first, so with both inputs missing the exception names
     * ActivityModule.
     */
    public TopicVideoPostComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new TopicVideoPostComponentImpl(this);
    }

    /**
     * Null throws NullPointerException at once; a later call replaces the stored component.
     */
    public TopicVideoPostComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Null is rejected here with NullPointerException rather than at build().
     */
    public TopicVideoPostComponentBuilder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  }

  /**
   * Caches nothing: each get() calls getTopicApi() again and throws NullPointerException with the
   * message below if it returns null.
   */
  private static class TopicApiProvider implements Provider<TopicApi> {
    private final AppComponent appComponent;

    TopicApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public TopicApi get() {
      return Preconditions.checkNotNull(
          appComponent.getTopicApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Same pass-through pattern for the Uploader; whether one Uploader is reused depends on the
   * AppComponent's own getter.
   */
  private static class UploaderProvider implements Provider<Uploader> {
    private final AppComponent appComponent;

    UploaderProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Uploader get() {
      return Preconditions.checkNotNull(
          appComponent.getUploader(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CommonApiProvider implements Provider<CommonApi> {
    private final AppComponent appComponent;

    CommonApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommonApi get() {
      // The CommonApi comes from getCommonApi(). A null return fails here with this message, not
      // later inside the presenter.
      return Preconditions.checkNotNull(
          appComponent.getCommonApi(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
