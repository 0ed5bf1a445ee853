/*
 * Lists the members of one group found near a location and passes long presses to a listener. The
 * members are fetched in a single request using the group id, location and distance given through
 * the arguments. The location goes both to the adapter, which is built with it, and to queryData,
 * which turns it into latitude and longitude strings for the group API.
 */
package com.dorrafen.quan.ui.fragment;

import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.dorrafen.quan.adapter.GroupMemberAdapter;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.util.LocationUtil;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;

/**
 * 圈成员列表
 */
public class NearbyMemberFragment extends ListFragment<GroupMember> {
    private GroupMemberAdapter adapter;

    private String groupId;
    private Location location;
    private String distance;
    /**
     * While it is null, long presses return false and are left unconsumed.
     */
    private NearbyMemberLongClickListener memberLongClickListener;

    public static NearbyMemberFragment newInstance(String groupId, Location location, String distance) {
        if (groupId == null || "".equals(groupId)) {
            throw new IllegalArgumentException("groupId" + " 不能为空");
        }
        Bundle args = new Bundle();
        args.putString("groupId", groupId);
        // Location and distance are optional and are stored only when given. A null or empty
        // distance leaves the key absent, so onCreate reads null.
        if (location != null) {
            args.putParcelable("location", location);
        }
        if (distance != null && !"".equals(distance)) {
            args.putString("distance", distance);
        }
        NearbyMemberFragment f = new NearbyMemberFragment();
        f.setArguments(args);
        return f;
    }

    public interface NearbyMemberLongClickListener {
        boolean onMemberLongClick(GroupMember groupMember);
    }


    @Override
    public BaseAdapter createAdapter(List<GroupMember> list) {
        this.adapter = new GroupMemberAdapter(getActivity(), list, this.location);
        return this.adapter;
    }

    @Override
    public Observable queryData(int pageNo, int pageSize) {
        final String userId = UserHelper.getUserId();
        final String token = UserHelper.getToken();
        final String latitude = LocationUtil.latitudeToString(this.location);
        final String longitude = LocationUtil.longitudeToString(this.location);

        // pageNo and pageSize are not sent because the whole nearby list comes back at once, which
        // is why load-more is disabled.
        return getAppComponent().getGroupApi().findNearbyMembers(groupId, distance, userId, latitude, longitude, token);
    }

    public NearbyMemberLongClickListener getMemberLongClickListener() {
        return this.memberLongClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setLoadMoreEnabled(false);
        getListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (getMemberLongClickListener() == null) {
                    return false;
                }

                // Positions at or past the member count, e.g. 3 with three rows, are ignored.
                if (adapter == null || position >= adapter.getCount()) {
                    return false;
                }

                final GroupMember member = adapter.getItem(position);
                // Members without an admin type never reach the listener; for the rest, the
                // listener's result decides whether the press is consumed.
                if (member == null || member.getAdminType() == null) {
                    return false;
                }
                return getMemberLongClickListener().onMemberLongClick(member);
            }
        });
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getArguments().getString("groupId");
        // Absent keys give null for both location and distance.
        location = getArguments().getParcelable("location");
        distance = getArguments().getString("distance", null);
    }
}
