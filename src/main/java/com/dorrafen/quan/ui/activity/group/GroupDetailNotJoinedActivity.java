package com.dorrafen.quan.ui.activity.group;

import android.os.Bundle;
import android.widget.Button;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.ui.fragment.GroupNotJoinedFragment;

/**
 * Preview of a group the user has not joined, opened with "groupDetail" or "groupId". The apply
 * button opens the application form once the group's detail is known.
 */
public class GroupDetailNotJoinedActivity extends BaseActivity {

    private GroupDetail groupDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_detail_not_joined_activity);
        GroupDetail detail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        GroupNotJoinedFragment fragment = detail != null ? GroupNotJoinedFragment.newInstance(detail)
                : GroupNotJoinedFragment.newInstanceById(getIntent().getStringExtra("groupId"));
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commit();

        Button applyButton = (Button) findViewById(R.id.action_apply_btn);
        applyButton.setOnClickListener(new LoggingClickListener("GroupDetailNotJoinedActivity") {
            @Override
            public void onClickAction() {
                if (groupDetail != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupDetail", groupDetail);
                    ActivityLauncher.startActivity(getContext(), GroupMemberInfo1Activity.class, bundle);
                }
            }
        });
    }

    /**
     * Called by the hosted fragment once the group's detail is loaded.
     */
    public void setGroupDetail(GroupDetail groupDetail) {
        this.groupDetail = groupDetail;
        if (groupDetail != null && groupDetail.getGroup() != null) {
            setTitle(groupDetail.getGroup().getGroupName());
        }
    }

    public void updateGroupDetail(GroupDetail groupDetail) {
        setGroupDetail(groupDetail);
    }
}
