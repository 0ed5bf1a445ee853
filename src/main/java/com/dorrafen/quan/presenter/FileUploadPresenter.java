/*
 * Uploads a local file under a key. It first fetches an upload token from CommonApi and checks the
 * response, then hands token, key and path to Uploader, and finally passes the key to
 * UploadListener once the upload response arrives. upload generates a random key, while
 * uploadAndNotify lets the caller choose it. uploadFile returns the chain unsubscribed, for
 * callers that want to subscribe themselves. Request handling is bound to the Activity.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.model.UploadToken;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.util.UuidUtil;

import javax.inject.Inject;

import rx.functions.Func1;
import rx.Observable;

public class FileUploadPresenter {
    private Activity activity;
    private CommonApi tokenApi;
    private Uploader uploadApi;
    private UploadListener listener;

    @Inject
    public FileUploadPresenter(Activity activity, CommonApi tokenApi, Uploader uploadApi) {
        this.activity = activity;
        this.tokenApi = tokenApi;
        this.uploadApi = uploadApi;
    }

    public Activity getActivity() {
        return activity;
    }

    public Observable<ResponseData<Object>> uploadFile(final String key,
            final String path) {
        // Nothing runs until subscription, and each upload fetches a fresh token. An unsuccessful
        // token response throws inside flatMap, which RxJava delivers as onError, so the upload
        // never starts. The error message comes from getMessage, with error_network_unknown passed
        // as the resource.
        return getTokenApi().getUploadToken("YOUR_APP_ID", "YOUR_APP_SECRET")
                .flatMap(new Func1<ResponseData<UploadToken>,
                        Observable<ResponseData<Object>>>() {

                    @Override
                    public Observable<ResponseData<Object>> call(
                            ResponseData<UploadToken> response) {
                        ResponseDataUtils.checkResponse(response);
                        if (!ResponseDataUtils.isSuccess(response)) {
                            throw new IllegalStateException(
                                    ResponseDataUtils.getMessage(response,
                                            R.string.error_network_unknown));
                        }
                        UploadToken token = response.getData();
                        Observable<ResponseData<Object>> call = uploadApi
                                .upload(token, key, path);
                        return call;
                    }
                });
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    public void upload(String path){
        if(null == path || "".equals(path))
            throw new IllegalArgumentException("path 不能为空");

        // Each call uploads under a new UUID key. The listener gets this key, because the caller
        // has no other way to learn it.
        String key = UuidUtil.generateUuid();
        uploadAndNotify(key, path);
    }

    public CommonApi getTokenApi() {
        return tokenApi;
    }

    public void uploadAndNotify(final String key, String path){
        if(null == key || "".equals(key))
            throw new IllegalArgumentException("key 不能为空");

        if(null == path || "".equals(path))
            throw new IllegalArgumentException("path 不能为空");

        // onNext hands over to onSuccess. That first lets EmptySubscriber handle the body, then
        // gives the listener the key rather than the response.
        uploadFile(key, path)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>(){
                    public void onSuccess(ResponseData<Object> body) {
                        super.onNext(body);

                        if(null != getListener())
                            getListener().onUploaded(key);
                    }

                    @Override
                    public void onNext(ResponseData<Object> response) {
                        onSuccess(response);
                    }
                });
    }

    public UploadListener getListener() {
        return listener;
    }

    public interface UploadListener {
        void onUploaded(String key);
    }
}
