/*
 * Lists a group's topics under two leading rows: row 0 is a bare empty View and row 1 an inflated
 * title layout, both wrapped in TitleHolder. getTopicDetail and getItem translate list positions
 * into topic indices by subtracting two, returning null for the leading rows. Five listeners
 * stored through setters are handed to each topic row at bind time, together with the current
 * GroupDetail. setGroupDetail posts the swap to the main thread and refreshes, and getGroupInfo
 * prefers the detail's group over the GroupInfo given at construction. GroupHeaderHolder binds
 * group header views and opens setting or campaign screens on click.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.TopicDetail;
import com.dorrafen.quan.ui.activity.group.GroupCampaignListActivity;
import com.dorrafen.quan.ui.activity.group.GroupSettingActivity;
import com.dorrafen.quan.ui.activity.group.GroupUserSettingActivity;
import com.dorrafen.quan.util.GroupPermissions;

import java.util.List;

/**
 * Extends the raw ViewHolderAdapter type, which is why getTopicDetail casts the result of
 * super.getItem.
 */
public class GroupTopicAdapter extends ViewHolderAdapter {
    /**
     * Used by setGroupDetail so the field write and refresh happen on the UI thread whatever
     * thread calls it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private GroupDetail groupDetail;
    private GroupInfo groupInfo;

    /**
     * Leaves groupInfo null; group data is later read through getGroupDetail().getGroup().
     */
    public GroupTopicAdapter(Context context, GroupDetail groupDetail, List<TopicDetail> items) {
        super(context, items);
        this.groupDetail = groupDetail;
    }

    /**
     * Leaves groupDetail null, so topic rows are bound with a null GroupDetail until
     * setGroupDetail runs.
     */
    public GroupTopicAdapter(Context context, GroupInfo groupInfo, List<TopicDetail> items) {
        super(context, items);
        this.groupInfo = groupInfo;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // Type 0 is a plain View with no layout, and type 1 is the title layout; both become
        // TitleHolder, which bindViewHolder does not bind.
        if (0 == viewType) {
            holder = new TitleHolder(new View(getContext()));
        } else if (1 == viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.grou_all_title, parent, false);
            holder = new TitleHolder(v);
        } else if (2 == viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.topic_item, parent, false);
            holder = new TopicViewHolder(v);
        } else {
            throw new IllegalStateException("unsupport viewType: " + viewType);
        }
        return holder;
    }

    public GroupDetail getGroupDetail() {
        return groupDetail;
    }

    /**
     * Example: positions 0 and 1 return null, position 2 returns topic 0, and position 5 returns
     * topic 3.
     */
    public TopicDetail getTopicDetail(int position) {
        // the first two rows are not topics
        if (position <= 1) {
            return null;
        }
        return (TopicDetail) super.getItem(position - 2);
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // Dispatches on the holder's class; TitleHolder matches none of these branches, so the two
        // leading rows are left as inflated.
        if (holder instanceof GroupHeaderHolder) {
            GroupHeaderHolder _holder = (GroupHeaderHolder) holder;
            // Prefers the full GroupDetail, falls back to the GroupInfo, and otherwise passes null
            // so the header resets.
            if (getGroupDetail() != null) {
                _holder.bindGroupDetail(getGroupDetail());
            } else if (getGroupInfo() != null) {
                _holder.bindGroupInfo(getGroupInfo());
            } else {
                _holder.bindGroupInfo(null);
            }
        } else if (holder instanceof EmptyHolder) {
        } else if (holder instanceof TopicViewHolder) {
            TopicDetail item = getTopicDetail(position);
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            // Passes the list row position unchanged, and the listeners as currently stored, so
            // any setter not yet called contributes null.
            viewHolder.bindWithPosition(groupDetail, position, item, getTopicListener(), getPraiseListener(), getShareListener(), getCommentListener(), getMoreListener(), 5);
        }
    }

    /**
     * Null until their setters are called; read on every bind, so a listener set later only
     * affects rows bound after that.
     */
    private OnTopicClickListener commentListener;
    private OnTopicLikeListener moreListener;
    private OnTopicShareListener shareListener;
    private OnTopicMemberClickListener praiseListener;
    private OnTopicMenuListener topicListener;

    public void setPraiseListener(OnTopicMemberClickListener praiseListener) {
        this.praiseListener = praiseListener;
    }

    public void setCommentListener(OnTopicClickListener listener) {
        this.commentListener = listener;
    }

    public void setShareListener(OnTopicShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void setMoreListener(OnTopicLikeListener listener) {
        this.moreListener = listener;
    }

    public void setTopicListener(OnTopicMenuListener listener) {
        this.topicListener = listener;
    }

    /**
     * The change is applied asynchronously; getGroupDetail returns the old value until the
     * Runnable runs.
     */
    public void setGroupDetail(final GroupDetail groupDetail) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GroupTopicAdapter.this.groupDetail = groupDetail;
                notifyDataSetChanged();
            }
        });
    }

    public GroupInfo getGroupInfo() {
        // Example: after setGroupDetail(d) with d non-null, this returns d.getGroup() even if a
        // GroupInfo was given at construction.
        return (getGroupDetail() != null) ? getGroupDetail().getGroup() : groupInfo;
    }

    public OnTopicMenuListener getTopicListener() {
        return topicListener;
    }

    public OnTopicMemberClickListener getPraiseListener() {
        return praiseListener;
    }

    public OnTopicShareListener getShareListener() {
        return shareListener;
    }

    public OnTopicClickListener getCommentListener() {
        return commentListener;
    }

    public OnTopicLikeListener getMoreListener() {
        return moreListener;
    }

    @Override
    public int getCount() {
        // Adds the two leading rows, so an empty topic list still shows 2 rows.
        return super.getCount() + 2;
    }

    @Override
    public Object getItem(int position) {
        return getTopicDetail(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: positions 0 and 1 keep their own type, and position 2 onward all share type 2.
        if (position > 1) {
            return 2;
        }
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the three values getItemViewType returns.
        return 3;
    }

    static class TitleHolder extends ViewHolder {
        public TitleHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Passes a null item view to the base holder.
     */
    static class EmptyHolder extends ViewHolder {
        protected EmptyHolder() {
            super(null);
        }

    }

    static class GroupHeaderHolder extends ViewHolder {
        SimpleDraweeView avatarView;
        SimpleDraweeView backgroundView;
        private TextView descView;
        private AppCompatTextView addressView;
        private AppCompatTextView memberCountView;
        private GroupDetail groupDetail;
        private AppCompatTextView actionView;

        /**
         * Stores the detail so a later action click can open the campaign list. bindGroupInfo runs
         * first because it hides the member count, which is then shown again here when the total
         * is set.
         */
        public void bindGroupDetail(final GroupDetail detail) {
            if (detail == null) {
                this.groupDetail = null;
                bindGroupInfo(null);
            } else {
                groupDetail = detail;
                bindGroupInfo(detail.getGroup());
                // A null or zero total hides the count; otherwise, e.g. 30, it is shown as "30+".
                if (detail.getTotalmembers() == null || detail.getTotalmembers() == 0) {
                    memberCountView.setVisibility(View.INVISIBLE);
                } else {
                    memberCountView.setText(detail.getTotalmembers().toString() + "+");
                    memberCountView.setVisibility(View.VISIBLE);
                }
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Creators open GroupSettingActivity and other members open
                        // GroupUserSettingActivity; both receive the detail under the key
                        // "groupDetail".
                        if (GroupPermissions.isDetailCreator(detail)) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("groupDetail", detail);
                            ActivityLauncher.startActivity(getRootView().getContext(), GroupSettingActivity.class, bundle);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("groupDetail", detail);
                            ActivityLauncher.startActivity(getRootView().getContext(), GroupUserSettingActivity.class, bundle);
                        }
                    }
                });
            }
        }

        public void bindGroupInfo(final GroupInfo info) {
            // The action's label and icon depend on the creator check for this info; the click
            // handler repeats the same check against the same captured info.
            if (GroupPermissions.isGroupCreator(info)) {
                actionView.setText("消息推送");
                actionView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_near_me_black_24dp, 0, 0);
            } else {
                actionView.setText("参与竞选");
                actionView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_device_hub_black_24dp, 0, 0);
            }
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (GroupPermissions.isGroupCreator(info)) {
                        ToastUtils.showToast("开发中");
                    } else {
                        // Opens the campaign list with the groupDetail field as last set by
                        // bindGroupDetail; when that is null, the click does nothing.
                        if (groupDetail != null) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("groupDetail", groupDetail);
                            ActivityLauncher.startActivity(v.getContext(), GroupCampaignListActivity.class, bundle);
                        }
                    }
                }
            });
            // Hidden on every bind; only bindGroupDetail shows it again, after this method
            // returns.
            memberCountView.setVisibility(View.INVISIBLE);
            if (info == null) {
                // A null info also removes the avatar click handler, so a reset header no longer
                // opens a settings screen.
                this.avatarView.setOnClickListener(null);
                avatarView.setImageURI("");
                backgroundView.setImageURI("");
                descView.setText("");
                addressView.setVisibility(View.INVISIBLE);
            } else {
                avatarView.setImageURI(info.getGroupImg());
                backgroundView.setImageURI(info.getGroupImg());
                descView.setText(info.getGroupDesc());
                // A null or empty address hides the address view instead of showing blank text.
                if (info.getGroupAddress() == null || "".equals(info.getGroupAddress())) {
                    addressView.setVisibility(View.INVISIBLE);
                } else {
                    addressView.setText(info.getGroupAddress());
                    addressView.setVisibility(View.VISIBLE);
                }
            }


        }

        /**
         * Passes a null item view to the base holder.
         */
        protected GroupHeaderHolder() {
            super(null);
        }
    }

}
