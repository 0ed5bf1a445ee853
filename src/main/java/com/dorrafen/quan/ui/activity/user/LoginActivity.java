/*
 * Signs in with a user name and password, or with WeChat, and links to registration and to
 * ForgetPasswordActivity. Password login validates both fields, then calls LoginPresenter.login.
 * WeChat login shows a loading dialog and continues in onSuccess, which passes the token to
 * loginWithToken. Both paths end in onLoginSuccess, which opens MainActivity and finishes this
 * activity.
 */
package com.dorrafen.quan.ui.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.LoadingDialogs;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.libs.wechatlogin.WechatLoginHelper;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.LoginComponent;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.LoginPresenter;
import com.dorrafen.quan.ui.activity.MainActivity;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements WechatLoginHelper.LoginCallback, LoginPresenter.LoginListener {

    @Inject
    LoginPresenter presenter;

    private EditText userNameEditText;

    private EditText passwordEditText;

    private Button loginButton;

    private TextView weixinLoginButton;

    private Button registerButton;

    private TextView forgetPasswordText;

    private void goToRegister() {
        ActivityLauncher.startActivity(getContext(), RegisterActivity.class);
    }

    /**
     * Assumes checkInput has already passed in the click handler. The listener is set before login
     * so that the presenter's reply reaches onLoginSuccess.
     */
    private void login() {

        String userName = userNameEditText.getText().toString();
        String password = passwordEditText.getText().toString();

        presenter.setListener(this);
        presenter.login(userName, password);

    }

    /**
     * True only when validateNotEmpty returns false for both fields. The user name is checked
     * first, and the password check is skipped if that one returns true.
     */
    private boolean checkInput() {
        return !(TextValidator.validateNotEmpty(userNameEditText) ||
                TextValidator.validateNotEmpty(passwordEditText));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards every result with this activity as the LoginCallback, so a WeChat login result
        // ends in onSuccess or onFailure.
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

        setContentView(R.layout.login_activity);

        // Makes the action bar background transparent when the theme provides an action bar.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(getContext(), R.color.transparent)));
        }

        passwordEditText = (EditText) findViewById(R.id.login_password_et);
        userNameEditText = (EditText) findViewById(R.id.login_userName_et);
        loginButton = (Button) findViewById(R.id.action_login_btn);
        weixinLoginButton = (TextView) findViewById(R.id.action_loginByWeixin_btn);
        registerButton = (Button) findViewById(R.id.action_register_btn);
        forgetPasswordText = (TextView) findViewById(R.id.action_forgetPassword_tv);

        loginButton.setOnClickListener(new LoggingClickListener("LoginActivity") {
            @Override
            public void onClickAction() {
                if (checkInput()) {
                    login();
                }
            }
        });

        registerButton.setOnClickListener(new LoggingClickListener("LoginActivity") {
            @Override
            public void onClickAction() {
                goToRegister();
            }
        });

        weixinLoginButton.setOnClickListener(new LoggingClickListener("LoginActivity") {
            @Override
            public void onClickAction() {
                // The dialog is shown before the WeChat flow starts and is dismissed in onSuccess
                // or onFailure.
                LoadingDialogs.showDialog(getContext(), R.string.loading);

                // The cast relies on getContext() returning this activity.
                WechatLoginHelper.login(((Activity) getContext()), "");
            }
        });

        forgetPasswordText.setOnClickListener(new LoggingClickListener("LoginActivity") {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivity(getContext(), ForgetPasswordActivity.class);
            }
        });
    }

    @Override
    public void onSuccess(String token) {
        LoadingDialogs.dismissDialog(getContext());

        // A null or empty token only dismisses the dialog; no login request is made and no message
        // appears.
        if (null != token && !"".equals(token)) {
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
        // Finishing removes the login screen, so going back from MainActivity does not return to
        // it.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
}
