/*
 * Shows the user's seven certification items as bars and opens the matching screen for each one.
 * Each bar's selected state mirrors the AuthChecker result for the loaded UserAuth, and all are
 * cleared when none is loaded. onResume asks the presenter to load with false. An UpdateAuthEvent,
 * subscribed to from onCreate until onDestroy, loads again with true. Both paths set this screen
 * as the callback first, so the result arrives at onUserAuthLoaded. Only the zhima bar chooses
 * between two screens, based on the cached auth.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.os.Bundle;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CenterActivityComponent;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.UpdateAuthEvent;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.presenter.UserAuthPresenter;
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import javax.inject.Inject;

/**
 * 认证中心
 */
public class CertifyCenterActivity extends BaseActivity implements UserAuthPresenter.CenterView {

  // 个人认证
  private TextView certBar;
  // 手机认证
  private TextView mobileBar;
  // 工作认证
  private TextView workBar;
  // 芝麻认证
  private TextView zhimaBar;
  // 车主认证
  private TextView carBar;
  // 录音认证
  private TextView audioBar;
  // 录像认证
  private TextView videoBar;
  // 认证控制
  @Inject
  UserAuthPresenter userAuthPresenter;

  @Override
  public void onUserAuthLoaded(UserAuth auth) {
    // With no auth loaded, all seven bars show as not certified.
    if (auth == null) {
      zhimaBar.setSelected(false);
      mobileBar.setSelected(false);
      workBar.setSelected(false);
      certBar.setSelected(false);
      carBar.setSelected(false);
      audioBar.setSelected(false);
      videoBar.setSelected(false);
    } else {
      // 芝麻认证状态
      zhimaBar.setSelected(AuthChecker.hasZhimaAuth(auth));
      // 手机认证状态
      mobileBar.setSelected(AuthChecker.hasMobile(auth));
      // 工作认证状态
      workBar.setSelected(AuthChecker.hasWorkAuth(auth));
      // 个人认证状态
      certBar.setSelected(AuthChecker.hasIdAuth(auth));
      // 车主认证状态
      carBar.setSelected(AuthChecker.hasCarAuth(auth));
      // 录音认证
      audioBar.setSelected(AuthChecker.hasVoiceAuth(auth));
      // 录像认证
      videoBar.setSelected(AuthChecker.hasVideoAuth(auth));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CenterActivityComponent.builder()
        .appComponent(getAppComponent())
        .activityModule(new ActivityModule(this))
        .build()
        .inject(this);
    setContentView(R.layout.certify_center_activity);

    zhimaBar = (TextView) findViewById(R.id.certify_zhima_bar);
    mobileBar = (TextView) findViewById(R.id.certify_mobile_bar);
    workBar = (TextView) findViewById(R.id.certify_work_bar);
    certBar = (TextView) findViewById(R.id.certify_cert_bar);
    carBar = (TextView) findViewById(R.id.certify_car_bar);
    audioBar = (TextView) findViewById(R.id.certify_audio_bar);
    videoBar = (TextView) findViewById(R.id.certify_video_bar);

    zhimaBar.setOnClickListener(new LoggingClickListener("CertifyCenterActivity") {
      @Override
      public void onClickAction() {
        // Reads UserHelper.getUserAuth() at tap time rather than the auth last passed to
        // onUserAuthLoaded. A certified user goes to the score screen and anyone else goes to the
        // certify screen.
        if (AuthChecker.hasZhimaAuth(UserHelper.getUserAuth())) {
          ActivityLauncher.startActivity(asContext(), CertifyZhimaScoreActivity.class);
        } else {
          ActivityLauncher.startActivity(asContext(), CertifyZhimaActivity.class);
        }
      }
    });

    mobileBar.setOnClickListener(new LoggingClickListener("CertifyCenterActivity") {
      @Override
      public void onClickAction() {
        ActivityLauncher.startActivity(asContext(), CertifyMobileActivity.class);
      }
    });

    workBar.setOnClickListener(new LoggingClickListener("CertifyCenterActivity") {
      @Override
      public void onClickAction() {
        ActivityLauncher.startActivity(asContext(), CertifyWorkActivity.class);
      }
    });

    certBar.setOnClickListener(new LoggingClickListener("CertifyCenterActivity") {
      @Override
      public void onClickAction() {
        ActivityLauncher.startActivity(asContext(), CertifyCertActivity.class);
      }
    });

    carBar.setOnClickListener(new LoggingClickListener("CertifyCenterActivity") {
      @Override
      public void onClickAction() {
        ActivityLauncher.startActivity(asContext(), CertifyCarActivity.class);
      }
    });

    audioBar.setOnClickListener(new LoggingClickListener("CertifyCenterActivity") {
      @Override
      public void onClickAction() {
        ActivityLauncher.startActivity(asContext(), CertifyAudioActivity.class);
      }
    });

    videoBar.setOnClickListener(new LoggingClickListener("CertifyCenterActivity") {
      @Override
      public void onClickAction() {
        ActivityLauncher.startActivity(asContext(), CertifyVideoActivity.class);
      }
    });
    // 注册事件总线
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    // 取消注册
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  /**
   * UpdateAuthEvent is posted by each certification screen after a successful submit. It reloads
   * with true, while onResume passes false.
   */
  @Subscribe
  public void onEvent(UpdateAuthEvent event) {
    userAuthPresenter.setCallback(this);
    userAuthPresenter.loadUserAuth(true);
  }

  @Override
  protected void onResume() {
    super.onResume();
    /**
     * 加载认证信息
     */
    userAuthPresenter.setCallback(this);
    // The callback is set again on every resume, before the load, so the result returns to this
    // screen.
    userAuthPresenter.loadUserAuth(false);
  }
}
