/*
 * Lists the groups the current user created in a two-column grid, through the same
 * collection-fragment hooks as the member list. It also reloads the list when a CreateGroupEvent
 * is posted while the fragment is started.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorrafen.quan.adapter.GroupInfoAdapter;
import com.dorrafen.quan.fragment.CollectionFragment;
import com.dorrafen.quan.model.CreateGroupEvent;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;

import rx.Observable;

public class OwnGroupFragment extends CollectionFragment<GroupInfo> {

    public static OwnGroupFragment newInstance() {

        Bundle args = new Bundle();

        OwnGroupFragment fragment = new OwnGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLoadMoreEnabled(false);
        // Load-more is switched off and one refresh is started. queryData ignores page and rows,
        // so the full list comes back in one request.
        onRefresh();
    }

    /**
     * Keeps the adapter built by createAdapter. onEvent uses it to tell whether the list has been
     * set up yet.
     */
    private GroupInfoAdapter adapter;

    @Override
    public RecyclerView.Adapter createAdapter(List<GroupInfo> dataList) {
        adapter = new GroupInfoAdapter(getActivity(), dataList);

        return adapter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. Because the subscriber is not sticky, a
        // group created while this list is stopped does not trigger a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Subscribe
    public void onEvent(CreateGroupEvent event) {

        // Refreshes only while attached and after the adapter exists. An event that arrives before
        // the first load is ignored, since that load will fetch the new group anyway.
        if (isAdded() && adapter != null) {
            onRefresh();
        }
    }

    @Override
    public Observable queryData(int page, int rows) {
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        // Same credentials as the member list, but a different endpoint that returns only the
        // groups this user created.
        return getAppComponent().getGroupApi().getMyCreatedGroups(userId, token);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(getActivity(), 2);
    }

    @Override
    public boolean hasData(List<GroupInfo> dataList) {
        return false;
    }
}
