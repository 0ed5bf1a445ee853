/*
 * Drives a fixed five-row group detail screen from either a full GroupDetail or a bare GroupInfo.
 * Row 0 is the header image, row 1 the owner and location, row 2 the required authentications, row
 * 3 the tags, and row 4 the owner's member card. createViewHolder picks a layout by view type, and
 * bindViewHolder dispatches on the holder class. Rows pull their data through getGroupInfo, which
 * prefers the detail's group once a detail is present. setGroupDetail can be called later from any
 * thread; it moves to the main thread, swaps in the detail and redraws every row.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.dorrafen.quan.helper.ImageLoader;
import com.dorrafen.quan.helper.ImagePaletteHelper;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupMember;

import java.util.ArrayList;
import java.util.List;

public class GroupDetailAdapter3 extends ViewHolderAdapter<Object> {
    /**
     * Bound to the main looper so setGroupDetail can run its update on the UI thread whichever
     * thread calls it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the full detail once it is known. While non-null it overrides groupInfo for every row,
     * and it is the only source of the member card in row 4.
     */
    private GroupDetail groupDetail;
    /**
     * Fallback data, set only by the GroupInfo constructor and read only while groupDetail is
     * null.
     */
    private GroupInfo groupInfo;

    /**
     * Starts with full detail and leaves groupInfo null, so rows see no data beyond what the
     * detail carries.
     */
    public GroupDetailAdapter3(Context context, GroupDetail groupDetail, List<Object> items) {
        super(context, items);
        this.groupDetail = groupDetail;
    }

    /**
     * Starts with summary data only. Rows 0 to 3 render from it, and the member card in row 4
     * stays unbound until setGroupDetail supplies a detail.
     */
    public GroupDetailAdapter3(Context context, GroupInfo groupInfo, List<Object> items) {
        super(context, items);
        this.groupInfo = groupInfo;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // View types equal the row positions 0 to 4 that getItemViewType produces; any other value
        // fails fast with an exception.
        if (viewType == 0) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_header, parent, false);
            return new HeaderViewHolder(view);
        } else if (1 == viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_owner, parent, false);
            return new OwnerViewHolder(view);
        } else if (2 == viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_join_condition, parent, false);
            return new JoinConditionViewHolder(view);
        } else if (3 == viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_tags, parent, false);
            return new TagsViewHolder(view);
        } else if (4 == viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_ownerinfo, parent, false);
            // Row 4 uses the shared member card holder, inflated from the owner-info layout.
            return new GroupMemberViewHolder(view);
        }
        throw new IllegalStateException("unsupport viewType: " + viewType);
    }

    public GroupDetail getGroupDetail() {
        return groupDetail;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position) {
        // Dispatch is by holder class, not position, so it relies on createViewHolder having
        // paired each view type with its holder.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).bindInfo(getGroupInfo());
        } else if (holder instanceof OwnerViewHolder) {
            OwnerViewHolder ownerViewHolder = (OwnerViewHolder) holder;
            // A detail carries the owner member and the total count, so it takes the richer path;
            // otherwise only the address from GroupInfo is applied.
            if (getGroupDetail() != null)
                ownerViewHolder.bindDetail(getGroupDetail());
            else
                ownerViewHolder.bindInfo(getGroupInfo());
        } else if (holder instanceof JoinConditionViewHolder) {
            ((JoinConditionViewHolder) holder).bindAuthItems(getGroupInfo());
        } else if (holder instanceof TagsViewHolder) {
            ((TagsViewHolder) holder).bindTags(getGroupInfo());
        } else if (holder instanceof GroupMemberViewHolder && groupDetail != null) {
            ((GroupMemberViewHolder) holder).bind(groupDetail.getGroup_member());
        }
    }

    /**
     * The assignment and redraw are posted rather than run inline, so both happen on the main
     * thread where adapter notifications belong. Getters see the new detail only after the posted
     * task runs.
     */
    public void setGroupDetail(final GroupDetail groupDetail) {
        mainHandler.post( new Runnable() {
            @Override
            public void run() {
                GroupDetailAdapter3.this.groupDetail = groupDetail;
                notifyDataSetChanged();
            }
        });
    }

    public GroupInfo getGroupInfo() {
        // Example: with a detail whose getGroup() returns null, this returns null even if the
        // constructor supplied a groupInfo, because the field is ignored once a detail is present.
        return getGroupDetail() != null ? getGroupDetail().getGroup() : groupInfo;
    }

    @Override
    public int getCount() {
        // The row count is fixed at five and does not depend on the items list passed to the
        // constructor.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 map to their own type and anything above 3 maps to 4; with five rows,
        // only position 4 gets type 4.
        return position > 3 ? 4 : position;
    }

    @Override
    public int getViewTypeCount() {
        // Must stay at five to cover the types 0 to 4 that getItemViewType returns.
        return 5;
    }

    /**
     * Shows the group image twice. The second copy is also loaded through ImageLoader and feeds a
     * palette that is applied to the hierarchy around the row.
     */
    static class HeaderViewHolder extends ViewHolder {
        final SimpleDraweeView avatarView;
        final SimpleDraweeView avatar1View;

        public HeaderViewHolder(View rootView) {
            super(rootView);

            avatarView = (SimpleDraweeView) rootView.findViewById(R.id.group_avatar_iv);
            avatar1View = (SimpleDraweeView) rootView.findViewById(R.id.group_avatar1_iv);
        }

        public void bindInfo(GroupInfo info) {
            // A null info clears both images so a recycled header shows no stale picture.
            if (info == null) {
                avatarView.setImageURI("");
                avatar1View.setImageURI("");
            } else {
                avatarView.setImageURI(info.getGroupImg());
                avatar1View.setImageURI(info.getGroupImg());

                // Uri.parse rejects null, so a missing image URL becomes an empty Uri before it
                // reaches the loader and the palette helper.
                Uri imageUri = Uri.parse(info.getGroupImg() == null ? "" : info.getGroupImg());
                ImageLoader.loadImage(avatar1View, 50, imageUri);

                // The palette target is the topmost view of the hierarchy containing this row, not
                // the row itself.
                ImagePaletteHelper.applyPaletteFromUri(avatar1View.getContext(), imageUri, getRootView().getRootView());
            }
        }
    }

    /**
     * Owner row showing the owner avatar and name, the group address and the member count; name,
     * avatar and count come only from a GroupDetail.
     */
    static class OwnerViewHolder extends ViewHolder {
        private final TextView ownerText;
        private final TextView positionText;
        private final TextView memberCountText;

        private final SimpleDraweeView avatarView;

        public OwnerViewHolder(View rootView) {
            super(rootView);

            ownerText = (TextView) rootView.findViewById(R.id.group_owner_tv);
            positionText = (TextView) rootView.findViewById(R.id.group_position_tv);
            memberCountText = (TextView) rootView.findViewById(R.id.group_memberCount_tv);
            avatarView = (SimpleDraweeView) rootView.findViewById(R.id.group_member_avatar_iv);
        }

        /**
         * Binds the address through bindInfo first, then overlays owner data from the detail. The
         * count gets a plus sign appended, so a total of 120 shows as "120+".
         */
        public void bindDetail(GroupDetail detail) {
            if (detail == null)
                bindInfo(null);
            else {
                bindInfo(detail.getGroup());

                GroupMember groupMember = detail.getGroup_member();
                // Without a group member, the avatar and name keep whatever they showed before.
                if (groupMember != null) {
                    avatarView.setImageURI(groupMember.getHeadImg());
                    ownerText.setText(groupMember.getNickName());
                }
                memberCountText.setText(detail.getTotalmembers().toString() +"+");
                memberCountText.setVisibility(View.VISIBLE);
            }
        }

        public void bindInfo(GroupInfo info) {
            // A null info resets to the placeholder owner label. Position and count become
            // INVISIBLE here, keeping their space, unlike the GONE used for an empty address.
            if (info == null) {
                avatarView.setImageURI("");
                ownerText.setText("圈主");
                positionText.setVisibility(View.INVISIBLE);
                memberCountText.setVisibility(View.INVISIBLE);
            } else {
                // For non-null info only the address is handled; owner name, avatar and count are
                // left untouched, which is why bindDetail calls this before setting them.
                if (info.getGroupAddress() != null && !"".equals(info.getGroupAddress())) {
                    positionText.setText(info.getGroupAddress());
                    positionText.setVisibility(View.VISIBLE);
                } else {
                    positionText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Lists the authentications a group requires to join, as icon-and-label cells in a grid.
     */
    static class JoinConditionViewHolder extends ViewHolder {
        private final PriorityMeasureGridView gridView;
        /**
         * Owned by this holder and shared with itemAdapter; it is refilled in place and the
         * adapter notified, never replaced.
         */
        private List<JoinItem> items;
        private JoinItemAdapter itemAdapter;

        public JoinConditionViewHolder(View rootView) {
            super(rootView);
            gridView = (PriorityMeasureGridView) rootView.findViewById(R.id.priorityGridView);
            gridView.setPriority(true);

            items = new ArrayList<>();
            itemAdapter = new JoinItemAdapter(rootView.getContext(), items);
            gridView.setAdapter(itemAdapter);
        }

        public void bindAuthItems(GroupInfo info) {
            // Clearing first means a null info leaves the grid empty instead of showing the
            // previous group's items.
            items.clear();
            if (info == null) {
                itemAdapter.notifyDataSetChanged();
                return;
            }

            // Each flag is a nullable Boolean, so null is checked before unboxing and counts as
            // not required. Items are appended in a fixed order: car, identity, mobile, video,
            // voice, work. A group requiring identity and work therefore shows exactly those two,
            // identity first.
            if (info.getAuthCar() != null && info.getAuthCar()) {
                items.add(new JoinItem("汽车认证", R.drawable.icon_car_s));
            }
            if (info.getAuthId() != null && info.getAuthId()) {
                items.add(new JoinItem("身份认证", R.drawable.icon_zhima_s));
            }
            if (info.getAuthMobile() != null && info.getAuthMobile()) {
                items.add(new JoinItem("手机认证", R.drawable.icon_mobile_s));
            }
            if (info.getAuthVideo() != null && info.getAuthVideo()) {
                items.add(new JoinItem("视频认证", R.drawable.icon_video_s));
            }
            if (info.getAuthVoice() != null && info.getAuthVoice()) {
                items.add(new JoinItem("声音认证", R.drawable.icon_audio_s));
            }
            if (info.getAuthWork() != null && info.getAuthWork()) {
                items.add(new JoinItem("工作认证", R.drawable.icon_work_s));
            }

            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the group's comma-separated tag string as one grid cell per tag.
     */
    static class TagsViewHolder extends ViewHolder {
        private final PriorityMeasureGridView gridView;
        private List<String> tags;
        private TagAdapter tagAdapter;

        public TagsViewHolder(View rootView) {
            super(rootView);
            gridView = (PriorityMeasureGridView) rootView.findViewById(R.id.priorityGridView);
            gridView.setPriority(true);

            tags = new ArrayList<>();
            tagAdapter = new TagAdapter(rootView.getContext(), tags);
            gridView.setAdapter(tagAdapter);
        }

        public void bindTags(GroupInfo info) {
            tags.clear();
            // A null info, a null tag string or an empty one all yield an empty grid.
            if (info == null || info.getGroupTags() == null || "".equals(info.getGroupTags())) {
                tagAdapter.notifyDataSetChanged();
            } else {
                // Empty pieces are skipped: ",a,,b," splits to "", "a", "", "b" and yields the
                // tags a and b.
                for (String groupTag : info.getGroupTags().split(",")) {
                    if (groupTag != null && !"".equals(groupTag)) {
                        tags.add(groupTag);
                    }
                }
                tagAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * One join condition: its label and the drawable resource id of its icon.
     */
    private static class JoinItem {
        String text;
        int iconRes;

        public JoinItem(String text, int iconRes) {
            this.text = text;
            this.iconRes = iconRes;
        }
    }

    private static class JoinItemAdapter extends ViewHolderAdapter<JoinItem> {
        public JoinItemAdapter(Context context, List<JoinItem> items) {
            super(context, items);
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_join_item, parent, false);
            return new JoinItemViewHolder(view);
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position) {
            JoinItemViewHolder viewHolder = (JoinItemViewHolder) holder;
            JoinItem item = getItem(position);

            // The icon is placed above the label as the top compound drawable, at its intrinsic
            // size.
            viewHolder.joinText.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
            viewHolder.joinText.setText(item.text);
        }
    }

    private static class JoinItemViewHolder extends ViewHolder {
        final TextView joinText;

        public JoinItemViewHolder(View rootView) {
            super(rootView);

            joinText = (TextView) rootView.findViewById(R.id.group_joinCondition_tv);
        }
    }

    /**
     * Plain string cells for the tags row, over the holder's tags list that bindTags refills.
     */
    private static class TagAdapter extends ViewHolderAdapter<String> {
        public TagAdapter(Context context, List<String> items) {
            super(context, items);
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.group_detail_tag_item, parent, false);
            return new TagViewHolder(view);
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int position) {
            String tag = getItem(position);
            TagViewHolder viewHolder = (TagViewHolder) holder;
            viewHolder.tagText.setText(tag);
        }
    }

    private static class TagViewHolder extends ViewHolder {
        TextView tagText;

        public TagViewHolder(View rootView) {
            super(rootView);

            tagText = (TextView) rootView.findViewById(R.id.group_tag_tv);
        }
    }
}
