package com.dorrafen.quan.ui.activity.group;

import android.location.Location;
import android.os.Bundle;

import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.ui.fragment.NearbyMemberFragment;

/**
 * Members near the user, opened with "groupDetail" and the user's "location".
 */
public class GroupNearMembersActivity extends BaseActivity {

    /**
     * Search radius in metres.
     */
    private static final String DISTANCE = "5000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content1_activity);
        GroupDetail groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        Location location = getIntent().getParcelableExtra("location");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_fl, NearbyMemberFragment.newInstance(groupDetail.getGroup().getId(), location, DISTANCE))
                .commit();
    }
}
