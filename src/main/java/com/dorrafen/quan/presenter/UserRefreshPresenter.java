/*
 * Reloads the current user's profile through UserHelper.fetchUserInfoCached with its second
 * argument set to true. The request runs through the activity-bound request handling, and the
 * profile is passed to the listener given to setListener.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.util.UserHelper;

import javax.inject.Inject;

public class UserRefreshPresenter {
    private Activity activity;
    private RefreshListener listener;

    @Inject
    public UserRefreshPresenter(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void refreshUserInfo(boolean fetch) {
        // The id is read when the refresh runs, so it follows whichever user is signed in at that
        // moment.
        final String id = UserHelper.getUserId();
        UserHelper.fetchUserInfoCached(id, true)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<UserInfo>>() {
                    @Override
                    public void onNext(ResponseData<UserInfo> userInfoResponseData) {
                        super.onNext(userInfoResponseData);

                        // Checked on delivery, so a listener cleared mid-request gets no call.
                        if (getListener() != null) {
                            getListener().onUserInfoLoaded(userInfoResponseData.getData());
                        }
                    }
                });
    }

    public RefreshListener getListener() {
        return listener;
    }

    public interface RefreshListener {
        void onUserInfoLoaded(UserInfo userInfo);
    }
}
