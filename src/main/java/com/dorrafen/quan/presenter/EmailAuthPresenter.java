/*
 * Runs work-email verification in two steps. sendEmailCode hands the view to the injected
 * VerificationPresenter and asks it to send a code. verifyEmail then submits the typed code with
 * the sms id that VerificationPresenter holds. Calling verifyEmail before any code was sent falls
 * back to sending one.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

public class EmailAuthPresenter {


    private AuthApi authApi;
    private Activity activity;
    private VerificationPresenter codeSender;
    private EmailAuthView callback;

    @Inject
    public EmailAuthPresenter(Activity activity, AuthApi authApi, VerificationPresenter codeSender) {
        this.activity = activity;
        this.authApi = authApi;
        this.codeSender = codeSender;
    }

    public Activity getActivity() {
        return activity;
    }

    public void sendEmailCode(String email) {
        if(email == null || "".equals(email)) {
            throw new IllegalArgumentException("工作邮件不能为空");
        }
        // The view is handed over on each send, so VerificationPresenter reports to whatever view
        // is attached at that moment, null included.
        getCodeSender().setCallback(getCallback());
        getCodeSender().sendCode(email);
    }

    public void verifyEmail(String email, String code) {
        if(email == null || "".equals(email)) {
            throw new IllegalArgumentException("工作邮件不能为空");
        }
        String smsId = getCodeSender().getSmsId();
        // With no code sent yet, this path sends one and returns before code is checked, so an
        // empty code does not throw here.
        if(smsId == null || "".equals(smsId)) {
            sendEmailCode(email);
            return;
        }
        if(code == null || "".equals(code)) {
            throw new IllegalArgumentException("验证码不能为空");
        }
        // 提交认证
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();

        // The email itself is not part of this request; only user id, sms id, code and token go to
        // editWorkAuth.
        getAuthApi().editWorkAuth(userId, smsId, code, token)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<Object>>() {
            @Override
            public void onNext(ResponseData<Object> objectResponseData) {
                super.onNext(objectResponseData);
                if(getCallback() != null) {
                    // If no view is attached when the response arrives, the success is dropped
                    // without notice.
                    getCallback().onEmailVerified();
                }
            }
        });
    }

    public AuthApi getAuthApi() {
        return authApi;
    }

    public VerificationPresenter getCodeSender() {
        return codeSender;
    }

    public EmailAuthView getCallback() {
        return callback;
    }

    public void setCallback(EmailAuthView callback) {
        this.callback = callback;
    }

    public interface EmailAuthView extends VerificationPresenter.VerificationCallback {
        void onEmailVerified();
    }
}
