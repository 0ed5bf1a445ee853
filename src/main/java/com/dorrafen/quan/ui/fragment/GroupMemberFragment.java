/*
 * Lists the members of one group and passes a member's long press to a listener set by the host.
 * The members are fetched in a single request using the group id given through the arguments. The
 * adapter built by createAdapter is kept so removeMember and refreshAdapter can change the shown
 * rows without a new query, and the long-press handler consults it at press time.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorrafen.quan.adapter.GroupMemberAdapter;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;

/**
 * 圈成员列表
 */
public class GroupMemberFragment extends ListFragment<GroupMember> {
    private GroupMemberAdapter adapter;

    private String groupId;
    /**
     * Optional; while it is null, long presses are not consumed.
     */
    private GroupMemberLongClickListener memberLongClickListener;

    public static GroupMemberFragment newInstance(String groupId) {
        if (groupId == null || "".equals(groupId)) {
            throw new IllegalArgumentException("groupId" + " 不能为空");
        }
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        GroupMemberFragment f = new GroupMemberFragment();
        f.setArguments(args);
        return f;
    }

    public interface GroupMemberLongClickListener {
        boolean onMemberLongClick(GroupMember member);
    }


    @Override
    public BaseAdapter createAdapter(List<GroupMember> list) {
        this.adapter = new GroupMemberAdapter(getActivity(), list);
        return this.adapter;
    }

    @Override
    public Observable queryData(int pageNo, int pageSize) {
        final String userId = UserHelper.getUserId();
        final String token = UserHelper.getToken();

        // pageNo and pageSize are ignored because the whole member list comes back at once, which
        // is why load-more is disabled.
        return getAppComponent().getGroupApi().getGroupMembers(groupId, userId, token);
    }

    /**
     * Only changes the adapter's rows; nothing is sent to the server, and a call made before the
     * adapter exists does nothing.
     */
    public void removeMember(GroupMember member) {
        if (member != null && this.adapter != null) {
            this.adapter.remove(member);
            this.adapter.notifyDataSetChanged();
        }
    }

    public void setMemberLongClickListener(GroupMemberLongClickListener listener) {
        this.memberLongClickListener = listener;
    }

    @Override
    public boolean hasData(List<GroupMember> list) {
        return false;
    }

    public GroupMemberLongClickListener getMemberLongClickListener() {
        return this.memberLongClickListener;
    }

    public void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLoadMoreEnabled(false);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed, so the list handles it as it
                // normally would.
                if (getMemberLongClickListener() == null) {
                    return false;
                }

                // A position at or past the adapter count, e.g. 5 with five members, has no member
                // and is ignored.
                if (adapter == null || position >= adapter.getCount()) {
                    return false;
                }

                final GroupMember member = adapter.getItem(position);
                // Members with no admin type are not passed to the listener.
                if (member == null || member.getAdminType() == null) {
                    return false;
                }
                // The listener's return value decides whether the press is consumed.
                return getMemberLongClickListener().onMemberLongClick(member);
            }
        });
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getArguments().getString("groupId");
    }
}
