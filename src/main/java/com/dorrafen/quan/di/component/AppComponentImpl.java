/*
 * Holds the application-wide bindings built from one AppModule and returns the network APIs and
 * the uploader through its getters. Every binding is wrapped by DoubleCheck, so the first get() on
 * a provider builds the object and each later call returns that same instance for the life of this
 * component. The API factories all receive the one retrofitProvider, so they share a single cached
 * Retrofit provider. Callers create it with builder().appModule(module).build(), and the
 * activity-level components take it as a dependency and read the APIs through these getters.
 */
package com.dorrafen.quan.di.component;

import android.content.Context;

import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.api.PayApi;
import com.dorrafen.quan.api.TopicApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.api.WeixinApi;
import com.dorrafen.quan.di.module.PayApiFactory;
import com.dorrafen.quan.di.module.CommonApiFactory;
import com.dorrafen.quan.di.module.AppModule;
import com.dorrafen.quan.di.module.ContextFactory;
import com.dorrafen.quan.di.module.TopicApiFactory;
import com.dorrafen.quan.di.module.WeixinApiFactory;
import com.dorrafen.quan.di.module.GroupApiFactory;
import com.dorrafen.quan.di.module.UploaderFactory;
import com.dorrafen.quan.di.module.RetrofitFactory;
import com.dorrafen.quan.di.module.UserApiFactory;
import com.dorrafen.quan.di.module.AuthApiFactory;
import com.dorrafen.quan.network.upload.Uploader;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Each provider field is assigned once in initialize() and never reassigned, so getters called
 * after construction see fully wired providers.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider<Context> contextProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<UserApi> userApiProvider;

  private Provider<CommonApi> commonApiProvider;

  private Provider<Uploader> uploaderProvider;

  private Provider<WeixinApi> weixinApiProvider;

  private Provider<AuthApi> authApiProvider;

  private Provider<PayApi> payApiProvider;

  private Provider<GroupApi> groupApiProvider;

  private Provider<TopicApi> topicApiProvider;

  /**
   * Private so that instances come only from AppComponentBuilder.build(), which has already
   * checked that appModule is set.
   */
  private AppComponentImpl(AppComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  private void initialize(final AppComponentBuilder builder) {

    // Context and the uploader need only the module. The other factories also take
    // retrofitProvider.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    // Wrapping in DoubleCheck is what makes the Retrofit shared: without it the provider would not
    // cache, and each get() would go back to RetrofitFactory.
    this.retrofitProvider = DoubleCheck.provider(RetrofitFactory.create(builder.appModule));
    // Must follow retrofitProvider's assignment, because each factory captures that reference at
    // this point.
    this.userApiProvider =
        DoubleCheck.provider(
            UserApiFactory.create(builder.appModule, retrofitProvider));
    this.commonApiProvider =
        DoubleCheck.provider(
            CommonApiFactory.create(builder.appModule, retrofitProvider));
    this.uploaderProvider = DoubleCheck.provider(UploaderFactory.create(builder.appModule));
    this.weixinApiProvider =
        DoubleCheck.provider(
            WeixinApiFactory.create(builder.appModule, retrofitProvider));
    this.authApiProvider =
        DoubleCheck.provider(
            AuthApiFactory.create(builder.appModule, retrofitProvider));
    this.payApiProvider =
        DoubleCheck.provider(
            PayApiFactory.create(builder.appModule, retrofitProvider));
    this.groupApiProvider =
        DoubleCheck.provider(
            GroupApiFactory.create(builder.appModule, retrofitProvider));
    this.topicApiProvider =
        DoubleCheck.provider(
            TopicApiFactory.create(builder.appModule, retrofitProvider));
  }

  /**
   * Returns the cached UserApi; the first call on a component instance builds it, and later calls
   * return the same object.
   */
  @Override
  public UserApi userApi() {
    return userApiProvider.get();
  }

  /**
   * The no-op members injector writes no fields, so the activity passed in is left as it was.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    MembersInjectors.noOp().injectMembers(baseActivity);
  }

  /**
   * Entry point for building; the returned builder must receive an AppModule before build().
   */
  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  @Override
  public CommonApi getCommonApi() {
    return commonApiProvider.get();
  }

  @Override
  public Uploader getUploader() {
    return uploaderProvider.get();
  }

  @Override
  public WeixinApi getWeixinApi() {
    return weixinApiProvider.get();
  }

  @Override
  public AuthApi getAuthApi() {
    return authApiProvider.get();
  }

  @Override
  public PayApi getPayApi() {
    return payApiProvider.get();
  }

  @Override
  public GroupApi getGroupApi() {
    return groupApiProvider.get();
  }

  @Override
  public TopicApi getTopicApi() {
    return topicApiProvider.get();
  }

  public static final class AppComponentBuilder {
    private AppModule appModule;

    private AppComponentBuilder() {}

    /**
     * Fails with IllegalStateException naming AppModule when appModule(...) was never called,
     * instead of building a graph with a null module.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    /**
     * Rejects null at once with a NullPointerException from checkNotNull; a second call replaces
     * the earlier module.
     */
    public AppComponentBuilder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
