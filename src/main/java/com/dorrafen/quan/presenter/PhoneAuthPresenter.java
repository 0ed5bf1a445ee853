/*
 * Verifies a phone number in two steps. sendVerificationCode gives the view to the injected
 * VerificationPresenter and asks it to send a code. verifyPhone then posts that presenter's sms id
 * and the typed code to verifyMobile. If no code has been sent, verifyPhone sends one instead of
 * submitting.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

public class PhoneAuthPresenter {


    private AuthApi authApi;
    private Activity activity;
    private VerificationPresenter codeSender;
    private PhoneAuthView callback;

    @Inject
    public PhoneAuthPresenter(Activity activity, AuthApi authApi, VerificationPresenter codeSender) {
        this.activity = activity;
        this.authApi = authApi;
        this.codeSender = codeSender;
    }

    public Activity getActivity() {
        return activity;
    }


    public void sendVerificationCode(String phoneNumber) {
        if(phoneNumber == null || "".equals(phoneNumber)) {
            throw new IllegalArgumentException("手机号码不能为空");
        }
        // Setting the callback before each send keeps VerificationPresenter reporting to the view
        // attached now.
        getCodeSender().setCallback(getCallback());
        getCodeSender().sendCode(phoneNumber);
    }

    public void verifyPhone(String phoneNumber, String verifyCode) {
        if(phoneNumber == null || "".equals(phoneNumber)) {
            throw new IllegalArgumentException("手机号码不能为空");
        }
        // The code is required before the sms id check, so an empty code throws even when no code
        // has been sent yet, unlike the email flow.
        if(verifyCode == null || "".equals(verifyCode)) {
            throw new IllegalArgumentException("验证码不能为空");
        }

        // Without a sent code, send one first
        String smsId = getCodeSender().getSmsId();
        if(smsId == null || "".equals(smsId)) {
            sendVerificationCode(phoneNumber);
            return;
        }
        // The user id comes from the login model here, while the other presenters call
        // UserHelper.getUserId().
        String userid = UserHelper.getLoginModel().getUserid();
        String token = UserHelper.getToken();

        // The phone number is not sent; the server gets the sms id from the earlier send together
        // with the code.
        getAuthApi().verifyMobile(userid, smsId, verifyCode, token)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<Object>>() {
            @Override
            public void onNext(ResponseData<Object> objectResponseData) {
                super.onNext(objectResponseData);
                if(getCallback() != null) {
                    // A response that arrives while no view is attached is dropped without notice.
                    getCallback().onPhoneVerified();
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

    public PhoneAuthView getCallback() {
        return callback;
    }

    public void setCallback(PhoneAuthView callback) {
        this.callback = callback;
    }

    public interface PhoneAuthView extends VerificationPresenter.VerificationCallback {
        void onPhoneVerified();
    }
}
