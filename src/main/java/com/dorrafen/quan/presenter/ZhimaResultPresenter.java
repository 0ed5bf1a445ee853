/*
 * Handles the start and the return of a Zhima authorization. startZhimaAuth checks name and ID
 * number, requests authorizeZhimaScore and passes the returned ZhimaInitialize to the view.
 * handleZhimaCallback takes the return URI, reads its params and sign query values, sends them to
 * zhimaCallback and passes the ZhimaAuthResult on. The two methods share no state, so a fresh
 * presenter can handle the return.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;
import android.net.Uri;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.model.ZhimaAuthResult;
import com.dorrafen.quan.model.ZhimaInitialize;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

public class ZhimaResultPresenter {


    private Activity activity;
    private AuthApi authApi;
    private ZhimaResultView callback;

    @Inject
    public ZhimaResultPresenter(Activity activity, AuthApi authApi) {
        this.activity = activity;
        this.authApi = authApi;
    }

    public Activity getActivity() {
        return activity;
    }

    public void handleZhimaCallback(Uri uri) {
        // A null URI throws IllegalStateException here, not IllegalArgumentException as the input
        // checks below do.
        if(uri == null) {
            throw new IllegalStateException("认证失败");
        }

        // Both values must be present and non-empty. They are sent to the server as received, and
        // sign is not checked in this class.
        String params = uri.getQueryParameter("params");
        String sign = uri.getQueryParameter("sign");

        if(params == null || "".equals(params)) {
            throw new IllegalStateException("非法回调");
        }
        if(sign == null || "".equals(sign)) {
            throw new IllegalStateException("非法回调");
        }


        // No user id or token is sent; the call relies only on the two query values.
        getAuthApi().zhimaCallback(params, sign)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<ZhimaAuthResult>>() {
            @Override
            public void onNext(ResponseData<ZhimaAuthResult> zhimaAuthResultResponseData) {
                super.onNext(zhimaAuthResultResponseData);
                if(getCallback() != null) {
                    // The result payload is passed on without a null check, and it is dropped if
                    // no view is attached.
                    getCallback().onZhimaAuthResult(zhimaAuthResultResponseData.getData());
                }
            }
        });
    }

    public void startZhimaAuth(String realName, String idCard) {
        if(realName == null || "".equals(realName)) {
            throw new IllegalArgumentException("真实姓名不能为空");
        }
        // The ID number is only checked for being non-empty; no format check is made.
        if(idCard == null || "".equals(idCard)) {
            throw new IllegalArgumentException("身份证号码不能为空");
        }
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();

        // Unlike ZhimaAuthPresenter, this method does not keep the returned initialization, so
        // handleZhimaCallback depends on nothing it sets.
        getAuthApi().authorizeZhimaScore(userId, realName, idCard, token)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<ZhimaInitialize>>() {
            @Override
            public void onNext(ResponseData<ZhimaInitialize> zhimaInitializationResponseData) {
                super.onNext(zhimaInitializationResponseData);
                if(getCallback() != null) {
                    getCallback().onZhimaInitialized(zhimaInitializationResponseData.getData());
                }
            }
        });
    }

    public AuthApi getAuthApi() {
        return authApi;
    }

    public ZhimaResultView getCallback() {
        return callback;
    }

    public void setCallback(ZhimaResultView callback) {
        this.callback = callback;
    }

    public interface ZhimaResultView {
        void onZhimaInitialized(ZhimaInitialize result);
        void onZhimaAuthResult(ZhimaAuthResult result);
    }
}
