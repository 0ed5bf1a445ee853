/*
 * Loads the current user's group tags and passes the list to TagsListener. requestTags holds the
 * shared steps of reading credentials, applying request handling, subscribing and notifying. Each
 * TagsRequest supplies which GroupApi call to make, and loadTags supplies getMyTags.
 */
package com.dorrafen.quan.presenter;

import android.app.Activity;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.quan.api.GroupApi;
import com.dorrafen.quan.model.GroupTag;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class GroupTagPresenter {
    private Activity activity;
    private GroupApi api;
    private TagsListener listener;

    @Inject
    public GroupTagPresenter(Activity activity, GroupApi api) {
        this.activity = activity;
        this.api = api;
    }

    public void setListener(TagsListener listener) {
        this.listener = listener;
    }

    private void requestTags(TagsRequest request){
        // The user id and token are read from UserHelper on each call, so a login change between
        // loads is picked up.
        String accountId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        request.request(accountId, token)
                .compose(ResponseTransformers.applyRequestHandling(getActivity()))
                .subscribe(new EmptySubscriber<ResponseData<List<GroupTag>>>(){
                    public void onSuccess(ResponseData<List<GroupTag>> body) {
                        super.onNext(body);
                        // The listener receives body.getData() after EmptySubscriber has handled
                        // the body. Without a listener the result is dropped.
                        if(null != getListener())
                            getListener().onTagsLoaded(body.getData());
                    }

                    @Override
                    public void onNext(ResponseData<List<GroupTag>> response) {
                        onSuccess(response);
                    }
                });
    }

    /**
     * 加载用户自己小组的标签
     */
    public void loadTags(){
        requestTags(new TagsRequest() {
            @Override
            public Observable<ResponseData<List<GroupTag>>> request(String accountId,
                    String token) {
                return getApi().getMyTags(accountId, token);
            }
        });
    }

    public Activity getActivity() {
        return activity;
    }

    public GroupApi getApi() {
        return api;
    }

    public TagsListener getListener() {
        return listener;
    }

    public interface TagsListener {
        void onTagsLoaded(List<GroupTag> data);
    }

    /**
     * Adding another tag source means writing a new TagsRequest and passing it to requestTags.
     */
    private interface TagsRequest {
        Observable<ResponseData<List<GroupTag>>> request(String accountId,
                String token);
    }
}
