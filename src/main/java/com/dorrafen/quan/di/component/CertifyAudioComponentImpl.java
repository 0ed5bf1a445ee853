/*
 * Wires CertifyAudioActivity's dependencies from an ActivityModule and an AppComponent.
 * initialize() builds a chain of providers: a cached Activity provider and three pass-through
 * providers that ask the AppComponent each time. All four go to the presenter factory, whose
 * provider is then handed to the activity's members injector. inject() runs that injector on the
 * given activity, and both builder inputs must be set before build().
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.presenter.RecordSubmitPresenterFactory;
import com.dorrafen.quan.presenter.RecordSubmitPresenter;
import com.dorrafen.quan.ui.activity.certify.CertifyAudioActivity;
import com.dorrafen.quan.ui.activity.certify.CertifyAudioActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Injects CertifyAudioActivity with a RecordSubmitPresenter created by RecordSubmitPresenterFactory.
 */
public final class CertifyAudioComponentImpl implements CertifyAudioComponent {
  /**
   * Cached by DoubleCheck, so repeated get() calls return the same Activity instance.
   */
  private Provider<Activity> activityProvider;

  private Provider<Uploader> uploaderProvider;

  private Provider<CommonApi> commonApiProvider;

  private Provider<AuthApi> authApiProvider;

  /**
   * Not wrapped in DoubleCheck, so this component keeps no presenter of its own; each get() goes
   * to RecordSubmitPresenterFactory.
   */
  private Provider<RecordSubmitPresenter> recordSubmitPresenterProvider;

  private MembersInjector<CertifyAudioActivity> certifyAudioActivityMembersInjector;

  private CertifyAudioComponentImpl(CertifyAudioComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static CertifyAudioComponentBuilder builder() {
    return new CertifyAudioComponentBuilder();
  }

  private void initialize(final CertifyAudioComponentBuilder builder) {

    this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    this.uploaderProvider = new UploaderProvider(builder.appComponent);
    this.commonApiProvider = new CommonApiProvider(builder.appComponent);
    this.authApiProvider = new AuthApiProvider(builder.appComponent);
    // Must come after the four providers above are assigned, because the factory receives these
    // references now; moving it earlier would pass nulls.
    this.recordSubmitPresenterProvider =
        RecordSubmitPresenterFactory.create(
            activityProvider, uploaderProvider, commonApiProvider, authApiProvider);
    // Depends on recordSubmitPresenterProvider being set in the previous step, for the same
    // reason.
    this.certifyAudioActivityMembersInjector =
        CertifyAudioActivityMembersInjector.create(recordSubmitPresenterProvider);
  }

  /**
   * Runs the members injector built in initialize(), so the activity's injected fields are filled
   * from the presenter provider.
   */
  @Override
  public void inject(CertifyAudioActivity activity) {
    certifyAudioActivityMembersInjector.injectMembers(activity);
  }

  public static final class CertifyAudioComponentBuilder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private CertifyAudioComponentBuilder() {}

    /**
     * ActivityModule is checked first, so when both inputs are missing the exception names
     * ActivityModule.
     */
    public CertifyAudioComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new CertifyAudioComponentImpl(this);
    }

    /**
     * A null argument throws NullPointerException at once rather than at build().
     */
    public CertifyAudioComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public CertifyAudioComponentBuilder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }
  }

  /**
   * Holds no cached value: each get() calls getAuthApi() again, so any reuse of the AuthApi
   * depends on the AppComponent.
   */
  private static class AuthApiProvider implements Provider<AuthApi> {
    private final AppComponent appComponent;

    AuthApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AuthApi get() {
      // AuthApi comes from getAuthApi(). A null return throws with this message.
      return Preconditions.checkNotNull(
          appComponent.getAuthApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CommonApiProvider implements Provider<CommonApi> {
    private final AppComponent appComponent;

    CommonApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CommonApi get() {
      // CommonApi comes from getCommonApi(), and null is rejected here.
      return Preconditions.checkNotNull(
          appComponent.getCommonApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Like the other pass-throughs, each get() asks the AppComponent again, and a null Uploader
   * throws NullPointerException with the message below.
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
}
