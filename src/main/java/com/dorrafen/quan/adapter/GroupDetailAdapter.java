/*
 * Renders group detail cards: the group name with its member count, the description, a grid of
 * comma-separated tags, membership prices, authentication requirements, the owner, and an apply
 * button. The outer adapter hands each item and the current listener to
 * GroupDetailViewHolder.bind, which does all the work. Each card's tag grid gets its own
 * GroupTagAdapter, created on the first bind and reused after that; bind empties and refills its
 * tag list every time. The apply button is live only when the current user is neither the owner
 * nor marked as joined.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.PriorityMeasureGridView;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.util.UserHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupDetailAdapter extends ViewHolderAdapter<GroupDetail> {

    /**
     * Read when a row is bound and captured by that row's click handler, so changing it only
     * affects rows bound afterwards.
     */
    private OnApplyClickListener listener;

    public GroupDetailAdapter(Context context, List<GroupDetail> items) {
        super(context, items);
    }


    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.group_detail1_item, parent, false);
        return new GroupDetailViewHolder(v);
    }

    public OnApplyClickListener getListener() {
        return listener;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int pos) {

        GroupDetail detail = getItem(pos);
        GroupDetailViewHolder gHolder = (GroupDetailViewHolder) holder;
        gHolder.bind(detail, getListener());
    }

    public void setListener(OnApplyClickListener listener) {
        this.listener = listener;
    }

    /**
     * Called with the whole GroupDetail of the card whose apply button was tapped.
     */
    public interface OnApplyClickListener {
        void onApplyClick(GroupDetail groupDetail);
    }

    /**
     * Holds the single text view of one tag cell.
     */
    static class TagViewHolder extends ViewHolder {
        private final TextView titleView;

        public TagViewHolder(View v) {
            super(v);
            titleView = (TextView) v.findViewById(R.id.text1);
        }
    }

    /**
     * Shows each tag string as one text cell; the card's view holder changes its list directly.
     */
    static class GroupTagAdapter extends ViewHolderAdapter<String> {

        /**
         * This is the same list given to the constructor; bind clears and refills it through
         * getTags before notifying.
         */
        private List<String> tags;

        public GroupTagAdapter(Context context, List<String> items) {
            super(context, items);
            this.tags = items;
        }

        @Override
        public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.group_detail1_tag_item, parent, false);
            return new TagViewHolder(v);
        }

        public List<String> getTags() {
            return tags;
        }

        @Override
        public void bindViewHolder(ViewHolder holder, int pos) {
            TagViewHolder tHolder = (TagViewHolder) holder;
            String tag = getItem(pos);
            tHolder.titleView.setText(tag);

        }
    }

    /**
     * Holds every view of a detail card, found once at inflate time, and fills them from a
     * GroupDetail in bind.
     */
    static class GroupDetailViewHolder extends ViewHolder {

        private final PriorityMeasureGridView tagGrid;
        private final TextView certView;
        private final TextView workView;
        private final TextView mobileView;
        private final TextView carView;
        private final TextView zhimaView;
        private final TextView vipMonthView;
        private final TextView vipQuarterView;
        private final TextView vipYearView;
        private final TextView vipForeverView;
        private final TextView ownerNameView;
        private final SimpleDraweeView ownerAvatarView;
        private final SimpleDraweeView iconView;
        private final TextView applyView;
        private final TextView nameView;
        private final TextView descView;

        public GroupDetailViewHolder(View rootView) {
            super(rootView);
            tagGrid = (PriorityMeasureGridView) rootView.findViewById(R.id.priorityGridView);
            certView = (TextView) rootView.findViewById(R.id.topic_memberCert_tv);
            workView = (TextView) rootView.findViewById(R.id.topic_memberWork_tv);
            mobileView = (TextView) rootView.findViewById(R.id.topic_memberMobile_tv);
            carView = (TextView) rootView.findViewById(R.id.topic_memberCar_tv);
            zhimaView = (TextView) rootView.findViewById(R.id.topic_memberZhima_tv);
            vipMonthView = (TextView) rootView.findViewById(R.id.group_vipMonth_tv);
            vipQuarterView = (TextView) rootView.findViewById(R.id.group_vipQuarter_tv);
            vipYearView = (TextView) rootView.findViewById(R.id.group_vipYear_tv);
            vipForeverView = (TextView) rootView.findViewById(R.id.group_vipForever_tv);
            ownerNameView = (TextView) rootView.findViewById(R.id.group_ownerName_tv);
            ownerAvatarView = (SimpleDraweeView) rootView.findViewById(R.id.group_ownerAvatar_iv);
            iconView = (SimpleDraweeView) rootView.findViewById(R.id.group_icon_iv);
            applyView = (TextView) rootView.findViewById(R.id.group_apply_tv);
            nameView = (TextView) rootView.findViewById(R.id.group_name_tv);
            descView = (TextView) rootView.findViewById(R.id.group_describe_tv);
        }

        /**
         * On each path, every view is given a value or hidden, because holders are recycled and an
         * untouched view would show another card's data. The listener arrives as a parameter, so
         * the apply handler keeps it until the next bind.
         */
        public void bind(final GroupDetail detail, final OnApplyClickListener listener) {
            GroupInfo group = detail.getGroup();
            GroupMember quanzhu = detail.getQuanzhu();
            // With no group, the texts and icon are cleared and every optional section is hidden;
            // the owner and apply button are still handled below.
            if (group == null) {
                nameView.setText("");
                iconView.setImageURI("");
                descView.setText("");
                descView.setVisibility(View.GONE);
                tagGrid.setVisibility(View.GONE);
                vipForeverView.setVisibility(View.GONE);
                vipYearView.setVisibility(View.GONE);
                vipQuarterView.setVisibility(View.GONE);
                vipMonthView.setVisibility(View.GONE);
                zhimaView.setVisibility(View.GONE);
                carView.setVisibility(View.GONE);
                mobileView.setVisibility(View.GONE);
                workView.setVisibility(View.GONE);
                certView.setVisibility(View.GONE);
            } else {
                // For a group named Cars with 120 total members, this shows Cars(120+人).
                nameView.setText(group.getGroupName() + "(" + detail.getTotalmembers() + "+人)");
                // A null or empty description hides the line instead of leaving a blank gap.
                if (group.getGroupDesc() != null && !"".equals(group.getGroupDesc())) {
                    descView.setText(group.getGroupDesc());
                    descView.setVisibility(View.VISIBLE);
                } else {
                    descView.setText("");
                    descView.setVisibility(View.GONE);
                }

                iconView.setImageURI(group.getGroupImg());
                tagGrid.setVisibility(View.VISIBLE);
                String groupTags = group.getGroupTags();
                // The cast relies on the grid only ever holding a GroupTagAdapter set by this
                // code.
                GroupTagAdapter tagAdapter = (GroupTagAdapter) tagGrid.getAdapter();
                // Created once per holder and reused after that; setPriority is only called at
                // that time.
                if (tagAdapter == null) {
                    ArrayList<String> tags = new ArrayList<String>();
                    tagAdapter = new GroupTagAdapter(getRootView().getContext(), tags);
                    tagGrid.setPriority(true);
                    tagGrid.setAdapter(tagAdapter);

                }
                // Cleared on every bind so tags from a previously shown card never remain.
                tagAdapter.getTags().clear();
                if (groupTags != null && !"".equals(groupTags)) {
                    // Tags are split on commas with no trimming: a,b gives two tags, a,,b keeps an
                    // empty middle tag, and a trailing comma adds nothing.
                    String[] tagArray = groupTags.split(",");
                    tagAdapter.getTags().addAll(Arrays.asList(tagArray));
                }
                tagAdapter.notifyDataSetChanged();
                // An empty tag list hides the grid, even though it was made visible above.
                if (tagAdapter.getCount() <= 0) {
                    tagGrid.setVisibility(View.GONE);
                }
                // Each price row is hidden when its value is null or zero; otherwise it shows the
                // amount from MoneyUtils.formatFen followed by its period.
                if (group.getForeverPrice() == null || group.getForeverPrice() == 0) {
                    vipForeverView.setVisibility(View.GONE);
                } else {
                    vipForeverView.setVisibility(View.VISIBLE);
                    vipForeverView.setText(String.format("%s/永久", MoneyUtils.formatFen(group.getForeverPrice())));
                }

                if (group.getYearPrice() == null || group.getYearPrice() == 0) {
                    vipYearView.setVisibility(View.GONE);
                } else {
                    vipYearView.setVisibility(View.VISIBLE);
                    vipYearView.setText(String.format("%s/年", MoneyUtils.formatFen(group.getYearPrice())));

                }

                if (group.getQtOfyearPrice() == null || group.getQtOfyearPrice() == 0) {
                    vipQuarterView.setVisibility(View.GONE);
                } else {
                    vipQuarterView.setVisibility(View.VISIBLE);
                    vipQuarterView.setText(String.format("%s/季度", MoneyUtils.formatFen(group.getQtOfyearPrice())));

                }

                if (group.getMouthPrice() == null || group.getMouthPrice() == 0) {
                    vipMonthView.setVisibility(View.GONE);
                } else {
                    vipMonthView.setVisibility(View.VISIBLE);
                    vipMonthView.setText(String.format("%s/月", MoneyUtils.formatFen(group.getMouthPrice())));
                }

                // The zhima requirement works the same way and shows the number with a 分 suffix,
                // such as 600分.
                if (group.getAuthZhima() == null || group.getAuthZhima() == 0) {
                    zhimaView.setVisibility(View.GONE);
                } else {
                    zhimaView.setVisibility(View.VISIBLE);
                    zhimaView.setText(group.getAuthZhima()+"分");

                }

                // A null flag counts as false, so only an explicit true shows the requirement.
                carView.setVisibility((group.getAuthCar() != null && group.getAuthCar()) ? View.VISIBLE : View.GONE);

                mobileView.setVisibility((group.getAuthMobile() != null && group.getAuthMobile()) ? View.VISIBLE : View.GONE);

                workView.setVisibility((group.getAuthWork() != null && group.getAuthWork()) ? View.VISIBLE : View.GONE);

                certView.setVisibility((group.getAuthId() != null && group.getAuthId()) ? View.VISIBLE : View.GONE);

            }


            // The owner is cleared when missing, so a recycled card keeps no previous owner.
            if (quanzhu == null) {
                ownerAvatarView.setImageURI("");
                ownerNameView.setText("");
            } else {
                ownerAvatarView.setImageURI(quanzhu.getHeadImg());
                ownerNameView.setText(quanzhu.getNickName());

            }
            // Starts false, and only the two checks below can set it; it decides the button state.
            boolean joined = false;

            // the group owner counts as already joined
            if (quanzhu != null && quanzhu.getUserid() != null &&
                    quanzhu.getUserid().equals(UserHelper.getUserId())) {
                joined = true;
            } else if (detail.getIsjoin() != null && detail.getIsjoin()) {
                joined = true;
            }

            // When not joined, the button is enabled, and a new handler forwards this card's
            // detail to the listener captured by bind; with no listener, the tap does nothing.
            if (!joined) {
                applyView.setEnabled(true);
                applyView.setText("申请加入");
                applyView.setOnClickListener(new LoggingClickListener("GroupDetail1Adapter") {
                    @Override
                    public void onClickAction() {
                        if (listener != null) {
                            listener.onApplyClick(detail);
                        }
                    }
                });

            } else {
                // When joined, the button is disabled and its handler is also removed, so a
                // recycled view does not keep one that points at another card.
                applyView.setEnabled(false);
                applyView.setText("已加入");
                applyView.setOnClickListener(null);
            }
        }
    }
}
