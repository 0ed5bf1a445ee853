/*
 * Shows the campaigns of one group as a single-page list and lets a member vote for one. The group
 * detail is passed in the fragment arguments and read back in onCreate. It is then used to fetch
 * the campaigns and to compute the flag handed to the adapter. When the adapter reports a
 * selection, a vote request is sent; on success the campaign's count is raised locally and the
 * list is redrawn, without reloading from the server.
 */
package com.dorrafen.quan.ui.fragment;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.adapter.GroupCampaignAdapter;
import com.dorrafen.quan.fragment.ListFragment;
import com.dorrafen.quan.model.GroupCampaign;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.util.GroupPermissions;
import com.dorrafen.quan.util.UserHelper;

import java.util.List;

import rx.Observable;

public class GroupCampaignVoteFragment extends ListFragment<GroupCampaign> implements GroupCampaignAdapter.OnCampaignSelectedListener {
    private GroupCampaignAdapter adapter;
    private GroupDetail groupDetail;

    public static GroupCampaignVoteFragment newInstance(GroupDetail groupDetail) {
        // Failing here keeps a null groupDetail out of onCreate, since queryData dereferences it
        // without a check.
        if (groupDetail == null) {
            throw new IllegalArgumentException("groupDetail 不能为空");
        }
        Bundle args = new Bundle();
        args.putSerializable("groupDetail", groupDetail);
        GroupCampaignVoteFragment fragment = new GroupCampaignVoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseAdapter createAdapter(List<GroupCampaign> list) {
        // The flag is true unless GroupPermissions treats the current user as the detail's
        // creator. The adapter is kept in a field so the vote callback can redraw it.
        this.adapter = new GroupCampaignAdapter(getActivity(), !GroupPermissions.isDetailCreator(this.groupDetail), list);
        this.adapter.setListener(this);
        return this.adapter;
    }

    @Override
    public Observable queryData(int pageNo, int pageSize) {
        String userId = UserHelper.getUserId();
        String token = UserHelper.getToken();
        // groupDetail is assigned in onCreate, which runs before the refresh started in
        // onActivityCreated. pageNo and pageSize are not passed on, matching the disabled
        // load-more.
        String groupId = this.groupDetail.getGroup().getId();
        return getAppComponent().getGroupApi().getCampaigns(groupId, userId, token);
    }

    @Override
    public void onCampaignSelected(final GroupCampaign campaign) {
        // If any of these parts is missing, the selection does nothing and no request is sent.
        if (campaign != null && this.groupDetail != null && this.groupDetail.getGroup() != null && this.groupDetail.getGroup_member() != null) {
            String groupId = this.groupDetail.getGroup().getId();
            String toGroupMemberId = campaign.getGroupMemberId();
            String voteGroupMemberId = this.groupDetail.getGroup_member().getId();
            String userId = UserHelper.getUserId();
            String token = UserHelper.getToken();
            getAppComponent().getGroupApi().voteCampaign(groupId, toGroupMemberId, voteGroupMemberId, userId, token).compose(ResponseTransformers.applyRequestHandling(getActivity())).subscribe(new EmptySubscriber<ResponseData<Object>>() {
                @Override
                public void onNext(ResponseData<Object> objectResponseData) {
                    super.onNext(objectResponseData);
                    ToastUtils.showToast("投票成功");
                    // Raised once per successful response, for example from 4 to 5, without
                    // refetching the list.
                    campaign.setVoteriting(campaign.getVoteriting() + 1);
                    // adapter is assigned only in createAdapter; this check covers a response that
                    // arrives while it is still null.
                    if (GroupCampaignVoteFragment.this.adapter != null) {
                        GroupCampaignVoteFragment.this.adapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Load-more is turned off before the first refresh because the campaign request takes no
        // paging arguments.
        setLoadMoreEnabled(false);
        onRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.groupDetail = (GroupDetail) getArguments().getSerializable("groupDetail");
    }
}
