/*
 * Runs Zhima authorization in three steps. submitCertify sends the real name and ID number to
 * ZhimaResultPresenter, and onZhimaInitialized passes the returned URL to ZhimaHelper to start
 * authorization. A later intent carrying a data Uri goes to handleZhimaCallback, after which
 * onZhimaAuthResult posts UpdateAuthEvent, opens CertifyZhimaScoreActivity and closes this screen.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.CleanableEditText;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CertifyZhimaComponent2;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.media.ZhimaHelper;
import com.dorrafen.quan.model.UpdateAuthEvent;
import com.dorrafen.quan.model.ZhimaAuthResult;
import com.dorrafen.quan.model.ZhimaInitialize;
import com.dorrafen.quan.presenter.ZhimaResultPresenter;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * 芝麻认证
 */
public class CertifyZhimaActivity extends BaseActivity
        implements ZhimaResultPresenter.ZhimaResultView {

    @Inject ZhimaResultPresenter presenter;

    private Button certifyButton;
    private EditText realNameText;
    private EditText idCardText;
    /**
     * Built in onCreate with this activity and used only in onZhimaInitialized.
     */
    private ZhimaHelper zhimaHelper;

    private void submitCertify() {
        if (isFormValid()) {
            String realName = realNameText.getText().toString();
            String idCard = idCardText.getText().toString();
            presenter.setCallback(this);
            presenter.startZhimaAuth(realName, idCard);
        }
    }

    /**
     * Valid only when validateNotEmpty returns false for both fields; && skips the ID field once
     * the name field fails.
     */
    private boolean isFormValid() {
        return !TextValidator.validateNotEmpty(realNameText)
                && !TextValidator.validateNotEmpty(idCardText);
    }

    @Override public void onZhimaAuthResult(ZhimaAuthResult result) {
        ToastUtils.showToast("认证成功");
        EventBus.getDefault().post(new UpdateAuthEvent());
        ActivityLauncher.startActivity(getContext(), CertifyZhimaScoreActivity.class);
        finish();
    }

    @Override public void onZhimaInitialized(ZhimaInitialize initializeResult) {
        // A null result, null URL or empty URL is dropped without a message, and the user stays on
        // the form.
        if (initializeResult != null && initializeResult.getUrl() != null && !"".equals(initializeResult.getUrl())) {
            String url = initializeResult.getUrl();
            zhimaHelper.startAuth(url);
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CertifyZhimaComponent2.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        // Created before the click listener is set, because onZhimaInitialized uses it without a
        // null check.
        zhimaHelper = new ZhimaHelper(this);
        setContentView(R.layout.certify_zhima_activity);
        certifyButton = (Button) findViewById(R.id.action_certify_btn);
        idCardText = (CleanableEditText) findViewById(R.id.certify_idCard_et);
        realNameText = (CleanableEditText) findViewById(R.id.certify_realName_et);
        certifyButton.setOnClickListener(new LoggingClickListener("CertifyZhimaActivity") {
            @Override public void onClickAction() {
                submitCertify();
            }
        });
    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Intents without a data Uri are ignored. Any exception from handleZhimaCallback is logged
        // and its message shown as a toast, so the activity keeps running.
        if(intent != null){
            Uri uri = intent.getData();
            if(uri != null){
                try{
                    presenter.setCallback(this);
                    presenter.handleZhimaCallback(uri);
                }catch(Exception e){
                    Logger.error("CertifyZhimaActivity", e.getMessage(), e);
                    ToastUtils.showToast(e.getMessage());
                }
            }
        }

    }
}
