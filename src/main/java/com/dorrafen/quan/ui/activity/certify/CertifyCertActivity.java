/*
 * Collects a real name and ID number and runs identity certification through a Zhima flow. On
 * create it loads the stored identity record into the two fields. When that record has auth equal
 * to 1, the fields are locked and the submit button is hidden. Submitting valid input asks the
 * presenter to initialise, and onZhimaInitialized passes the returned URL to ZhimaHelper. The
 * result returns as a new Intent, whose data URI goes to checkAuthResult. A successful result
 * posts UpdateAuthEvent and closes the screen.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.CleanableEditText;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CertActivityComponent;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.media.ZhimaHelper;
import com.dorrafen.quan.model.AuthCert;
import com.dorrafen.quan.model.UpdateAuthEvent;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.model.ZhimaAuthResult;
import com.dorrafen.quan.model.ZhimaInitialize;
import com.dorrafen.quan.presenter.ZhimaAuthPresenter;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

public class CertifyCertActivity extends BaseActivity implements ZhimaAuthPresenter.CertView {

  @Inject
  ZhimaAuthPresenter zhimaAuthPresenter;

  // 姓名
  private EditText realNameEt;

  // 身份证
  private EditText idCardEt;

  // 提交按钮
  private Button certifyBtn;
  // zhima助手
  private ZhimaHelper zhimaHelper;

  /**
   * Returns its input unchanged, as does processIdCard, so the stored values are shown exactly as
   * received.
   */
  private String processRealName(String realName) {
    return realName;
  }

  private String processIdCard(String idCard) {
    return idCard;
  }

  /**
   * 加载认证信息
   */
  private void loadAuthInfo() {
    UserHelper.fetchUserAuthCached(UserHelper.getUserId(), true)
        .compose(ResponseTransformers.<ResponseData<UserAuth>>applyRequestHandling(asContext()))
        .subscribe(new EmptySubscriber<ResponseData<UserAuth>>() {
          @Override
          public void onNext(ResponseData<UserAuth> data) {
            super.onNext(data);
            // Every response first resets the button and fields to editable, then locks them only
            // if the record is certified, so a record that is not certified always leaves the form
            // open.
            certifyBtn.setVisibility(View.VISIBLE);
            idCardEt.setEnabled(true);
            realNameEt.setEnabled(true);
            if (data.getData() != null && data.getData().getAuths() != null && data.getData().getAuths().getAuthId() != null) {
              AuthCert certData = data.getData().getAuths().getAuthId();
              realNameEt.setText(processRealName(certData.getUserName()));
              idCardEt.setText(processIdCard(certData.getIdCard()));
              if (certData.getAuth() != null && 1 == certData.getAuth()) {
                // Focus is cleared before the fields are disabled, so that no disabled field keeps
                // it.
                View focusedView = getWindow().getCurrentFocus();
                if (focusedView != null) {
                  focusedView.clearFocus();
                }
                certifyBtn.setVisibility(View.GONE);
                idCardEt.setEnabled(false);
                realNameEt.setEnabled(false);
              }
            }
          }
        });
  }

  private void submitAuth() {
    if (isInputValid()) {
      String realName = realNameEt.getText().toString();
      String idCard = idCardEt.getText().toString();
      zhimaAuthPresenter.setCallback(this);
      // The presenter is given this screen as its callback just before initialising, so that
      // onZhimaInitialized and onZhimaAuthResult arrive here.
      zhimaAuthPresenter.initZhima(realName, idCard);
    }
  }

  /**
   * 校验姓名和身份证输入
   */
  private boolean isInputValid() {
    // Input counts as valid only when validateNotEmpty returns false for both fields, name first
    // and then ID number.
    return !TextValidator.validateNotEmpty(realNameEt) && !TextValidator.validateNotEmpty(idCardEt);
  }

  // 认证成功
  @Override
  public void onZhimaAuthResult(ZhimaAuthResult result) {
    ToastUtils.showToast("认证成功");
    EventBus.getDefault().post(new UpdateAuthEvent());
    finish();
  }

  @Override
  public void onZhimaInitialized(ZhimaInitialize initialize) {
    // A null initialise result, or a null or empty URL, does nothing and shows no message.
    if (initialize != null && initialize.getUrl() != null && !"".equals(initialize.getUrl())) {
      String zmUrl = initialize.getUrl();
      zhimaHelper.startAuth(zmUrl);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    CertActivityComponent.builder()
        .appComponent(getAppComponent())
        .activityModule(new ActivityModule(this))
        .build()
        .inject(this);
    zhimaHelper = new ZhimaHelper(this);
    setContentView(R.layout.certify_cert_activity);
    certifyBtn = (Button) findViewById(R.id.action_certify_btn);
    idCardEt = (CleanableEditText) findViewById(R.id.certify_idCard_et);
    realNameEt = (CleanableEditText) findViewById(R.id.certify_realName_et);
    certifyBtn.setOnClickListener(new LoggingClickListener("CertifyCertActivity") {
      @Override
      public void onClickAction() {
        submitAuth();
      }
    });
    // 加载认证信息
    loadAuthInfo();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Uri uri = intent.getData();
    // Only an intent that carries a data URI is checked. Any exception from checkAuthResult is
    // logged, and its message is shown as a toast.
    if (uri != null) {
      try {
        zhimaAuthPresenter.setCallback(this);
        zhimaAuthPresenter.checkAuthResult(uri);
      } catch (Exception e) {
        Logger.warn("CertifyCertActivity", e.getMessage(), e);
        ToastUtils.showToast(e.getMessage());
      }
    }
  }
}
