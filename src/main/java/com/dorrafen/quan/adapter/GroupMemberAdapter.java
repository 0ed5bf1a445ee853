/*
 * Lists group members as cards, handing each member and an optional reference location to
 * GroupMemberViewHolder.bindMember.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupMember;

import java.util.List;

public class GroupMemberAdapter extends ViewHolderAdapter<GroupMember> {
    /**
     * Reference point for distances; when null, the distance text is hidden on every card.
     */
    private Location location;

    public GroupMemberAdapter(Context context, List<GroupMember> members) {
        // Without a location, no distance is shown on any card.
        this(context, members, null);
    }

    public GroupMemberAdapter(Context context, List<GroupMember> members, Location location) {
        super(context, members);
        this.location = location;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_member_item, parent, false);
        return new GroupMemberViewHolder(view);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        GroupMember groupMember = getItem(position);
        GroupMemberViewHolder viewHolder = (GroupMemberViewHolder) holder;
        viewHolder.bindMember(groupMember, location);
    }
}
