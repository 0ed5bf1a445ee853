/*
 * Renders a RecyclerView list of group summaries, each row showing the group image, name and
 * creator name. Every row uses the same layout, and data items are cast to GroupInfo when bound.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.BaseRecyclerAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.util.ResizedImageLoader;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

public class GroupInfoAdapter extends BaseRecyclerAdapter {

    public GroupInfoAdapter(Context context, List data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored because there is only one row layout.
        return createGroupInfoViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only produces GroupInfoViewHolder.
        bindGroupInfo( (GroupInfoViewHolder) holder, position);
    }

    public void bindGroupInfo(GroupInfoViewHolder holder, int position) {
        // Items in the raw data list must be GroupInfo instances, or this cast throws.
        GroupInfo info = (GroupInfo) getItem(position);

        // A missing image URL passes a null Uri to the loader rather than parsing null; images are
        // requested at 200 by 200.
        Uri imageUri = info.getGroupImg() != null ? Uri.parse(info.getGroupImg()) : null;
        ResizedImageLoader.loadResizedImage(imageUri, holder.avatarView, 200, 200);

        holder.nameText.setText(info.getGroupName());

        // The creator name falls back in order: the owner nickname if non-empty, then the owner's
        // getQuanzhu_nickName value, then, with no owner at all, the current user's name from
        // UserHelper.
        GroupMember quanzhu = info.getQuanzhu();
        if (quanzhu != null) {
            if (quanzhu.getNickName() != null && !"".equals(quanzhu.getNickName())) {
                holder.creatorText.setText(quanzhu.getNickName());
            } else {
                holder.creatorText.setText(quanzhu.getQuanzhu_nickName());
            }
        } else {
            holder.creatorText.setText(UserHelper.getUserInfo().getName());
        }
    }

    public GroupInfoViewHolder createGroupInfoViewHolder( ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_info_item, parent, false);
        return  new GroupInfoViewHolder(view);
    }

    static class GroupInfoViewHolder extends RecyclerView.ViewHolder {
        TextView creatorText;
        SimpleDraweeView avatarView;
        TextView nameText;

        public GroupInfoViewHolder(View view) {
            super(view);
            avatarView = (SimpleDraweeView) view.findViewById(R.id.group_img_iv);
            nameText = (TextView) view.findViewById(R.id.group_name_tv);
            creatorText = (TextView) view.findViewById(R.id.group_creator_tv);
        }
    }
}
