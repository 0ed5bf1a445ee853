/*
 * Wires both MyInfoActivity and UserEditActivity from one ActivityModule and an AppComponent.
 * initialize() builds a cached Activity provider and pass-through providers for UserApi, CommonApi
 * and the Uploader, and feeds them to UserInfoPresenterFactory. The resulting presenter provider
 * goes to both activities' members injectors. Each inject() overload picks the injector for its
 * activity type, and the builder requires both inputs before build().
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.presenter.UserInfoPresenter;
import com.dorrafen.quan.presenter.UserInfoPresenterFactory;
import com.dorrafen.quan.ui.activity.user.MyInfoActivity;
import com.dorrafen.quan.ui.activity.user.MyInfoActivityMembersInjector;
import com.dorrafen.quan.ui.activity.user.UserEditActivity;
import com.dorrafen.quan.ui.activity.user.UserEditActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MyInfoUserEditComponentImpl implements MyInfoUserEditComponent {
  private Provider<Activity> activityProvider;

  private Provider<UserApi> userApiProvider;

  private Provider<CommonApi> commonApiProvider;

  private Provider<Uploader> uploaderProvider;

  /**
   * Shared by both members injectors; it is not cached here, so each get() goes back to
   * UserInfoPresenterFactory.
   */
  private Provider<UserInfoPresenter> userInfoPresenterProvider;

  private MembersInjector<UserEditActivity> userEditActivityMembersInjector;

  private MembersInjector<MyInfoActivity> myInfoActivityMembersInjector;

  private MyInfoUserEditComponentImpl(MyInfoUserEditComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static MyInfoUserEditComponentBuilder builder() {
    return new MyInfoUserEditComponentBuilder();
  }

  private void initialize(final MyInfoUserEditComponentBuilder builder) {

    // DoubleCheck makes every get() return the same Activity, even across both inject() targets.
    this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    this.userApiProvider = new UserApiProvider(builder.appComponent);
    this.commonApiProvider = new CommonApiProvider(builder.appComponent);
    this.uploaderProvider = new UploaderProvider(builder.appComponent);
    // Argument order follows the factory's parameters: Activity, UserApi, CommonApi, Uploader. All
    // four providers must already be assigned, because the factory keeps these references.
    this.userInfoPresenterProvider =
        UserInfoPresenterFactory.create(
            activityProvider, userApiProvider, commonApiProvider, uploaderProvider);
    // Both injectors take the same presenter provider, so they must be created after it is
    // assigned.
    this.userEditActivityMembersInjector =
        UserEditActivityMembersInjector.create(userInfoPresenterProvider);
    this.myInfoActivityMembersInjector =
        MyInfoActivityMembersInjector.create(userInfoPresenterProvider);
  }

  /**
   * The overload is chosen at compile time by the argument's static type, so a MyInfoActivity uses
   * only myInfoActivityMembersInjector.
   */
  @Override
  public void inject(MyInfoActivity activity) {
    myInfoActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(UserEditActivity activity) {
    userEditActivityMembersInjector.injectMembers(activity);
  }

  public static final class MyInfoUserEditComponentBuilder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private MyInfoUserEditComponentBuilder() {}

    /**
     * ActivityModule is checked before AppComponent, so with both missing the message names
     * ActivityModule.
     */
    public MyInfoUserEditComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new MyInfoUserEditComponentImpl(this);
    }

    /**
     * Null is rejected at once with NullPointerException; calling again replaces the earlier
     * module.
     */
    public MyInfoUserEditComponentBuilder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Stores the shared component whose getters supply the three app-level services.
     */
    public MyInfoUserEditComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Keeps no Uploader itself: each get() reads getUploader() afresh and throws
   * NullPointerException with the message below on null.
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
      // CommonApi is read through getCommonApi(). A null result throws NullPointerException with
      // this message.
      return Preconditions.checkNotNull(
          appComponent.getCommonApi(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads userApi() from the AppComponent on every get(); a null result throws
   * NullPointerException with the given message.
   */
  private static class UserApiProvider implements Provider<UserApi> {
    private final AppComponent appComponent;

    UserApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public UserApi get() {
      return Preconditions.checkNotNull(
          appComponent.userApi(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
