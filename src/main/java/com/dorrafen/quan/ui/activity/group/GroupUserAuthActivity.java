/*
 * Hosts two GroupUserAuthFragment instances built from the GroupDetail extra, one created with the
 * flag true and one with false, each placed in its own container. Without the extra the activity
 * finishes before inflating its layout.
 */
package com.dorrafen.quan.ui.activity.group;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.ui.fragment.GroupUserAuthFragment;

public class GroupUserAuthActivity extends BaseActivity {

    private GroupDetail groupDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        if (groupDetail == null) {
            finish();
        } else {
            setContentView(R.layout.group_user_auth_activity);

            GroupUserAuthFragment requiredFragment = GroupUserAuthFragment.newInstance(groupDetail, true);

            GroupUserAuthFragment optionalFragment = GroupUserAuthFragment.newInstance(groupDetail, false);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            // Both replacements belong to one transaction, so the two containers are filled
            // together when it commits.
            transaction.replace(R.id.group_content_fl, requiredFragment);
            transaction.replace(R.id.group_content1_fl, optionalFragment);

            transaction.commit();

        }
    }
}
