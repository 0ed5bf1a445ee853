/*
 * Loads the current user's authentication record through UserHelper.fetchUserAuthCached and passes
 * its UserAuth payload to the attached view. The fetch flag is forwarded unchanged, and a result
 * that arrives with no view set is dropped.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.api.AuthApi;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

public class UserAuthPresenter {
    @Inject
    public UserAuthPresenter(Activity activity, AuthApi authApi) {
        this.activity = activity;
        this.authApi = authApi;
    }

    private Activity activity;
    private AuthApi authApi;
    /**
     * Receives the loaded record. It may be replaced or cleared at any time, and it is read only
     * when a response arrives.
     */
    private CenterView callback;

    public Activity getActivity() {
        return activity;
    }

    public void setCallback(CenterView callback) {
        this.callback = callback;
    }

    public void loadUserAuth(boolean fetch) {
        String userId = UserHelper.getUserId();
        // The user id is read at call time, so a change of logged-in user between calls is picked
        // up.
        UserHelper.fetchUserAuthCached(userId, fetch)
        .compose(ResponseTransformers.applyRequestHandling(getActivity()))
        .subscribe(new EmptySubscriber<ResponseData<UserAuth>>() {
            @Override
            public void onNext(ResponseData<UserAuth> userAuthResponseData) {
                super.onNext(userAuthResponseData);
                if(getCallback() != null) {
                    // The payload is passed on without a null check.
                    getCallback().onUserAuthLoaded(userAuthResponseData.getData());
                }
            }
        });
    }

    public CenterView getCallback() {
        return callback;
    }

    public interface CenterView {
        void onUserAuthLoaded(UserAuth userAuth);
    }
}
