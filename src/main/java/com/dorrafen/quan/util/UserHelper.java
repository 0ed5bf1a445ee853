/*
 * Keeps the signed-in session in static fields shared by the whole process. Both login routes,
 * account with password and WeChat code, go through withUserInfo. It stores the login model, then
 * loads the user's info before passing the login answer on. The fetch methods refresh the cached
 * info and certifications as a side effect of successful answers, and the cached variants answer
 * from those fields when allowed. logout clears everything, including the saved credentials.
 */
package com.dorrafen.quan.util;

import android.content.SharedPreferences;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.util.PreferenceUtils;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.AppContext;
import com.dorrafen.quan.api.UserApi;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.model.UserLoginModel;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The signed-in session: the login answer (user id and token), and the user's info and
 * certifications as last fetched. An account login is saved, so the next launch logs in again.
 */
public class UserHelper {
    /**
     * The preferences file that holds the saved account and password; logout clears the whole
     * file.
     */
    private static final String PREFERENCES = "user";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_PASSWORD = "password";

    /**
     * A null loginModel means logged out; every token lookup reads it, so it must be set before
     * any authenticated call.
     */
    private static UserLoginModel loginModel;
    private static UserInfo userInfo;
    private static UserAuth userAuth;

    private static UserApi userApi() {
        return AppContext.getInstance().getAppComponent().userApi();
    }

    private static SharedPreferences preferences() {
        return PreferenceUtils.getSharedPreferences(PREFERENCES);
    }

    public static Observable<ResponseData<UserLoginModel>> login(final String account, final String password) {
        // Nothing is sent until the returned Observable is subscribed, and the credentials are
        // written only then, for a successful answer.
        return withUserInfo(userApi().login(account, password, "YOUR_APP_ID", "YOUR_APP_SECRET")
                .doOnNext(new Action1<ResponseData<UserLoginModel>>() {
                    @Override
                    public void call(ResponseData<UserLoginModel> responseData) {
                        if (ResponseDataUtils.isSuccess(responseData)) {
                            preferences().edit().putString(KEY_ACCOUNT, account)
                                    .putString(KEY_PASSWORD, password).apply();
                        }
                    }
                }));
    }

    public static Observable<ResponseData<UserLoginModel>> loginWithWxCode(String code) {
        // A WeChat login saves no credentials, so autoLogin cannot repeat it.
        return withUserInfo(AppContext.getInstance().getAppComponent().getWeixinApi().weixinLogin(code));
    }

    /**
     * A successful login opens the session and loads the user's info before it is answered, so
     * the screens after it find the info cached.
     */
    private static Observable<ResponseData<UserLoginModel>> withUserInfo(Observable<ResponseData<UserLoginModel>> login) {
        return login.flatMap(new Func1<ResponseData<UserLoginModel>, Observable<ResponseData<UserLoginModel>>>() {
            @Override
            public Observable<ResponseData<UserLoginModel>> call(final ResponseData<UserLoginModel> responseData) {
                if (!ResponseDataUtils.isSuccess(responseData)) {
                    // A failed login passes through unchanged and leaves the session as it was.
                    return Observable.just(responseData);
                }
                // The model is stored before fetchUserInfo runs, because that call reads the token
                // through getToken.
                loginModel = responseData.getData();
                return fetchUserInfo(loginModel.getUserid()).map(new Func1<ResponseData<UserInfo>, ResponseData<UserLoginModel>>() {
                    @Override
                    public ResponseData<UserLoginModel> call(ResponseData<UserInfo> info) {
                        // The info answer itself is dropped: a failed info answer still yields the
                        // login answer, while an error in the info request fails the whole login.
                        return responseData;
                    }
                });
            }
        });
    }

    public static boolean hasSavedCredentials() {
        return preferences().getString(KEY_ACCOUNT, null) != null && preferences().getString(KEY_PASSWORD, null) != null;
    }

    public static Observable<ResponseData<UserLoginModel>> autoLogin() {
        // With nothing saved, both values are null and are passed to login as they are;
        // hasSavedCredentials tells whether both exist.
        return login(preferences().getString(KEY_ACCOUNT, null), preferences().getString(KEY_PASSWORD, null));
    }

    public static void logout() {
        loginModel = null;
        userInfo = null;
        userAuth = null;
        // clear empties the whole preferences file, not just the two credential keys.
        preferences().edit().clear().apply();
    }

    public static boolean isLoggedIn() {
        return loginModel != null;
    }

    public static UserLoginModel getLoginModel() {
        return loginModel;
    }

    public static String getUserId() {
        return loginModel == null ? null : loginModel.getUserid();
    }

    public static String getToken() {
        return loginModel == null ? null : loginModel.getToken();
    }

    public static String getAccessToken() {
        return getToken();
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserAuth getUserAuth() {
        return userAuth;
    }

    /**
     * Real-name certified.
     */
    public static boolean isAuthorized() {
        return AuthChecker.hasIdAuth(userAuth);
    }

    public static Observable<ResponseData<UserInfo>> fetchUserInfo(String userId) {
        return userApi().getUserInfo(userId, getToken())
                .doOnNext(new Action1<ResponseData<UserInfo>>() {
                    @Override
                    public void call(ResponseData<UserInfo> responseData) {
                        if (ResponseDataUtils.isSuccess(responseData)) {
                            // A failed answer leaves the previous cached info in place.
                            userInfo = responseData.getData();
                        }
                    }
                });
    }

    /**
     * Answers the cached info unless fetch is set or nothing is cached yet.
     */
    public static Observable<ResponseData<UserInfo>> fetchUserInfoCached(String userId, boolean fetch) {
        // With info cached and fetch false, no request is made; with fetch true, or nothing cached
        // yet, the server is asked and the cache is refreshed.
        return fetch || userInfo == null ? fetchUserInfo(userId) : Observable.just(cached(userInfo));
    }

    public static Observable<ResponseData<UserAuth>> fetchUserAuth(String userId) {
        return userApi().getUserAuths(userId, getToken())
                .doOnNext(new Action1<ResponseData<UserAuth>>() {
                    @Override
                    public void call(ResponseData<UserAuth> responseData) {
                        if (ResponseDataUtils.isSuccess(responseData)) {
                            userAuth = responseData.getData();
                        }
                    }
                });
    }

    public static Observable<ResponseData<UserAuth>> fetchUserAuthCached(String userId, boolean fetch) {
        return fetch || userAuth == null ? fetchUserAuth(userId) : Observable.just(cached(userAuth));
    }

    private static <T> ResponseData<T> cached(T data) {
        ResponseData<T> responseData = new ResponseData<>();
        // The cached data is wrapped with code 0, so callers handle it like a server answer with
        // that code.
        responseData.setCode(0);
        responseData.setData(data);
        return responseData;
    }
}
