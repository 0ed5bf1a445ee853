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
import com.dorrafen.quan.di.module.AccountInfoFactory;
import com.dorrafen.quan.di.module.AccountServiceFactory;
import com.dorrafen.quan.di.module.AppModule;
import com.dorrafen.quan.di.module.ContextFactory;
import com.dorrafen.quan.di.module.FileServiceFactory;
import com.dorrafen.quan.di.module.GroupManagerFactory;
import com.dorrafen.quan.di.module.GroupServiceFactory;
import com.dorrafen.quan.di.module.RepositoryFactory;
import com.dorrafen.quan.di.module.RetrofitFactory;
import com.dorrafen.quan.di.module.SessionServiceFactory;
import com.dorrafen.quan.di.module.UserServiceFactory;
import com.dorrafen.quan.network.upload.Uploader;

import dagger.internal.DoubleCheck;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Root component. Every value is cached for the component's lifetime, and the activity components
 * read them through its getters.
 */
public final class AppComponentImpl implements AppComponent {
  private Provider<Context> contextProvider;

  /**
   * Built once and handed to every API factory below, so they all share the same instance.
   */
  private Provider<Retrofit> moduleProvider;

  private Provider<UserApi> userApiProvider;

  private Provider<CommonApi> commonApiProvider;

  private Provider<Uploader> uploaderProvider;

  private Provider<WeixinApi> weixinApiProvider;

  private Provider<AuthApi> authApiProvider;

  private Provider<PayApi> payApiProvider;

  private Provider<GroupApi> groupApiProvider;

  private Provider<TopicApi> topicApiProvider;

  private AppComponentImpl(AppComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  private void initialize(final AppComponentBuilder builder) {

    // Context and the uploader need only the module. The other factories also take moduleProvider.
    this.contextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.moduleProvider = DoubleCheck.provider(RetrofitFactory.create(builder.appModule));
    // Must follow moduleProvider's assignment, because each factory captures that reference at
    // this point.
    this.userApiProvider =
        DoubleCheck.provider(
            SessionServiceFactory.create(builder.appModule, moduleProvider));
    this.commonApiProvider =
        DoubleCheck.provider(
            AccountServiceFactory.create(builder.appModule, moduleProvider));
    this.uploaderProvider = DoubleCheck.provider(RepositoryFactory.create(builder.appModule));
    this.weixinApiProvider =
        DoubleCheck.provider(
            GroupManagerFactory.create(builder.appModule, moduleProvider));
    this.authApiProvider =
        DoubleCheck.provider(
            UserServiceFactory.create(builder.appModule, moduleProvider));
    this.payApiProvider =
        DoubleCheck.provider(
            AccountInfoFactory.create(builder.appModule, moduleProvider));
    this.groupApiProvider =
        DoubleCheck.provider(
            GroupServiceFactory.create(builder.appModule, moduleProvider));
    this.topicApiProvider =
        DoubleCheck.provider(
            FileServiceFactory.create(builder.appModule, moduleProvider));
  }

  /**
   * Every call returns the same cached UserApi.
   */
  @Override
  public UserApi userApi() {
    return userApiProvider.get();
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    // No-op injector, so BaseActivity receives nothing from this call.
    MembersInjectors.noOp().injectMembers(baseActivity);
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  /**
   * Backed by commonApiProvider. The activity components obtain CommonApi through this method.
   */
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

  /**
   * Backed by payApiProvider. WithdrawComponentImpl reads PayApi through this method.
   */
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
     * Only the app module is required. build() throws IllegalStateException if module() was never
     * called.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new AppComponentImpl(this);
    }

    public AppComponentBuilder appModule(AppModule appModule) {
      // Null is rejected here, not deferred to build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
