/*
 * Runs a two-call identity check. initZhima sends real name and ID number to initializeZhima and
 * keeps the returned ZhimaInitialize. checkAuthResult later sends that object's biz_no to
 * updateCertification. zhimaInitialize links the two calls, so checkAuthResult throws
 * IllegalStateException until an init has succeeded with a view attached.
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

public class ZhimaAuthPresenter {


    private AuthApi authApi;
    private Activity activity;
    private CertView callback;
    /**
     * Set only in initZhima's success handler and only while a callback is attached; each later
     * init overwrites it.
     */
    private ZhimaInitialize zhimaInitialize;

    @Inject
    public ZhimaAuthPresenter(Activity activity, AuthApi authApi) {
        this.activity = activity;
        this.authApi = authApi;
    }

    public Activity getActivity() {
        return activity;
    }

    public void checkAuthResult(Uri uri) {
        // The uri is only null-checked; none of its contents are read.
        if(uri == null) {
            throw new IllegalArgumentException("认证失败");
        }
        if(zhimaInitialize == null) {
            throw new IllegalStateException("非法回调");
        }
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        // The biz_no from the last successful init identifies which initialization is being
        // completed.
        String bizNo = zhimaInitialize.getBiz_no();
        getAuthApi().updateCertification(userId, bizNo, token)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<Object>>() {
            @Override
            public void onNext(ResponseData<Object> objectResponseData) {
                super.onNext(objectResponseData);
                if(getCallback() != null) {
                    // The view gets null rather than a parsed result; the success call itself is
                    // the signal.
                    getCallback().onZhimaAuthResult(null);
                }
            }
        });
    }

    public void initZhima(String realName, String idCode) {
        if(realName == null || "".equals(realName)) {
            throw new IllegalArgumentException("真实姓名不能为空");
        }
        if(idCode == null || "".equals(idCode)) {
            throw new IllegalArgumentException("身份证号码不能为空");
        }
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();

        getAuthApi().initializeZhima(userId, realName, idCode, token)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<ZhimaInitialize>>() {
            @Override
            public void onNext(ResponseData<ZhimaInitialize> zhimaInitializationResponseData) {
                super.onNext(zhimaInitializationResponseData);
                if(getCallback() != null) {
                    // Because this assignment sits inside the callback check, an init that
                    // finishes with no view leaves zhimaInitialize unchanged.
                    zhimaInitialize = zhimaInitializationResponseData.getData();
                    getCallback().onZhimaInitialized(zhimaInitialize);
                }
            }
        });
    }

    public void setCallback(CertView callback) {
        this.callback = callback;
    }

    public AuthApi getAuthApi() {
        return authApi;
    }

    public CertView getCallback() {
        return callback;
    }

    public interface CertView {
        void onZhimaInitialized(ZhimaInitialize zhimaInitialization);
        void onZhimaAuthResult(ZhimaAuthResult result);
    }
}
