/*
 * Submits a voice verification. generateCode creates a six-digit code and stores it. submit then
 * uploads the recording, and only after the upload calls AuthApi.editVoiceAuth with user id, code,
 * upload key and token, finally telling CodeListener the key. generateCode must be called before
 * submit, or submit throws IllegalStateException. The code and key fields carry values between the
 * chain steps and the success callback.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.model.UploadToken;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.util.UuidUtil;

import java.security.SecureRandom;
import java.text.DecimalFormat;

import javax.inject.Inject;

import rx.functions.Func1;
import rx.Observable;

public class RecordSubmitPresenter {
    private Activity activity;
    private Uploader uploadApi;
    private CommonApi fileApi;
    private AuthApi authApi;

    /**
     * Written by the first flatMap step on each submit, then read by the second step and by
     * onSuccess.
     */
    private String key;

    /**
     * Set only by generateCode; submit refuses to run while it is null or empty.
     */
    private String code;

    private CodeListener listener;

    @Inject
    public RecordSubmitPresenter(Activity activity, Uploader uploadApi, CommonApi fileApi,
            AuthApi authApi) {
        this.activity = activity;
        this.uploadApi = uploadApi;
        this.fileApi = fileApi;
        this.authApi = authApi;
    }

    /**
     * 随机生成6位验证码
     *
     * @return 验证码
     */
    public String generateCode(){
        DecimalFormat df = new DecimalFormat("000000");
        // nextInt gives a value from 0 to 999999, and the format pads it to six digits. For
        // example, 42 becomes "000042" and 999999 stays "999999".
        int randomInt = new SecureRandom().nextInt(1000000);
        code = df.format(randomInt); // 数字不足6位的补0
        return code;
    }

    /**
     * 上传语音并提交验证码
     *
     * @param record 语音文件路径
     */
    public void submit(final String record){
        if(null == record || "".equals(record))
            throw new IllegalArgumentException("请先录音");
        else if(null == code || "".equals(code))
            throw new IllegalStateException("请先获取验证码");

        final String userId = UserHelper.getUserId();
        // A fresh upload token is fetched on each submit, and its response goes through
        // checkResponse before the upload.
        getFileApi().getUploadToken("YOUR_APP_ID", "YOUR_APP_SECRET")
                .flatMap(new Func1<ResponseData<UploadToken>,
                        Observable<ResponseData<Object>>>() {

                            @Override
                            public Observable<ResponseData<Object>> call(
                                    ResponseData<UploadToken> response) {
                                ResponseDataUtils.checkResponse(response);
                                // A new UUID on each submit, so a repeated submit uploads the
                                // recording under a different key.
                                key = UuidUtil.generateUuid();
                                UploadToken token = response.getData();
                                Observable<ResponseData<Object>> uploadRsp = getUploadApi()
                                        .upload(token, key, record);
                                return uploadRsp;
                            }
                        })
                .flatMap(new Func1<ResponseData<Object>,
                        Observable<ResponseData<Object>>>() {
                    @Override
                    public Observable<ResponseData<Object>> call(
                            ResponseData<Object> responseData) {
                        // Runs only after the upload emits. The user token is read at that moment,
                        // and the auth call gets its own schedulers.
                        ResponseDataUtils.checkResponse(responseData);
                        String token = UserHelper.getToken();
                        return getAuthApi().editVoiceAuth(userId, code, key, token)
                                .compose(ResponseTransformers.applySchedulers());
                    }
                })
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>(){
                    // The listener receives the key under which the recording was uploaded.
                    public void onSuccess(ResponseData<Object> body) {
                        super.onNext(body);

                        if(null != getListener())
                            getListener().onCodeSent(key);
                    }

                    @Override
                    public void onNext(ResponseData<Object> response) {
                        onSuccess(response);
                    }
                });
    }

    public Activity getActivity() {
        return activity;
    }

    public Uploader getUploadApi() {
        return uploadApi;
    }

    public CommonApi getFileApi() {
        return fileApi;
    }

    public AuthApi getAuthApi() {
        return authApi;
    }

    public CodeListener getListener() {
        return listener;
    }

    public void setListener(CodeListener listener) {
        this.listener = listener;
    }

    public interface CodeListener {
        void onCodeSent(String key);
    }
}
