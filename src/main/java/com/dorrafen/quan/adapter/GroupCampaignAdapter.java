/*
 * Renders a group's campaign entries as rows showing the candidate's avatar, nickname, slogan,
 * vote count, share of all votes, and a badge for each authentication they hold. The share is
 * recomputed on each bind by summing votes over every item. A vote icon, shown or hidden by a flag
 * set at construction, forwards taps to an optional OnCampaignSelectedListener.
 */
package com.dorrafen.quan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.adapter.ViewHolderAdapter;
import com.dorrafen.quan.R;
import com.dorrafen.quan.model.GroupCampaign;

import java.util.List;

public class GroupCampaignAdapter extends ViewHolderAdapter<GroupCampaign> {
    private boolean showVote;
    private OnCampaignSelectedListener listener;

    public GroupCampaignAdapter(Context context, boolean showVote, List<GroupCampaign> items) {
        super(context, items);
        this.showVote = showVote;
    }

    /**
     * Returns this item's votes as a whole percentage of all items' votes, rounded down. With
     * votes 3, 5 and 2 the sum is 10, so 3 gives 30. With 1, 1 and 1 each gets 33, so shares can
     * total less than 100. With no items it returns 100, and when all votes are zero, 0f/0 is NaN,
     * which the int cast turns into 0.
     */
    private int getVotePercent(int voteriting) {
        int sum = 100;
        if (getCount() > 0) {
            sum = 0;
            for (int i = 0; i < getCount(); ++i) {
                GroupCampaign item = getItem(i);
                sum += item.getVoteriting();
            }

            sum = (int) Math.floor((1f * voteriting / sum) * 100);
        }

        return sum;
    }

    /**
     * Treats a null flag as false, so only an explicit true makes a badge visible.
     */
    private int visibilityOf(Boolean flag) {
        return flag != null && flag ? View.VISIBLE : View.GONE;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.group_campaign_item, parent, false);
        return new GroupCampaignViewHolder(view);
    }

    public OnCampaignSelectedListener getListener() {
        return listener;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int pos) {

        final GroupCampaign campaign = getItem(pos);
        GroupCampaignViewHolder gHolder = (GroupCampaignViewHolder) holder;

        gHolder.avatarView.setImageURI(campaign.getHeadImg());
        gHolder.nameView.setText(campaign.getNickname());
        gHolder.ageView.setText("1");
        gHolder.descView.setText(campaign.getCampSlogan());


        gHolder.voteView.setText(String.valueOf(campaign.getVoteriting()));
        // Every item is summed on each bind, so binding all rows takes time that grows with the
        // square of the item count.
        gHolder.votePercentView.setText(getVotePercent(campaign.getVoteriting()) + "%");

        // The zhima badge depends only on the field being non-null; the other badges need a true
        // flag.
        gHolder.zhimaIcon.setVisibility(campaign.getAuthZhima() != null ? View.VISIBLE : View.GONE);
        gHolder.voiceIcon.setVisibility(visibilityOf(campaign.getAuthVoice()));
        gHolder.videoIcon.setVisibility(visibilityOf(campaign.getAuthVideo()));
        gHolder.mobileIcon.setVisibility(visibilityOf(campaign.getAuthMobile()));
        gHolder.certIcon.setVisibility(visibilityOf(campaign.getAuthId()));
        gHolder.carIcon.setVisibility(visibilityOf(campaign.getAuthCar()));
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between the two modes.
        gHolder.voteIcon.setVisibility(showVote ? View.VISIBLE : View.INVISIBLE);


        // The listener is fetched at click time, so one set after binding still receives taps;
        // with none set, the tap is ignored.
        gHolder.voteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    getListener().onCampaignSelected(campaign);
                }
            }
        });

    }

    public void setListener(OnCampaignSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the campaign whose vote icon was tapped.
     */
    public interface OnCampaignSelectedListener {
        void onCampaignSelected(GroupCampaign campaign);
    }

    /**
     * Looks up every row view once, when the row is inflated, so that binds only set values.
     */
    static class GroupCampaignViewHolder extends ViewHolder {

        private final TextView votePercentView;
        private final TextView voteView;
        private final TextView descView;
        private final TextView ageView;
        private final TextView nameView;
        private final ImageView zhimaIcon;
        private final ImageView voiceIcon;
        private final ImageView vipIcon;
        private final ImageView videoIcon;
        private final ImageView mobileIcon;
        private final ImageView certIcon;
        private final ImageView carIcon;
        private final SimpleDraweeView avatarView;
        private final ImageView voteIcon;

        public GroupCampaignViewHolder(View rootView) {
            super(rootView);
            votePercentView = (TextView) rootView.findViewById(R.id.group_member_votePercent_tv);
            voteView = (TextView) rootView.findViewById(R.id.group_member_vote_tv);
            descView = (TextView) rootView.findViewById(R.id.group_member_desc_tv);
            ageView = (TextView) rootView.findViewById(R.id.group_member_age_tv);
            nameView = (TextView) rootView.findViewById(R.id.group_member_name_tv);
            zhimaIcon = (ImageView) rootView.findViewById(R.id.group_member_zhima_iv);
            voiceIcon = (ImageView) rootView.findViewById(R.id.group_member_voice_iv);
            vipIcon = (ImageView) rootView.findViewById(R.id.group_member_vip_iv);
            videoIcon = (ImageView) rootView.findViewById(R.id.group_member_video_iv);
            mobileIcon = (ImageView) rootView.findViewById(R.id.group_member_mobile_iv);
            certIcon = (ImageView) rootView.findViewById(R.id.group_member_cert_iv);
            carIcon = (ImageView) rootView.findViewById(R.id.group_member_car_iv);

            voteIcon = (ImageView) rootView.findViewById(R.id.group_member_vote_iv);

            avatarView = (SimpleDraweeView) rootView.findViewById(R.id.group_member_avatar_iv);
        }
    }
}
