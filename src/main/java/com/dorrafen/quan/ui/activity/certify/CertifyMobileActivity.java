/*
 * Runs phone verification in two presenter round trips. The get-code button checks the number and
 * asks PhoneAuthPresenter to send a code, and onCodeSent starts the button's countdown. The
 * certify button checks both fields and calls verifyPhone; onPhoneVerified shows a toast, posts
 * UpdateAuthEvent on the default EventBus and closes the screen. Each request registers this
 * activity as the callback just before it is made.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.CleanableEditText;
import com.dorrafen.base.app.ui.widget.CountDownButton;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CertifyMobileComponent2;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.UpdateAuthEvent;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.presenter.PhoneAuthPresenter;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

/**
 * 手机认证
 */
public class CertifyMobileActivity extends BaseActivity
        implements PhoneAuthPresenter.PhoneAuthView {

    /**
     * Filled by CertifyMobileActivityInjector during the component inject call in onCreate, so it
     * is null until then.
     */
    @Inject PhoneAuthPresenter presenter;

    private CountDownButton getCodeButton;
    private EditText mobileText;
    private EditText codeText;
    private Button certifyButton;

    private void submitCertify() {
        if (isFormValid()) {
            String mobile = mobileText.getText().toString();
            String code = codeText.getText().toString();

            // Registering right before the request makes the presenter's answer reach
            // onPhoneVerified on this instance.
            getPresenter().setCallback(this);
            getPresenter().verifyPhone(mobile, code);
        }
    }

    /**
     * The form counts as valid only when validateNotEmpty returns false for both fields; with &&,
     * the code field is not checked once the number field fails.
     */
    private boolean isFormValid() {
        return !TextValidator.validateNotEmpty(mobileText)
                && !TextValidator.validateNotEmpty(codeText);
    }

    private void requestCode() {
        if (isMobileValid()) {
            String mobile = mobileText.getText().toString();
            getPresenter().setCallback(this);
            getPresenter().sendVerificationCode(mobile);
        }
    }

    private boolean isMobileValid() {
        return !TextValidator.validateNotEmpty(mobileText);
    }

    @Override public void onPhoneVerified() {
        ToastUtils.showToast(R.string.certify_success);
        EventBus.getDefault().post(new UpdateAuthEvent());
        finish();
    }

    @Override public void onCodeSent() {
        ToastUtils.showToast(R.string.code_send);
        // The countdown starts only once the presenter confirms the send, not on the click itself.
        getCodeButton.startCountDown();
    }

    public PhoneAuthPresenter getPresenter() {
        return presenter;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection runs before setContentView and the listener wiring, so no click can reach a
        // null presenter.
        CertifyMobileComponent2.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.certify_mobile_activity);
        certifyButton = (Button) findViewById(R.id.action_certify_btn);
        getCodeButton = (CountDownButton) findViewById(R.id.action_getCode_btn);
        codeText = (CleanableEditText) findViewById(R.id.certify_code_tv);
        mobileText = (CleanableEditText) findViewById(R.id.certify_mobile_tv);

        getCodeButton.setOnClickListener(new LoggingClickListener("CertifyMobileActivity") {
            @Override public void onClickAction() {
                requestCode();
            }
        });
        certifyButton.setOnClickListener(new LoggingClickListener("CertifyMobileActivity") {
            @Override public void onClickAction() {
                submitCertify();
            }
        });

        // Prefills the number from the cached user info; with no cached user the field keeps its
        // layout default.
        UserInfo userInfo = UserHelper.getUserInfo();
        if(userInfo != null){
            mobileText.setText(userInfo.getMobile());
        }
    }
}
