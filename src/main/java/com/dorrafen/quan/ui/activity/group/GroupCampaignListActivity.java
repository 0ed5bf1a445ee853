/*
 * Shows the campaign vote list of one group in a GroupCampaignVoteFragment and lets a member open
 * GroupCampaignActivity to stand. The GroupDetail extra must carry a non-empty group ID, or the
 * screen closes before any layout is set. A CampaignEvent, posted after a campaign is submitted,
 * makes the fragment refresh. For that, the activity registers with EventBus once it is set up and
 * unregisters in onDestroy.
 */
package com.dorrafen.quan.ui.activity.group;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.CampaignEvent;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.ui.fragment.GroupCampaignVoteFragment;
import com.dorrafen.quan.util.GroupPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class GroupCampaignListActivity extends BaseActivity {

    private String groupId;
    private GroupDetail groupDetail;
    private GroupCampaignVoteFragment voteFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        // A null or empty group ID ends the screen here, so registration and the fragment are
        // skipped.
        if (groupDetail == null || groupDetail.getGroup() == null || groupDetail.getGroup().getId() == null
                || "".equals(groupDetail.getGroup().getId())) {
            finish();
            return;
        }
        groupId = groupDetail.getGroup().getId();
        setContentView(R.layout.content1_activity);
        voteFragment = GroupCampaignVoteFragment.newInstance(groupDetail);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content_fl, voteFragment);
        transaction.commit();
        // Registration happens only on the success path, after the fragment has been created.
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_campaign, menu);
        // The campaign item is shown only to a member who is not the group's creator.
        menu.findItem(R.id.action_campaign).setVisible(
                !GroupPermissions.isDetailCreator(groupDetail)
                        && groupDetail.getGroup_member() != null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(CampaignEvent event) {
        // Refreshes the list in place when a campaign is submitted from GroupCampaignActivity.
        if(voteFragment != null) {
            voteFragment.onRefresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_campaign:
                Bundle bundle = new Bundle();
                // The same detail is passed on because GroupCampaignActivity closes itself unless
                // the group and member are present.
                bundle.putSerializable("groupDetail", groupDetail);
                ActivityLauncher.startActivity(getContext(), GroupCampaignActivity.class, bundle);
                break;

            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }
}
