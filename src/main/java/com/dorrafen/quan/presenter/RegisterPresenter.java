/*
 * Registers a new account by phone or email. sendCode hands off to VerificationPresenter. Once
 * that presenter holds an smsId, register calls the phone or email register endpoint, then logs in
 * with the same account and password. It tells RegisterListener onRegistered if the login response
 * is successful. isPhoneNumber and isEmail decide the account kind.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.model.UserLoginModel;
import com.dorrafen.quan.helper.DeviceUuid;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

import rx.functions.Func1;
import rx.Observable;

public class RegisterPresenter {
    private Activity activity;

    private UserApi userApi;
    private RegisterListener listener;
    private VerificationPresenter codeSender;

    @Inject
    public RegisterPresenter(Activity activity, VerificationPresenter codeSender, UserApi userApi) {
        this.activity = activity;
        this.codeSender = codeSender;
        this.userApi = userApi;
    }

    /**
     * Only the leading "1", the length of 11 and the lack of "@" are checked. The other ten
     * characters may be anything else.
     */
    private boolean isPhoneNumber(String account){
        // For example, "12345678901" counts as a phone number. "1234567890@" also has eleven
        // characters and a leading 1, but isEmail excludes it.
        return null != account
                && account.startsWith("1")
                && account.length() == 11
                && !isEmail(account);
    }

    /**
     * Any string containing "@" counts, so such a value never takes the phone route.
     */
    private boolean isEmail(String account){
        return null != account
                && account.contains("@");
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(RegisterListener listener) {
        this.listener = listener;
    }

    /**
     * 往目标手机或者邮箱发送验证码
     *
     * @param account 手机或邮箱
     */
    public void sendCode(String account) {
        // The current listener is passed as the callback on every send, so setListener must come
        // before sendCode for the send results to arrive.
        codeSender.setCallback(getListener());
        codeSender.sendCode(account);
    }

    /**
     * 注册。
     * @param nickName  昵称
     * @param account   手机或邮箱
     * @param password  密码
     * @param code      验证码
     */
    public void register(final String nickName, final String account,
            final String password, final String code) {
        if(null == nickName || "".equals(nickName))
            throw new IllegalArgumentException("nickName 不能为空");

        if(null == account || "".equals(account))
            throw new IllegalArgumentException("account 不能为空");

        if(null == password || "".equals(password))
            throw new IllegalArgumentException("password 不能为空");

        if(null == code || "".equals(code))
            throw new IllegalArgumentException("code 不能为空");

        // A null smsId means no code has been sent through codeSender yet. register then sends a
        // code to the account and returns without registering, and the caller must call register
        // again.
        String smsId = codeSender.getSmsId();
        if(null == smsId){
            sendCode(account);
        } else {
            String deviceUuid = DeviceUuid.getDeviceUuid(getActivity());
            Observable<ResponseData<Object>> single = null;
            // The phone check comes first, but it excludes "@", so no account matches both. An
            // account such as "abc" matches neither and throws before any request is made.
            if(isPhoneNumber(account))
                single = getUserApi().register(smsId, nickName,
                        password, code, deviceUuid, "YOUR_APP_ID", "YOUR_APP_SECRET");
            else if(isEmail(account))
                single = getUserApi().registerByEmail(smsId, nickName,
                        password, code, deviceUuid, "YOUR_APP_ID", "YOUR_APP_SECRET");
            else
                throw new IllegalStateException("未知账号类型");

            // The register response is checked first, and only then does login run with the same
            // account and password. Success therefore means both registration and login went
            // through.
            single.flatMap(new Func1<ResponseData<Object>,
                            Observable<ResponseData<UserLoginModel>>>() {
                        @Override
                        public Observable<ResponseData<UserLoginModel>> call(
                                ResponseData<Object> response) {
                            ResponseDataUtils.checkResponse(response);
                            return UserHelper.login(account, password);
                        }
                    })
                    .compose(ResponseTransformers.<ResponseData<UserLoginModel>>applyRequestHandling(getActivity()))
                    .subscribe(new EmptySubscriber<ResponseData<UserLoginModel>>() {
                        public void onSuccess(ResponseData<UserLoginModel> body) {
                            super.onNext(body);
                            // onRegistered fires only when the login response passes isSuccess.
                            if (ResponseDataUtils.isSuccess(body) && null != getListener()) {
                                getListener().onRegistered();
                            }
                        }

                        @Override
                        public void onNext(ResponseData<UserLoginModel> responseData) {
                            onSuccess(responseData);
                        }
                    });
        }
    }

    public UserApi getUserApi() {
        return userApi;
    }

    public RegisterListener getListener() {
        return listener;
    }

    /**
     * Extending VerificationCallback lets the same listener take both the code-sending callbacks and
     * onRegistered.
     */
    public interface RegisterListener extends VerificationPresenter.VerificationCallback{
        void onRegistered();
    }
}
