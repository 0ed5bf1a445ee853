/*
 * Records a voice verification. generateVerifyCode makes a six-digit code, then uploadVoice chains
 * four steps: fetch an upload token, upload the recording under a new UUID key, submit code and
 * key to editVideoAuth, and reload the user's auth record. It then reports a media URL built from
 * that key. The code and uploadKey fields carry state across these steps, so generateVerifyCode
 * must run before uploadVoice or it throws IllegalStateException.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.model.UploadToken;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.util.UuidUtil;

import java.security.SecureRandom;
import java.text.DecimalFormat;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class VoiceVerifyPresenter {

    private Activity activity;
    private CommonApi uploadApi;
    private AuthApi authApi;
    private Uploader uploadRepository;
    /**
     * Set by generateVerifyCode and required by uploadVoice; it stays the same until the next
     * generate call.
     */
    private String code;
    /**
     * Written in the upload step and read by the submit step and by onNext, so all three use the
     * same key.
     */
    private String uploadKey;
    private VoiceVerifyView callback;

    @Inject
    public VoiceVerifyPresenter(Activity activity, CommonApi uploadApi, Uploader uploadRepository, AuthApi authApi) {
        this.activity = activity;
        this.uploadApi = uploadApi;
        this.uploadRepository = uploadRepository;
        this.authApi = authApi;
    }

    public String generateVerifyCode() {
        DecimalFormat decimalFormat = new DecimalFormat("000000");
        // nextInt(999999) yields 0 to 998 999... up to 999998, and the pattern pads to six digits,
        // so 42 becomes "000042" and "999999" is never produced.
        int i = new SecureRandom().nextInt(999999);
        code = decimalFormat.format(i);
        return code;
    }

    public void setCallback(VoiceVerifyView callback) {
        this.callback = callback;
    }

    public void uploadVoice(final String path) {
        if(path == null || "".equals(path)) {
            throw new IllegalArgumentException("请先录音");
        }
        if(code == null || "".equals(code)) {
            throw new IllegalStateException("请先获取验证码");
        }
        final String userId = UserHelper.getUserId();
        getUploadApi().getUploadToken("YOUR_APP_ID", "YOUR_APP_SECRET")
        .flatMap(new Func1<ResponseData<UploadToken>, Observable<ResponseData<Object>>>() {
            @Override
            public Observable<ResponseData<Object>> call(ResponseData<UploadToken> uploadTokenResponseData) {
                // A failed check here ends the chain, so neither upload nor submit happens.
                ResponseDataUtils.checkResponse(uploadTokenResponseData);

                uploadKey = UuidUtil.generateUuid();
                return getUploadRepository().upload(uploadTokenResponseData.getData(),uploadKey ,path);
            }
        })
        .flatMap(new Func1<ResponseData<Object>, Observable<ResponseData<Object>>>() {
            @Override
            public Observable<ResponseData<Object>> call(ResponseData<Object> uploadResult) {
                ResponseDataUtils.checkResponse(uploadResult);
                String token = UserHelper.getToken();

                // The inner request gets applySchedulers only; full request handling is added once
                // on the outer chain.
                return getAuthApi().editVideoAuth(userId, code, uploadKey, token)
                .compose(ResponseTransformers.<ResponseData<Object>>applySchedulers());
            }
        })
        .flatMap(new Func1<ResponseData<Object>, Observable<ResponseData<UserAuth>>>() {

            @Override
            public Observable<ResponseData<UserAuth>> call(ResponseData<Object> objectResponseData) {
                ResponseDataUtils.checkResponse(objectResponseData);
                // Called with true as the fetch flag after a successful submit. The reloaded data
                // only triggers the callback and is not read.
                return UserHelper.fetchUserAuthCached(userId, true)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()));
            }
        })
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<UserAuth>>() {
            @Override
            public void onNext(ResponseData<UserAuth> objectResponseData) {
                super.onNext(objectResponseData);
                if(getCallback() != null) {
                    // The URL is a fixed media base plus uploadKey, so it names the file uploaded
                    // in this chain.
                    String source = "https://media.example/" + uploadKey;
                    getCallback().onVoiceVerified(source);
                }
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public CommonApi getUploadApi() {
        return uploadApi;
    }

    public Uploader getUploadRepository() {
        return uploadRepository;
    }

    public AuthApi getAuthApi() {
        return authApi;
    }

    public VoiceVerifyView getCallback() {
        return callback;
    }

    public interface VoiceVerifyView {
        void onVoiceVerified(String source);
    }
}
