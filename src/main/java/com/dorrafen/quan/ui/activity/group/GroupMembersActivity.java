package com.dorrafen.quan.ui.activity.group;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.ui.fragment.GroupMemberFragment;
import com.dorrafen.quan.util.GroupPermissions;
import com.dorrafen.quan.util.UserHelper;

/**
 * A group's members, opened with "groupDetail". An admin removes a member with a long press.
 */
public class GroupMembersActivity extends BaseActivity implements GroupMemberFragment.GroupMemberLongClickListener {

    private GroupDetail groupDetail;
    private GroupMemberFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content1_activity);
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        fragment = GroupMemberFragment.newInstance(groupDetail.getGroup().getId());
        if (GroupPermissions.isGroupAdmin(groupDetail)) {
            fragment.setMemberLongClickListener(this);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.content_fl, fragment).commit();
    }

    @Override
    public boolean onMemberLongClick(final GroupMember member) {
        if (member.getId() == null || member.getId().equals(groupDetail.getGroup_member().getId())) {
            return false;
        }
        new AlertDialog.Builder(this)
                .setMessage("是否将 " + member.getNickName() + " 移出圈子？")
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getAppComponent().getGroupApi().exitGroup(member.getId(), UserHelper.getUserId(), UserHelper.getToken())
                                .compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(getContext()))
                                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                                    @Override
                                    public void onNext(ResponseData<Object> responseData) {
                                        if (ResponseDataUtils.isSuccess(responseData)) {
                                            fragment.removeMember(member);
                                        }
                                    }
                                });
                    }
                })
                .show();
        return true;
    }
}
