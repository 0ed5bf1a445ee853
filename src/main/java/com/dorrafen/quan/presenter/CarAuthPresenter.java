/*
 * Drives a two-image car authentication form. uploadImage fetches an upload token from carApi,
 * uploads the file under a freshly generated UUID key and records that key in one of two slots.
 * submitCarInfo then sends the brand with either both recorded keys or a caller-supplied image URL
 * through authApi. Both requests pass through applyRequestHandling bound to the activity, and
 * results reach the view only if setCallback was called before they finish. imagePaths is the
 * state shared by the two calls, so the uploads need to succeed before submitting if the keys are
 * to be used.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.UploadToken;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.util.UuidUtil;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;

public class CarAuthPresenter {
    @Inject
    public CarAuthPresenter(Activity activity, AuthApi authApi, CommonApi carApi, Uploader uploadRepository) {
        this.activity = activity;
        this.authApi = authApi;
        this.carApi = carApi;
        this.uploadRepository = uploadRepository;
    }

    private CarCertifyView callback;
    private Activity activity;
    private AuthApi authApi;
    private CommonApi carApi;
    /**
     * Holds the upload keys for the two images, filled by uploadImage with index 0 or 1. Any other
     * index fails with an ArrayIndexOutOfBoundsException once the upload succeeds.
     */
    private String[] imagePaths = new String[2];
    private Uploader uploadRepository;

    public Activity getActivity() {
        return activity;
    }

    public void uploadImage(final int index, String path) {
        if(path == null || "".equals(path)) {
            throw new IllegalArgumentException("path 不能为空");
        }
        // The key is made before the request, so the same value names the uploaded file and is
        // later stored in imagePaths.
        final String uuid = UuidUtil.generateUuid();

        getCarApi().getUploadToken("YOUR_APP_ID", "YOUR_APP_SECRET")
        .flatMap(new Func1<ResponseData<UploadToken>, Observable<ResponseData<Object>>>() {
            @Override
            public Observable<ResponseData<Object>> call(ResponseData<UploadToken> uploadTokenResponseData) {
                // A failed token response stops the chain here or in the else branch below, so no
                // upload is attempted without a token.
                ResponseDataUtils.checkResponse(uploadTokenResponseData);

                if(ResponseDataUtils.isSuccess(uploadTokenResponseData)) {
                    UploadToken data = uploadTokenResponseData.getData();
                    return uploadRepository.upload(data, uuid, path);
                } else {
                    throw new IllegalStateException(ResponseDataUtils.getMessage(uploadTokenResponseData,
                            R.string.error_network_unknown));
                }
            }
        })
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<Object>>() {
            @Override
            public void onNext(ResponseData<Object> objectResponseData) {
                super.onNext(objectResponseData);
                // The slot is written only after a successful upload, and uploading the same index
                // again replaces the earlier key.
                imagePaths[index] = uuid;
                if(getCallback() != null) {
                    getCallback().onImageUploaded();
                }
            }
        });
    }

    public void setCallback(CarCertifyView callback) {
        this.callback = callback;
    }

    public void submitCarInfo(String brand, String imageUrl) {
        if(brand == null || "".equals(brand)) {
            throw new IllegalArgumentException("请选择汽车品牌");
        }
        // Throws only when imageUrl is null and either slot is still empty. A non-null imageUrl
        // lets the call through even with no uploads.
        if(imageUrl == null && (2 != imagePaths.length
                || imagePaths[0] == null || "".equals(imagePaths[0])
                || imagePaths[1] == null || "".equals(imagePaths[1]))){
            throw new IllegalArgumentException("请上传驾驶证图片");
        }
        String userid = UserHelper.getUserId();
        String token = UserHelper.getToken();
        // Both uploaded image keys take precedence over the given image URL
        String uploadKey = imagePaths.length == 2 &&
                imagePaths[0] != null && !"".equals(imagePaths[0]) &&
                imagePaths[1] != null && !"".equals(imagePaths[1])
                ? imagePaths[0] + "," + imagePaths[1]
                : imageUrl;
        // For example, with slots holding k1 and k2, the key sent is "k1,k2" whatever imageUrl is.
        // With slot 1 empty, imageUrl is sent unchanged.
        getAuthApi().editCarAuth(userid, brand,uploadKey, token)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<Object>>() {
            @Override
            public void onNext(ResponseData<Object> objectResponseData) {
                super.onNext(objectResponseData);
                if(getCallback() != null) {
                    getCallback().onCarInfoSubmitted();
                }
            }
        });
    }

    public AuthApi getAuthApi() {
        return authApi;
    }

    public CommonApi getCarApi() {
        return carApi;
    }

    public CarCertifyView getCallback() {
        return callback;
    }

    public interface CarCertifyView {
        void onCarInfoSubmitted();
        void onImageUploaded();
    }
}
