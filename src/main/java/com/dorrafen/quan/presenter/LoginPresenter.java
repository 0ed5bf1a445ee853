/*
 * Logs a user in either with a token, through UserHelper.loginWithWxCode, or with name and
 * password, through UserHelper.login. Both requests go through the same Activity-bound request
 * handling. Each calls LoginListener.onLoginSuccess when a response reaches onNext. The two
 * methods differ only in the source Observable.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.model.UserLoginModel;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

public class LoginPresenter {

    private UserApi api;
    private Activity activity;
    private LoginListener listener;

    @Inject
    public LoginPresenter(Activity activity, UserApi api) {
        this.api = api;
        this.activity = activity;
    }

    public LoginListener getListener() {
        return listener;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    public void loginWithToken(String token){
        // onNext hands over to onSuccess, which does not read the response body and only calls
        // onLoginSuccess when a listener is set.
        UserHelper.loginWithWxCode(token)
                .compose(ResponseTransformers.<ResponseData<UserLoginModel>>applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<UserLoginModel>>() {
                    public void onSuccess(ResponseData<UserLoginModel> body) {
                        if (null != getListener()) {
                            getListener().onLoginSuccess();
                        }
                    }

                    @Override
                    public void onNext(ResponseData<UserLoginModel> responseData) {
                        onSuccess(responseData);
                    }

                });
    }

    public void login(String userName, String pwd){

        // Same subscription as loginWithToken; only the request that produces the UserLoginModel
        // response differs.
        UserHelper.login(userName, pwd)
                .compose(ResponseTransformers.<ResponseData<UserLoginModel>>applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<UserLoginModel>>() {
                    public void onSuccess(ResponseData<UserLoginModel> body) {
                        if (null != getListener()) {
                            getListener().onLoginSuccess();
                        }
                    }

                    @Override
                    public void onNext(ResponseData<UserLoginModel> responseData) {
                        onSuccess(responseData);
                    }

                });
    }


    public Activity getActivity() {
        return activity;
    }

    public interface LoginListener {
        void onLoginSuccess();
    }
}
