/*
 * Entry screen with three ways in: open the password LoginActivity, open RegisterActivity, or sign
 * in with WeChat. WeChat login shows a loading dialog and starts the WeChat flow. Its outcome
 * arrives in onActivityResult, which passes it to WechatLoginHelper with this activity as the
 * callback. A token from onSuccess goes to the injected LoginPresenter, whose onLoginSuccess opens
 * MainActivity and closes this screen.
 */
package com.dorrafen.quan.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.LoadingDialogs;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.libs.wechatlogin.WechatLoginHelper;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.LoginComponent;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.LoginPresenter;
import com.dorrafen.quan.ui.activity.MainActivity;

import javax.inject.Inject;

public class Login1Activity extends BaseActivity implements WechatLoginHelper.LoginCallback, LoginPresenter.LoginListener {

    @Inject
    LoginPresenter presenter;

    private Button loginButton;

    private TextView weixinLoginButton;

    private Button registerButton;

    private void goToLogin() {
        ActivityLauncher.startActivity(getContext(), LoginActivity.class);
    }

    private void goToRegister() {
        ActivityLauncher.startActivity(getContext(), RegisterActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is forwarded with this activity as the LoginCallback, so the helper can
        // call onSuccess or onFailure when the result belongs to the WeChat login.
        WechatLoginHelper.handleResult(requestCode, resultCode, data, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LoginComponent.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.login1_activity);

        loginButton = (Button) findViewById(R.id.action_login_btn);
        weixinLoginButton = (TextView) findViewById(R.id.action_loginByWeixin_btn);
        registerButton = (Button) findViewById(R.id.action_register_btn);

        loginButton.setOnClickListener(new LoggingClickListener("Login1Activity") {
            @Override
            public void onClickAction() {
                goToLogin();
            }
        });

        registerButton.setOnClickListener(new LoggingClickListener("Login1Activity") {
            @Override
            public void onClickAction() {
                goToRegister();
            }
        });

        weixinLoginButton.setOnClickListener(new LoggingClickListener("Login1Activity") {
            @Override
            public void onClickAction() {
                // The dialog is shown before the flow starts and dismissed in both onSuccess and
                // onFailure.
                LoadingDialogs.showDialog(getContext(), R.string.loading);

                // The cast relies on getContext() returning this activity.
                WechatLoginHelper.login(((Activity) getContext()), "");
            }
        });

    }

    @Override
    public void onSuccess(String token) {
        LoadingDialogs.dismissDialog(getContext());

        // A null or empty token dismisses the dialog but starts no login and shows no message.
        if (null != token && !"".equals(token)) {
            // The listener is set just before the request so that onLoginSuccess reaches this
            // activity.
            presenter.setListener(this);
            presenter.loginWithToken(token);
        }
    }

    @Override
    public void onFailure(String message) {
        LoadingDialogs.dismissDialog(getContext());

        ToastUtils.showToast(message);
    }

    @Override
    public void onLoginSuccess() {
        ActivityLauncher.startActivity(getContext(), MainActivity.class);
        // Finishing removes this screen, so going back from MainActivity does not return to it.
        finish();
    }
}
