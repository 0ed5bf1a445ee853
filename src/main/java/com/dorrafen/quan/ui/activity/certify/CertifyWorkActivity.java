/*
 * Verifies a work email address with a code sent to it. Each onResume fetches the user's auth
 * record, and showAuthInfo decides the form: with a stored work email it only fills the address,
 * without one it reveals the code row and certify button and enables the address field. The
 * get-code and certify buttons check their fields and call EmailAuthPresenter, whose callbacks
 * start the countdown or, on success, post UpdateAuthEvent and close the screen.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.CleanableEditText;
import com.dorrafen.base.app.ui.widget.CountDownButton;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CertifyWorkComponent2;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.AuthWork;
import com.dorrafen.quan.model.UpdateAuthEvent;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.presenter.EmailAuthPresenter;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/** 工作邮箱认证 */
public class CertifyWorkActivity extends BaseActivity
        implements EmailAuthPresenter.EmailAuthView {

    @Inject EmailAuthPresenter presenter;

    private CountDownButton getCodeButton;
    private EditText emailText;
    private EditText codeText;
    /**
     * Row holding the code field; this class only ever makes it visible, when no work auth exists.
     */
    private View codeLayout;
    private Button certifyButton;

    /**
     * Each null check guards the next getter, so a missing record, auths or work entry all lead to
     * the editable form. With a stored entry, the code row, button and field enablement are left
     * as the layout sets them.
     */
    private void showAuthInfo(UserAuth userAuth) {
        if (userAuth != null && userAuth.getAuths() != null && userAuth.getAuths().getAuthWork() != null) {
            AuthWork authWork = userAuth.getAuths().getAuthWork();
            emailText.setText(authWork.getEmail());
        } else {
            codeLayout.setVisibility(View.VISIBLE);
            certifyButton.setVisibility(View.VISIBLE);
            emailText.setEnabled(true);
        }
    }

    private void submitCertify() {
        if (isFormValid()) {
            String email = emailText.getText().toString();
            String emailCode = codeText.getText().toString();
            presenter.setCallback(this);
            presenter.verifyEmail(email, emailCode);
        }
    }

    /**
     * Valid only when validateNotEmpty returns false for both fields; && skips the code field once
     * the address field fails.
     */
    private boolean isFormValid() {
        return !TextValidator.validateNotEmpty(emailText)
                && !TextValidator.validateNotEmpty(codeText);
    }

    private void requestCode() {
        if (isEmailValid()) {
            String email = emailText.getText().toString();
            presenter.setCallback(this);
            presenter.sendEmailCode(email);
        }
    }

    private boolean isEmailValid() {
        return !TextValidator.validateNotEmpty(emailText);
    }

    @Override public void onCodeSent() {
        ToastUtils.showToast(R.string.code_send);
        // The countdown starts only after the presenter confirms the send.
        getCodeButton.startCountDown();
    }

    @Override public void onEmailVerified() {
        ToastUtils.showToast("认证成功");
        EventBus.getDefault().post(new UpdateAuthEvent());
        finish();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CertifyWorkComponent2.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.certify_work_activity);
        codeLayout = findViewById(R.id.certify_code_ll);
        certifyButton = (Button) findViewById(R.id.action_certify_btn);
        getCodeButton = (CountDownButton) findViewById(R.id.action_getCode_btn);
        codeText = (CleanableEditText) findViewById(R.id.certify_code_tv);
        emailText = (CleanableEditText) findViewById(R.id.certify_workEmail_tv);

        getCodeButton.setOnClickListener(new LoggingClickListener("CertifyWorkActivity") {
            @Override public void onClickAction() {
                requestCode();
            }
        });
        certifyButton.setOnClickListener(new LoggingClickListener("CertifyWorkActivity") {
            @Override public void onClickAction() {
                submitCertify();
            }
        });
    }

    /**
     * Runs on every resume, not only at creation, so coming back to this screen reads the auth
     * state again for the current user id.
     */
    @Override protected void onResume() {
        super.onResume();
        UserHelper.fetchUserAuthCached(UserHelper.getUserId(), true)
                .compose(ResponseTransformers.applyRequestHandling(getContext()))
                .subscribe(new EmptySubscriber() {
                    // Hands the response to the base onNext before updating the form; a null
                    // getData is treated by showAuthInfo as having no work auth.
                    public void onAuthResponse(ResponseData<UserAuth> responseData) {
                        super.onNext(responseData);
                        showAuthInfo(responseData.getData());
                    }

                    @Override public void onNext(Object response) {
                        // The cast only checks for ResponseData at runtime; because of erasure,
                        // the UserAuth payload type is not checked here.
                        onAuthResponse((ResponseData<UserAuth>) response);
                    }
                });
    }
}
