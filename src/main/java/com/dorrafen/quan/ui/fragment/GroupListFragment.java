/*
 * Searches groups by name as a paged list and sends a tapped group to one of two detail screens,
 * depending on whether the current user belongs to it. The name comes from the arguments, or later
 * from setGroupName, which reloads the list when the fragment is attached. queryData sends the
 * name, page number and page size to the group API. The adapter calls back through onApplyClick to
 * open the member-info screen for a group.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.adapter.GroupDetailAdapter;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.ui.activity.group.GroupDetailActivity;
import com.dorrafen.quan.ui.activity.group.GroupDetailNotJoinedActivity;
import com.dorrafen.quan.ui.activity.group.GroupMemberInfo1Activity;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;

/**
 * 列表
 */
public class GroupListFragment extends ListFragment<GroupDetail> implements GroupDetailAdapter.OnApplyClickListener {

    private List<GroupDetail> groupDetails;
    private GroupDetailAdapter adapter;
    private String groupName;

    public static GroupListFragment newInstance(String groupName) {
        if (groupName == null || "".equals(groupName)) {
            throw new IllegalArgumentException("groupName 不能为空");
        }
        Bundle args = new Bundle();
        args.putString("groupName", groupName);
        GroupListFragment f = new GroupListFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public BaseAdapter createAdapter(List<GroupDetail> list) {
        // The list is kept because it is the same instance the adapter shows, and the adapter
        // reports apply clicks back to this fragment.
        groupDetails = list;
        adapter = new GroupDetailAdapter(getActivity(), groupDetails);
        adapter.setListener(this);
        return adapter;
    }

    @Override
    public Observable queryData(int pageNo, int pageSize) {
        Observable o;
        // A null or empty name skips the network and yields a response with code 0 and no data, so
        // the list shows empty. setGroupName can set such a name even though newInstance rejects
        // it.
        if (groupName == null || "".equals(groupName)) {
            ResponseData<GroupDetail> responseData = new ResponseData<>();
            responseData.setCode(0);
            o = Observable.just(responseData);
        } else {
            String userId = UserHelper.getUserId();
            String token = UserHelper.getToken();

            o = getAppComponent().getGroupApi().queryGroups(groupName, userId, pageNo, pageSize, token);
        }
        return o;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);

        GroupDetail groupDetail = adapter.getItem(position);
        // Rows without a group or without a non-empty group id are ignored, since both target
        // screens need the id.
        if (groupDetail == null || groupDetail.getGroup() == null || groupDetail.getGroup().getId() == null ||
                "".equals(groupDetail.getGroup().getId())) {
            // 无效的数据
            return;
        }
        // 判断组是否已加入
        boolean isJoined = false;

        // getIsjoin is a Boolean, and null is treated as not joined.
        if (groupDetail.getIsjoin() != null && groupDetail.getIsjoin()) {
            // 已经加入
            isJoined = true;
        } else {
            isJoined = false;
        }

        // 判断是否群主
        // 如果已经加入，或者是群主
        String ownerId = null;
        if (groupDetail.getQuanzhu() != null) {
            ownerId = groupDetail.getQuanzhu().getUserid();
        }
        // && binds tighter than ||, so this reads (user is owner) || joined. Owners and members
        // get GroupDetailActivity with the full detail; everyone else gets
        // GroupDetailNotJoinedActivity with only the id.
        if (ownerId != null && ownerId.equals(UserHelper.getUserId()) || isJoined) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("groupDetail", groupDetail);
            ActivityLauncher.startActivity(getActivity(), GroupDetailActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("groupId", groupDetail.getGroup().getId()); // 其实还有更多的数据
            ActivityLauncher.startActivity(getActivity(), GroupDetailNotJoinedActivity.class, bundle);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getListView().setDividerHeight(ResourceUtils.getDimensionOffset(R.dimen.margin_ss));
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupName = getArguments().getString("groupName");
    }

    /**
     * Before the fragment is added only the name is stored, and the first load then comes from
     * onActivityCreated.
     */
    public void setGroupName(String groupName) {
        this.groupName = groupName;
        if (isAdded()) {
            onRefresh();
        }
    }

    /**
     * Redraws the rows from the list the adapter already holds; no new query is made.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the member-info screen with the whole GroupDetail the adapter reported.
     */
    @Override
    public void onApplyClick(GroupDetail groupDetail) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupDetail", groupDetail);
        ActivityLauncher.startActivity(getContext(), GroupMemberInfo1Activity.class, bundle);
    }
}
