/*
 * Renders a group's detail page as one list: four fixed header rows (group image, owner line,
 * join-condition grid, tag grid) followed by one topic row per TopicDetail. Group data comes from
 * either a GroupDetail or a bare GroupInfo given at construction, and getGroupInfo merges the two
 * by preferring the detail's group. getItemViewType maps rows 0–3 to their own type and every
 * later row to type 4; createViewHolder turns each type into its layout, and bindViewHolder
 * dispatches on the holder's class. setGroupDetail posts the swap to the main thread and refreshes
 * every row.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.base.app.ui.widget.PriorityMeasureGridView;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.model.TopicDetail;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailAdapter2 extends ViewHolderAdapter<TopicDetail> {
    /**
     * Bound to the main looper so setGroupDetail can be called from any thread while the field
     * write and the refresh still run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Null when built with the GroupInfo constructor until setGroupDetail runs; once set, it wins
     * over groupInfo in getGroupInfo.
     */
    private GroupDetail groupDetail;
    private GroupInfo groupInfo;

    /**
     * Leaves groupInfo null, so header rows get their group data through
     * getGroupDetail().getGroup().
     */
    public GroupDetailAdapter2(Context context, GroupDetail groupDetail, List<TopicDetail> items) {
        super(context, items);
        this.groupDetail = groupDetail;
    }

    /**
     * Leaves groupDetail null, so the owner row takes the GroupInfo path and topic rows receive a
     * null GroupDetail until setGroupDetail is called.
     */
    public GroupDetailAdapter2(Context context, GroupInfo groupInfo, List<TopicDetail> items) {
        super(context, items);
        this.groupInfo = groupInfo;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = null;
        // The viewType values come from getItemViewType: 0–3 are the header rows and 4 is a topic;
        // any other value throws.
        if (0 == viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_header, parent, false);
            holder = new AvatarHolder(v);
        } else if (1 == viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_owner, parent, false);
            holder = new OwnerHolder(v);
        } else if (2 == viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_join_condition, parent, false);
            holder = new AuthGridHolder(v);
        } else if (3 == viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_tags, parent, false);
            holder = new TagGridHolder(v);
        } else if (4 == viewType) {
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

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // Each header holder receives the merged GroupInfo, which can be null when neither source
        // is set.
        if (holder instanceof AvatarHolder) {
            AvatarHolder _holder = (AvatarHolder) holder;
            _holder.bindGroupInfo(getGroupInfo());
        } else if (holder instanceof OwnerHolder) {
            OwnerHolder _holder = (OwnerHolder) holder;
            // The GroupDetail path also fills the owner's avatar, name and member count; the
            // GroupInfo path only sets the address.
            if (getGroupDetail() != null) {
                _holder.bindGroupDetail(getGroupDetail());
            } else {
                _holder.bindGroupInfo(getGroupInfo());
            }
        } else if (holder instanceof AuthGridHolder) {
            AuthGridHolder _holder = (AuthGridHolder) holder;
            _holder.bindGroupInfo(getGroupInfo());
        } else if (holder instanceof TagGridHolder) {
            TagGridHolder _holder = (TagGridHolder) holder;
            _holder.bindGroupInfo(getGroupInfo());
        } else if (holder instanceof TopicViewHolder) {
            // topics follow the four header rows
            TopicDetail item = getItem(position - 4);
            TopicViewHolder viewHolder = (TopicViewHolder) holder;
            // Passes the list row position, not the topic index, together with the current
            // groupDetail and null for all five trailing arguments.
            viewHolder.bind(groupDetail, position, item, null, null, null, null, null);
        }
    }

    /**
     * The change is applied asynchronously: until the Runnable runs, getGroupDetail and
     * getGroupInfo still return the old values.
     */
    public void setGroupDetail(final GroupDetail groupDetail) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                GroupDetailAdapter2.this.groupDetail = groupDetail;
                notifyDataSetChanged();
            }
        });
    }

    public GroupInfo getGroupInfo() {
        // Example: built with a GroupInfo, this returns that info; after setGroupDetail(d) with d
        // non-null, it returns d.getGroup() instead.
        return (getGroupDetail() != null) ? getGroupDetail().getGroup() : groupInfo;
    }

    @Override
    public int getCount() {
        // Adds the four header rows, so an empty topic list still yields 4 rows.
        return super.getCount() + 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 2 gives type 2 (join-condition grid), while positions 4 and 9 both
        // give type 4 (topic).
        if (position > 3) {
            return 4;
        }
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0–4).
        return 5;
    }


    /**
     * The items list is shared with the grid's adapter, so clearing and refilling it and then
     * notifying is enough to redraw the grid.
     */
    static class AuthGridHolder extends ViewHolder {
        private final PriorityMeasureGridView gridView;
        private JoinConditionAdapter adapter;
        private List<JoinConditionItem> items;

        public AuthGridHolder(View itemView) {
            super(itemView);
            gridView = (PriorityMeasureGridView) itemView.findViewById(R.id.priorityGridView);
            gridView.setPriority(true);
            items = new ArrayList<>();
            adapter = new JoinConditionAdapter(itemView.getContext(), items);
            gridView.setAdapter(adapter);
        }

        public void bindGroupInfo(GroupInfo info) {
            // Cleared first so a recycled row never keeps the previous group's entries; a null
            // info leaves the grid empty.
            items.clear();
            if (info == null) {
                adapter.notifyDataSetChanged();
            } else {
                // Each flag is a Boolean that may be null, and null counts as false; every true
                // flag adds one labelled entry, in the fixed order car, id, mobile, video, voice,
                // work.
                if (info.getAuthCar() != null && info.getAuthCar()) {
                    items.add(new JoinConditionItem("汽车认证", R.drawable.icon_car_s));
                }
                if (info.getAuthId() != null && info.getAuthId()) {
                    items.add(new JoinConditionItem("身份认证", R.drawable.icon_zhima_s));
                }
                if (info.getAuthMobile() != null && info.getAuthMobile()) {
                    items.add(new JoinConditionItem("手机认证", R.drawable.icon_mobile_s));
                }
                if (info.getAuthVideo() != null && info.getAuthVideo()) {
                    items.add(new JoinConditionItem("视频认证", R.drawable.icon_video_s));
                }
                if (info.getAuthVoice() != null && info.getAuthVoice()) {
                    items.add(new JoinConditionItem("声音认证", R.drawable.icon_audio_s));
                }
                if (info.getAuthWork() != null && info.getAuthWork()) {
                    items.add(new JoinConditionItem("工作认证", R.drawable.icon_work_s));
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The tags list is shared with tagAdapter in the same way as the join-condition grid.
     */
    static class TagGridHolder extends ViewHolder {
        private final PriorityMeasureGridView gridView;
        private GroupTagAdapter tagAdapter;
        private List<String> tags;

        public TagGridHolder(View itemView) {
            super(itemView);
            gridView = (PriorityMeasureGridView) itemView.findViewById(R.id.priorityGridView);
            gridView.setPriority(true);
            tags = new ArrayList<>();
            tagAdapter = new GroupTagAdapter(itemView.getContext(), tags);
            gridView.setAdapter(tagAdapter);
        }

        public void bindGroupInfo(GroupInfo info) {
            tags.clear();
            // A null info, a null tag string and an empty tag string all clear the grid.
            if (info == null || info.getGroupTags() == null || "".equals(info.getGroupTags())) {
                tagAdapter.notifyDataSetChanged();
            } else {
                // Splits on commas and drops empty pieces, e.g. "a,,b" yields the two tags "a" and
                // "b".
                String[] tagArray = info.getGroupTags().split(",");
                for (String tag : tagArray) {
                    if (tag != null && !"".equals(tag)) {
                        tags.add(tag);
                    }
                }
                tagAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Holds the owner row's avatar, owner name, position (address) and member-count views.
     */
    static class OwnerHolder extends ViewHolder {
        private final TextView ownerView;
        private final TextView positionView;
        private final TextView memberCountView;
        private final SimpleDraweeView memberAvatarView;

        public OwnerHolder(View itemView) {
            super(itemView);
            ownerView = (TextView) itemView.findViewById(R.id.group_owner_tv);
            positionView = (TextView) itemView.findViewById(R.id.group_position_tv);
            memberCountView = (TextView) itemView.findViewById(R.id.group_memberCount_tv);
            memberAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.group_member_avatar_iv);
        }

        /**
         * Calls bindGroupInfo first so the address is handled; owner avatar and name are only
         * written when an owner is present.
         */
        public void bindGroupDetail(GroupDetail detail) {
            if (detail == null) {
                bindGroupInfo(null);
            } else {
                bindGroupInfo(detail.getGroup());
                GroupMember quanzhu = detail.getQuanzhu();
                if (quanzhu != null) {
                    memberAvatarView.setImageURI(quanzhu.getHeadImg());
                    ownerView.setText(quanzhu.getNickName());
                }
                // Example: a total of 12 is displayed as "12+".
                memberCountView.setText(detail.getTotalmembers().toString() + "+");
                memberCountView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * A null info resets the row to placeholder owner text and hides position and count; a
         * non-null info only writes the position when the address is non-empty and otherwise
         * leaves that view as it was.
         */
        public void bindGroupInfo(GroupInfo info) {
            if (info == null) {
                memberAvatarView.setImageURI("");
                ownerView.setText("圈主");
                positionView.setVisibility(View.INVISIBLE);
                memberCountView.setVisibility(View.INVISIBLE);
            } else if (info.getGroupAddress() != null && !"".equals(info.getGroupAddress())) {
                positionView.setText(info.getGroupAddress());
                positionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both image views show the same group image; a null info passes an empty URI to each.
     */
    static class AvatarHolder extends ViewHolder {
        final SimpleDraweeView avatarView;
        final SimpleDraweeView avatar1View;

        public AvatarHolder(View itemView) {
            super(itemView);
            avatarView = (SimpleDraweeView) itemView.findViewById(R.id.group_avatar_iv);
            avatar1View = (SimpleDraweeView) itemView.findViewById(R.id.group_avatar1_iv);
        }

        public void bindGroupInfo(final GroupInfo info) {
            if (info == null) {
                avatarView.setImageURI("");
                avatar1View.setImageURI("");
            } else {
                avatarView.setImageURI(info.getGroupImg());
                avatar1View.setImageURI(info.getGroupImg());
            }
        }
    }

    /**
     * One cell of the join-condition grid: a single TextView carrying both the label and its icon.
     */
    private static class JoinConditionTextHolder extends ViewHolder {
        final TextView joinConditionView;

        public JoinConditionTextHolder(View itemView) {
            super(itemView);
            joinConditionView = (TextView) itemView.findViewById(R.id.group_joinCondition_tv);
        }


    }

    /**
     * Pairs a display label with the drawable resource shown above it.
     */
    private static class JoinConditionItem {
        String label;
        int iconResId;

        public JoinConditionItem(String label, int iconResId) {
            this.label = label;
            this.iconResId = iconResId;
        }
    }

    private static class JoinConditionAdapter extends ViewHolderAdapter<JoinConditionItem> {

        public JoinConditionAdapter(Context context, List<JoinConditionItem> items) {
            super(context, items);
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_join_item, parent, false);
            return new JoinConditionTextHolder(v);
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position) {
            JoinConditionTextHolder _holder = (JoinConditionTextHolder) holder;
            JoinConditionItem item = getItem(position);
            // Puts the icon in the top compound-drawable slot at its intrinsic size, so it sits
            // above the label.
            _holder.joinConditionView.setCompoundDrawablesWithIntrinsicBounds(0, item.iconResId, 0, 0);
            _holder.joinConditionView.setText(item.label);
        }
    }

    /**
     * One cell of the tag grid, showing a single tag string.
     */
    private static class GroupTagHolder extends ViewHolder {
        TextView tagView;

        public GroupTagHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.group_tag_tv);
        }
    }

    /**
     * Feeds the tag grid from the list owned by TagGridHolder; each entry becomes one
     * GroupTagHolder cell.
     */
    private static class GroupTagAdapter extends ViewHolderAdapter<String> {


        public GroupTagAdapter(Context context, List<String> tags) {
            super(context, tags);
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_tag_item, parent, false);
            return new GroupTagHolder(v);
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position) {
            String item = getItem(position);
            GroupTagHolder _holder = (GroupTagHolder) holder;
            _holder.tagView.setText(item);
        }
    }
}
