/*
 * Wires WithdrawActivity with a RealNameAuthPresenter built from a cached Activity and a PayApi
 * read from the AppComponent. initialize() creates the providers in dependency order and ends with
 * the members injector that inject() applies. The builder must receive both an ActivityModule and
 * an AppComponent before build().
 */
package com.dorrafen.quan.di.component;

import android.app.Activity;

import com.dorrafen.quan.api.PayApi;
import com.dorrafen.quan.di.module.ActivityFactory;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.RealNameAuthPresenter;
import com.dorrafen.quan.presenter.RealNameAuthPresenterFactory;
import com.dorrafen.quan.ui.activity.user.WithdrawActivity;
import com.dorrafen.quan.ui.activity.user.WithdrawActivityMembersInjector;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WithdrawComponentImpl implements WithdrawComponent {
  private Provider<Activity> activityProvider;

  private Provider<PayApi> payApiProvider;

  /**
   * Not cached here; each get() is answered by RealNameAuthPresenterFactory.
   */
  private Provider<RealNameAuthPresenter> realNameAuthPresenterProvider;

  private MembersInjector<WithdrawActivity> withdrawActivityMembersInjector;

  private WithdrawComponentImpl(WithdrawComponentBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static WithdrawComponentBuilder builder() {
    return new WithdrawComponentBuilder();
  }

  private void initialize(final WithdrawComponentBuilder builder) {

    // DoubleCheck returns one Activity instance for every get() on this component.
    this.activityProvider = DoubleCheck.provider(ActivityFactory.create(builder.activityModule));
    this.payApiProvider = new PayApiProvider(builder.appComponent);
    // Needs activityProvider and payApiProvider assigned first, because the factory keeps these
    // references.
    this.realNameAuthPresenterProvider =
        RealNameAuthPresenterFactory.create(activityProvider, payApiProvider);
    // Created last because it takes the presenter provider from the previous step.
    this.withdrawActivityMembersInjector =
        WithdrawActivityMembersInjector.create(realNameAuthPresenterProvider);
  }

  @Override
  public void inject(WithdrawActivity activity) {
    withdrawActivityMembersInjector.injectMembers(activity);
  }

  public static final class WithdrawComponentBuilder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private WithdrawComponentBuilder() {}

    /**
     * ActivityModule is checked before AppComponent, so with both missing the message names
     * ActivityModule.
     */
    public WithdrawComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(
            ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new WithdrawComponentImpl(this);
    }

    /**
     * Null is rejected at once with NullPointerException; a second call replaces the module.
     */
    public WithdrawComponentBuilder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * Applies the same null check to the AppComponent that supplies the PayApi.
     */
    public WithdrawComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Holds no PayApi; every get() calls getPayApi() on the AppComponent again.
   */
  private static class PayApiProvider implements Provider<PayApi> {
    private final AppComponent appComponent;

    PayApiProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PayApi get() {
      // PayApi comes from getPayApi(). A null return throws here.
      return Preconditions.checkNotNull(
          appComponent.getPayApi(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
