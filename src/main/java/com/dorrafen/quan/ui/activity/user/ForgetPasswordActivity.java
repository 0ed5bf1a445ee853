/*
 * Resets a forgotten password in two steps. First the user requests a verification code for an
 * account; then they submit the account, the code and a new password typed twice. Both steps go
 * through the injected AccountBindPresenter, which reports back through onCodeSent and onBound.
 * The code button's countdown starts only once the presenter confirms the code was sent, and a
 * completed reset opens LoginActivity.
 */
package com.dorrafen.quan.ui.activity.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.CleanableEditText;
import com.dorrafen.base.app.ui.widget.CountDownButton;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.ForgetPasswordComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.presenter.AccountBindPresenter;

import javax.inject.Inject;

public class ForgetPasswordActivity extends BaseActivity implements AccountBindPresenter.BindCallback {

    @Inject
    AccountBindPresenter presenter;

    private CountDownButton codeButton;
    private Button modifyButton;

    private EditText newPasswordEditText;
    private EditText confirmPasswordEditText;
    private EditText codeEditText;
    private EditText accountEditText;

    /**
     * Sends nothing unless checkInputs passes. The confirmation field is only compared there and
     * is not sent.
     */
    private void submitModify() {
        if (checkInputs()) {

            String account = accountEditText.getText().toString();
            String code = codeEditText.getText().toString();
            String password = newPasswordEditText.getText().toString();

            // The callback is set before each request so that the reply reaches this activity.
            presenter.setCallback(this);
            presenter.bindAccount(account, code, password);
        }
    }

    /**
     * Returns false at the first field whose validateNotEmpty call returns true; because ||
     * short-circuits, later fields are then not checked. If all four pass, the two passwords must
     * match exactly, or a toast is shown and false is returned. For example, "abc" and "abc "
     * differ and fail.
     */
    private boolean checkInputs() {
        boolean valid = true;

        if (TextValidator.validateNotEmpty(accountEditText) ||
                TextValidator.validateNotEmpty(codeEditText) ||
                TextValidator.validateNotEmpty(newPasswordEditText) ||
                TextValidator.validateNotEmpty(confirmPasswordEditText)) {
            return false;
        }

        if (!newPasswordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
            valid = false;
            ToastUtils.showToast("两次输入的密码不一致");
        }

        return valid;
    }

    private void requestCode() {
        if (checkAccount()) {
            String account = accountEditText.getText().toString();

            presenter.setCallback(this);
            presenter.sendCode(account);
        }
    }

    /**
     * True when validateNotEmpty returns false for the account field; only the account is needed
     * to request a code.
     */
    private boolean checkAccount() {
        return !TextValidator.validateNotEmpty(accountEditText);
    }

    @Override
    public void onCodeSent() {
        ToastUtils.showToast("验证码已发送！");

        // The countdown starts here rather than on click, so a request that never reports success
        // leaves the button usable.
        codeButton.startCountDown();
    }

    @Override
    public void onBound() {
        ToastUtils.showToast("");

        // Opens the login screen without finishing this activity.
        ActivityLauncher.startActivity(getContext(), LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ForgetPasswordComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.forget_password_activity);

        // Makes the action bar background transparent when the theme provides an action bar.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(getContext(), R.color.transparent)));
        }

        codeButton = (CountDownButton) findViewById(R.id.action_getCode_btn);
        modifyButton = (Button) findViewById(R.id.action_modify_btn);

        newPasswordEditText = (CleanableEditText) findViewById(R.id.user_newPassword_et);
        confirmPasswordEditText = (CleanableEditText) findViewById(R.id.user_newPassword1_et);
        codeEditText = (CleanableEditText) findViewById(R.id.user_code_et);
        accountEditText = (CleanableEditText) findViewById(R.id.user_account_et);

        codeButton.setOnClickListener(new LoggingClickListener("ForgetPasswordActivity") {
            @Override
            public void onClickAction() {
                requestCode();
            }
        });

        modifyButton.setOnClickListener(new LoggingClickListener("ForgetPasswordActivity") {
            @Override
            public void onClickAction() {
                submitModify();
            }
        });
    }

}
