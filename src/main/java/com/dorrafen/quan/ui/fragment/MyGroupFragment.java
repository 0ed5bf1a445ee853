/*
 * Lists the groups the current user belongs to in a two-column grid. It supplies the adapter,
 * layout manager and data query to the generic collection fragment.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dorrafen.quan.adapter.GroupInfoAdapter;
import com.dorrafen.quan.fragment.CollectionFragment;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;

public class MyGroupFragment extends CollectionFragment<GroupInfo> {

    public static MyGroupFragment newInstance() {

        Bundle args = new Bundle();

        MyGroupFragment fragment = new MyGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load-more is switched off and a single refresh is started. queryData ignores page and
        // rows, so the whole list arrives in one request.
        setLoadMoreEnabled(false);
        onRefresh();
    }

    @Override
    public RecyclerView.Adapter createAdapter(List<GroupInfo> dataList) {
        GroupInfoAdapter groupInfoAdapter = new GroupInfoAdapter(getActivity(), dataList);

        return groupInfoAdapter;
    }

    @Override
    public Observable queryData(int page, int rows) {
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        // Sends the current user id and token taken from UserHelper.
        return getAppComponent().getGroupApi().getMyGroups(userId, token);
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
