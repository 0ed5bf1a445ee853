/*
 * Member-side settings hub for one group, driven by a GroupDetail extra that must contain a group
 * and a member record. onCreate builds a LocationHelper and wires each row: info, members, own
 * settings and notifications open other screens with the current groupDetail; invite fetches an
 * invite and shares it; nearby members asks for confirmation, then requests a location; exit
 * confirms, then leaves the group. Permission and activity results are forwarded to the
 * LocationHelper, which reports back through onLocation. onResume refreshes groupDetail from the
 * server so later clicks pass the newest copy.
 */
package com.dorrafen.quan.ui.activity.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.util.GroupPermissions;
import com.dorrafen.quan.util.ShareUtils;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.media.LocationHelper;
import com.dorrafen.quan.model.ExitGroupEvent;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupMemberInvite;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

/**
 * 群成员设置 - 主界面
 */
public class GroupUserSettingActivity extends BaseActivity implements LocationHelper.LocationCallback, EasyPermissions.PermissionCallbacks {

    /**
     * Current group and membership data; replaced in onResume by the server copy and passed as the
     * "groupDetail" extra to every screen opened from here.
     */
    private GroupDetail groupDetail;


    private TextView infoView;

    private TextView inviteView;

    private TextView nearMemberView;

    private TextView membersView;

    private TextView selfSettingView;

    private TextView notificationView;

    private Button exitButton;

    /**
     * Uses the membership record's id, not the user id, to say what to remove. On success it posts
     * ExitGroupEvent on the default EventBus so subscribers elsewhere can react, then closes this
     * screen.
     */
    private void exitGroup() {
        String id = groupDetail.getGroup_member().getId();
        String user_id = UserHelper.getUserId();
        String access_token = UserHelper.getAccessToken();
        getAppComponent().getGroupApi().exitGroup(id, user_id, access_token)
                .compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(asContext()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> objectResponseData) {
                        super.onNext(objectResponseData);
                        // 退出群成功
                        EventBus.getDefault().post(new ExitGroupEvent());
                        finish();
                    }
                });
    }

    /**
     * Asks the server for an invite issued by this member for this group, then hands the returned
     * GroupMemberInvite, together with groupDetail, to ShareUtils for sharing.
     */
    private void inviteMember() {
        final String group_id = groupDetail.getGroup().getId();
        final String inviter_member_id = groupDetail.getGroup_member().getId();
        String user_id = UserHelper.getUserId();
        String access_token = UserHelper.getAccessToken();
        getAppComponent().getGroupApi().inviteMember(group_id, inviter_member_id, user_id, access_token)
                .compose(ResponseTransformers.<ResponseData<GroupMemberInvite>>applyRequestHandling(asContext()))
                .subscribe(new EmptySubscriber<ResponseData<GroupMemberInvite>>() {
                    @Override
                    public void onNext(ResponseData<GroupMemberInvite> responseData) {
                        super.onNext(responseData);
                        ShareUtils.shareGroupInvite(asContext(), groupDetail, responseData.getData());
                    }
                });
    }


    /**
     * Created only after onCreate's checks pass, so every callback checks it for null before
     * forwarding.
     */
    LocationHelper locationHelper;

    /**
     * EasyPermissions callbacks are forwarded so the helper can continue or drop its pending
     * location request.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (locationHelper != null) {
            locationHelper.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onLocation(String addr, double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        Bundle bundle = new Bundle();
        bundle.putSerializable("groupDetail", groupDetail);
        bundle.putParcelable("location", location);
        ActivityLauncher.startActivity(asContext(), GroupNearMembersActivity.class, bundle);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (locationHelper != null) {
            locationHelper.onPermissionsDenied(requestCode, perms);
        }
    }

    /**
     * Every activity result is passed to the helper after super, whatever its requestCode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (locationHelper != null) {
            locationHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        // Both the group and the member record are read later (ids, invite, exit), so a detail
        // missing either ends the screen before any view is set up.
        if (groupDetail == null || groupDetail.getGroup() == null || groupDetail.getGroup_member() == null) {
            finish();
        } else {
            // initClient runs once here; the callback is attached only later, when the user
            // confirms the nearby-members dialog.
            locationHelper = new LocationHelper(this);
            locationHelper.initClient();

            setContentView(R.layout.group_user_setting_activity);

            exitButton = (Button) findViewById(R.id.action_exit_btn);
            notificationView = (TextView) findViewById(R.id.group_notificationSetting_tv);

            selfSettingView = (TextView) findViewById(R.id.group_selfSetting_tv);

            membersView = (TextView) findViewById(R.id.group_members_tv);

            nearMemberView = (TextView) findViewById(R.id.group_nearMember_tv);

            inviteView = (TextView) findViewById(R.id.group_invite_tv);

            infoView = (TextView) findViewById(R.id.group_info_tv);
            infoView.setOnClickListener(new LoggingClickListener("GroupUserSettingActivity") {
                @Override
                public void onClickAction() {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupDetail", groupDetail);
                    ActivityLauncher.startActivity(asContext(), GroupSettingActivity.class, bundle);
                }
            });

            inviteView.setOnClickListener(new LoggingClickListener("GroupUserSettingActivity") {
                @Override
                public void onClickAction() {
                    inviteMember();
                }
            });


            nearMemberView.setOnClickListener(new LoggingClickListener("GroupUserSettingActivity") {
                @Override
                public void onClickAction() {
                    // The dialog asks for consent first; location is requested only from the
                    // positive button.
                    new AlertDialog.Builder(asContext())
                            .setMessage("\u67e5\u770b\u9644\u8fd1\u7684\u5708\u53cb\u9700\u8981\u4f7f\u7528\u5b9a\u4f4d\u529f\u80fd\uff0c\u662f\u5426\u5f00\u542f\u5b9a\u4f4d\u5e76\u67e5\u770b\u9644\u4ef6\u7684\u5708\u53cb\uff1f")
                            .setNegativeButton(R.string.action_cancel, null)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Setting the callback right before requestLocation makes this
                                    // activity the receiver of onLocation.
                                    locationHelper.setCallback(GroupUserSettingActivity.this);
                                    locationHelper.requestLocation();

                                }
                            })
                            .show();


                }
            });

            membersView.setOnClickListener(new LoggingClickListener("GroupUserSettingActivity") {
                @Override
                public void onClickAction() {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupDetail", groupDetail);
                    ActivityLauncher.startActivity(asContext(), GroupMembersActivity.class, bundle);
                }
            });

            selfSettingView.setOnClickListener(new LoggingClickListener("GroupUserSettingActivity") {
                @Override
                public void onClickAction() {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupDetail", groupDetail);
                    ActivityLauncher.startActivity(asContext(), GroupMemberInfo1Activity.class, bundle);
                }
            });

            notificationView.setOnClickListener(new LoggingClickListener("GroupUserSettingActivity") {
                @Override
                public void onClickAction() {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupDetail", groupDetail);
                    ActivityLauncher.startActivity(asContext(), GroupUserNotificationSettingActivity.class, bundle);
                }
            });

            exitButton.setOnClickListener(new LoggingClickListener("GroupUserSettingActivity") {
                @Override
                public void onClickAction() {
                    // Exit goes through a confirmation dialog; cancel just closes the dialog and
                    // nothing is sent.
                    new AlertDialog.Builder(asContext())
                            .setMessage("\u662f\u5426\u786e\u8ba4\u9000\u51fa\u5708\u5b50?(\u9000\u51fa\u540e\uff0c\u4f60\u53d1\u5e03\u6240\u6709\u7684\u52a8\u6001\uff0c\u8bc4\u8bba\u90fd\u4f1a\u88ab\u5220\u9664\uff01\u5982\u679c\u662f\u6536\u8d39\u5708\u5b50\uff0c\u91cd\u65b0\u52a0\u5165\u9700\u91cd\u65b0\u4ed8\u8d39\uff01)")
                            .setNegativeButton(R.string.action_cancel, null)
                            .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The dialog is dismissed before the request starts, and the
                                    // screen stays up until exitGroup's success calls finish.
                                    dialog.dismiss();
                                    exitGroup();
                                }
                            })
                            .show();
                }
            });

            // Creators never see the exit button. The check uses groupDetail as it was passed in
            // and is not repeated after onResume's refresh.
            exitButton.setVisibility(GroupPermissions.isDetailCreator(groupDetail) ? View.GONE : View.VISIBLE);

        }
    }

    /**
     * Stops location updates before the activity is torn down; the helper exists only if onCreate
     * got past its checks.
     */
    @Override
    protected void onDestroy() {
        if (locationHelper != null) {
            locationHelper.stopLocation();
        }
        super.onDestroy();
    }

    /**
     * Runtime permission results go to the helper after super so it can settle the request it
     * made.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (locationHelper != null) {
            locationHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs on every return to the screen, including the first one after onCreate, and fetches the
     * latest detail for the same group id. It reads groupDetail.getGroup(), which onCreate
     * checked; a finish() call inside onCreate keeps Android from reaching onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAppComponent().getGroupApi()
                .getGroupDetail(groupDetail.getGroup().getId(), UserHelper.getUserId(), UserHelper.getAccessToken())
                .compose(ResponseTransformers.<ResponseData<GroupDetail>>applyRequestHandling(asContext()))
                .subscribe(new EmptySubscriber<ResponseData<GroupDetail>>() {
                    @Override
                    public void onNext(ResponseData<GroupDetail> groupDetailResponseData) {
                        super.onNext(groupDetailResponseData);
                        // The field is replaced as a whole and no views are rebound from it; only
                        // the extras passed by later clicks change.
                        groupDetail = groupDetailResponseData.getData();
                    }
                });
    }
}
