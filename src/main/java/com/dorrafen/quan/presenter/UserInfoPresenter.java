/*
 * Loads, edits and saves the signed-in user's profile. loadUserInfo pairs the stored profile with
 * a random profile fetched under a new token and fills the blank fields from it. uploadAvatar
 * stores a picture under a new random key and remembers that key in uploadedPath. updateUserInfo
 * sends the edited fields, using that key as the avatar when one is remembered, then updates the
 * cached profile and announces the change, so uploadAvatar must finish first for a new avatar to
 * be sent.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.RandomUserInfo;
import com.dorrafen.quan.model.TokenModel;
import com.dorrafen.quan.model.UploadToken;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.model.UserInfoUpdateEvent;
import com.dorrafen.quan.model.UserLoginModel;
import com.dorrafen.quan.api.CommonApi;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.network.upload.Uploader;
import com.dorrafen.quan.util.TokenManager;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Instances keep state: uploadedPath outlives each call and is read by every later updateUserInfo.
 */
public class UserInfoPresenter {
    private Activity activity;
    private UserApi userApi;
    private CommonApi uploadApi;
    private Uploader imageUploadApi;
    private UserInfoListener listener;

    /**
     * Key of the last successful avatar upload. It is null until an upload succeeds and is not
     * cleared after an update, so later updates keep sending it.
     */
    private String uploadedPath;

    @Inject
    public UserInfoPresenter(Activity activity, UserApi userApi, CommonApi uploadApi, Uploader imageUploadApi) {
        this.activity = activity;
        this.userApi = userApi;
        this.uploadApi = uploadApi;
        this.imageUploadApi = imageUploadApi;
    }

    public void loadUserInfo() {
        UserLoginModel loginModel = UserHelper.getLoginModel();
        // With no stored login or no user id, nothing is requested and the listener is not called.
        if (loginModel == null || loginModel.getUserid() == null) {
            return;
        }

        // zip waits for one item from each source: the random profile (a token request, then
        // getRandomUser) and the stored profile for this id. The random profile is requested even
        // when no field is blank.
        final String userid = loginModel.getUserid();
        // empty profile fields are filled from a random user profile
        Observable.zip(TokenManager.requestToken().flatMap(new Func1<ResponseData<TokenModel>, Observable<ResponseData<RandomUserInfo>>>() {
                    @Override
                    public Observable<ResponseData<RandomUserInfo>> call(ResponseData<TokenModel> tokenModelResponseData) {
                        // The token response is checked before getData().getToken() is read.
                        ResponseDataUtils.checkResponse(tokenModelResponseData);
                        return getUserApi().getRandomUser(tokenModelResponseData.getData().getToken());
                    }
                }),
                UserHelper.fetchUserInfo(userid),
                new Func2<ResponseData<RandomUserInfo>, ResponseData<UserInfo>, ResponseData<UserInfo>>() {
                    @Override
                    public ResponseData<UserInfo> call(ResponseData<RandomUserInfo> randomUserInfoResponseData, ResponseData<UserInfo> userInfoResponseData) {
                        // Both responses are checked before either one's data is read.
                        ResponseDataUtils.checkResponse(randomUserInfoResponseData);
                        ResponseDataUtils.checkResponse(userInfoResponseData);
                        RandomUserInfo randomUserInfo = randomUserInfoResponseData.getData();
                        UserInfo userInfo = userInfoResponseData.getData();
                        // Blank means null or the empty string, and a field the user has set is
                        // kept. A non-empty name stays, while an empty intro takes the random
                        // profile's note.
                        if (userInfo != null && randomUserInfo != null) {
                            if (userInfo.getName() == null || "".equals(userInfo.getName())) {
                                userInfo.setName(randomUserInfo.getNickname());
                            }

                            if (userInfo.getAvatar() == null || "".equals(userInfo.getAvatar())) {
                                avatarUrl = randomUserInfo.getAvater();
                                userInfo.setAvatar(randomUserInfo.getAvater());


                            }

                            if (userInfo.getIntro() == null || "".equals(userInfo.getIntro())) {
                                userInfo.setIntro(randomUserInfo.getNote());
                            }
                        }
                        // Returns the same response object with its data changed in place, so the
                        // listener gets the filled profile.
                        return userInfoResponseData;
                    }
                })
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<UserInfo>>() {
                    @Override
                    public void onNext(ResponseData<UserInfo> userInfoResponseData) {
                        super.onNext(userInfoResponseData);
                        if (getListener() != null) {
                            getListener().onUserInfoLoaded(userInfoResponseData.getData());
                        }
                    }

                });
    }

    public void setListener(UserInfoListener listener) {
        this.listener = listener;
    }

    public void uploadAvatar(String path) {
        // Rejected before any request, so no token is fetched for an empty path.
        if (path == null || "".equals(path)) {
            throw new IllegalArgumentException("path 不能为空");
        }
        // Made once per call, before the request, so the key passed to upload is the one saved in
        // uploadedPath on success.
        final String uuid = UuidUtil.generateUuid();

        getUploadApi()
                .getUploadToken("UPLOAD_APP_ID", "UPLOAD_APP_KEY")
                .flatMap(new Func1<ResponseData<UploadToken>, Observable<ResponseData<Object>>>() {
                    @Override
                    public Observable<ResponseData<Object>> call(ResponseData<UploadToken> tokenResponseData) {
                        ResponseDataUtils.checkResponse(tokenResponseData);
                        if (!ResponseDataUtils.isSuccess(tokenResponseData)) {
                            throw new IllegalStateException(ResponseDataUtils.getMessage(tokenResponseData, R.string.error_network_unknown));
                        }
                        UploadToken uploadToken = tokenResponseData.getData();
                        return imageUploadApi.upload(uploadToken, uuid, path);
                    }
                })
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> objectResponseData) {
                        super.onNext(objectResponseData);
                        // Set only on success, so a failed upload leaves the previous key in
                        // place.
                        uploadedPath = uuid;

                        if (getListener() != null) {
                            getListener().onAvatarUploaded();
                        }
                    }
                });
    }

    private String avatarUrl;

    public void updateUserInfo(String name, Integer age, Integer sex, String personalTags, String intro) {
        UserInfo info = UserHelper.getUserInfo();
        String avatar;
        // The avatar is chosen in this order: a remembered upload key, else the cached profile's
        // avatar, else null. With no upload yet and a cached avatar "k1", "k1" is sent again.
        if (uploadedPath != null && !"".equals(uploadedPath)) {
            avatar = uploadedPath;
        } else {
            avatar = info != null ? info.getAvatar() : null;
        }
        String userid = UserHelper.getUserId();
        String token = UserHelper.getToken();
        getUserApi().updateUser(userid, name, avatar, personalTags, intro, age, sex, token)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> objectResponseData) {
                        super.onNext(objectResponseData);
                        // The cached profile is changed only after the server accepts the update,
                        // and it gets the same values that were sent. A null age or sex is stored
                        // as 0.
                        UserInfo userInfo = UserHelper.getUserInfo();
                        if (userInfo != null) {
                            userInfo.setAvatar(avatar);
                            userInfo.setName(name);
                            userInfo.setPersonal_tags(personalTags);
                            userInfo.setIntro(intro);
                            userInfo.setAge(age == null ? 0 : age);
                            userInfo.setSex(sex == null ? 0 : sex);
                        }
                        UserHelper.setUserInfo(userInfo);


                        if (getListener() != null) {
                            getListener().onUserInfoUpdated();
                        }
                        // Posted after the listener call, so other EventBus subscribers learn of
                        // the change even when this screen has no listener.
                        EventBus.getDefault().post(new UserInfoUpdateEvent());
                    }
                });
    }


    public Activity getActivity() {
        return activity;
    }

    public UserApi getUserApi() {
        return userApi;
    }

    public CommonApi getUploadApi() {
        return uploadApi;
    }

    public UserInfoListener getListener() {
        return listener;
    }

    /**
     * Each callback fires only from the onNext of its own request.
     */
    public interface UserInfoListener {
        void onUserInfoLoaded(UserInfo userInfo);

        void onAvatarUploaded();

        void onUserInfoUpdated();
    }
}
