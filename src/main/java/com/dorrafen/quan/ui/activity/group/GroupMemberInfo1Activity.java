/*
 * Screen where the current user sets up their profile in one group: avatar, nickname, intro, a
 * paid VIP tier, and which of their verified auths to show. onCreate reads a GroupDetail from the
 * intent and builds the editable GroupMember, either by copying the existing membership or, for a
 * non-member, by loading a random profile. Click handlers, child-screen results and avatar uploads
 * write into that shared groupMember. checkAuths then checks it against the group's required auths
 * and fills in the auth flags. After that, joinGroup (non-members) or the save menu item (members)
 * sends it to the group API.
 */
package com.dorrafen.quan.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.PriorityMeasureGridView;
import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.adapter.GroupAuthAdapter;
import com.dorrafen.quan.media.AvatarPicker;
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.TokenManager;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.util.UuidUtil;
import com.dorrafen.quan.model.GroupAuthItem;
import com.dorrafen.quan.model.GroupDetail;
import com.dorrafen.quan.model.GroupInfo;
import com.dorrafen.quan.model.GroupJoinEvent;
import com.dorrafen.quan.model.GroupMember;
import com.dorrafen.quan.model.GroupMemeberUpgradeEvent;
import com.dorrafen.quan.model.RandomUserInfo;
import com.dorrafen.quan.model.TokenModel;
import com.dorrafen.quan.model.UploadToken;
import com.dorrafen.quan.model.UserAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements AvatarPicker's listener and the EasyPermissions callbacks so that picking, permission
 * and lifecycle events all reach the one avatarPicker instance.
 */
public class GroupMemberInfo1Activity extends BaseActivity implements AvatarPicker.AvatarListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * Taken from the "groupDetail" intent extra. onCreate finishes the screen when it is null, so
     * every other method dereferences it without a check.
     */
    private GroupDetail groupDetail;
    /**
     * The request body sent on join or save. For a member it is a fresh copy of the stored
     * membership. For a non-member it stays null until bindUserInfo runs.
     */
    private GroupMember groupMember;
    private SimpleDraweeView avatarView;
    private LinearLayout avatarLayout;
    private TextView nickNameView;
    private LinearLayout nickNameLayout;
    private TextView introView;
    private LinearLayout introLayout;
    private ViewGroup vipContainer;
    private View foreverRow;
    private View foreverIcon;
    private TextView foreverText;
    private View yearRow;
    private TextView yearText;
    private View yearIcon;
    private View quarterRow;
    private TextView quarterText;
    private View quarterIcon;
    private View monthRow;
    private TextView monthText;
    private View monthIcon;
    /**
     * One of "F", "Y", "Q" or "M", set by the four tier rows. It stays null until a row is tapped,
     * and checkAuths requires it only when the group charges for membership.
     */
    private String vipLevel;
    private View requiredAuthLayout;
    private View optionalAuthLayout;
    private AvatarPicker avatarPicker;
    /**
     * Holds the uuid of the most recent avatar upload that succeeded.
     */
    private String uploadedAvatarKey;
    private PriorityMeasureGridView requiredAuthGrid;
    private PriorityMeasureGridView optionalAuthGrid;
    /**
     * Backing lists for the two auth grids. Their adapters are created in initAuthGrids, so both
     * lists are null until the cached auth fetch started in onCreate returns.
     */
    private List<GroupAuthItem> requiredAuthItems;
    private List<GroupAuthItem> optionalAuthItems;
    private GroupAuthAdapter requiredAdapter;
    private GroupAuthAdapter optionalAdapter;
    private Button applyButton;


    /**
     * Builds a brand new groupMember on every call. A refresh from the menu therefore discards any
     * nickname, intro or avatar the user set earlier. A null profile leaves both the views and
     * groupMember unchanged.
     */
    private void bindUserInfo(RandomUserInfo randomUserInfo) {
        if (randomUserInfo != null) {
            avatarView.setImageURI(randomUserInfo.getAvater());
            nickNameView.setText(randomUserInfo.getNickname());
            introView.setText(randomUserInfo.getNote());
            groupMember = new GroupMember();
            groupMember.setGroupId(groupDetail.getGroup().getId());
            groupMember.setUserid(UserHelper.getUserId());
            groupMember.setNickName(randomUserInfo.getNickname());
            groupMember.setHeadImg(randomUserInfo.getAvater());
            groupMember.setMyIntro(randomUserInfo.getNote());
        }
    }

    /**
     * Returns true when submission must stop, after showing a toast. Returns false once
     * groupMember holds the auth flags, the VIP level and the token. Throws on a null auth and on
     * a too-low sesame score; both callers catch the exception and toast its message.
     */
    private boolean checkAuths(UserAuth userAuth) {
        if (userAuth == null) {
            throw new IllegalArgumentException("获取用户认证失败");
        }
        // Required auths are checked in the fixed order car, work, voice, video, mobile, id,
        // sesame, and only the first one missing is reported.
        boolean rejected;
        GroupInfo groupInfo = groupDetail.getGroup();
        // The group's auth flags are Boolean wrappers. A null flag means not required, and the
        // null check must come first or unboxing would throw.
        if (groupInfo.getAuthCar() != null && groupInfo.getAuthCar() && !AuthChecker.hasCarAuth(userAuth)) {
            ToastUtils.showToast("圈主需要完成车辆认证");
            rejected = true;
        } else if (groupInfo.getAuthWork() != null && groupInfo.getAuthWork() && !AuthChecker.hasWorkAuth(userAuth)) {
            ToastUtils.showToast("圈主需要完成工作认证");
            rejected = true;
        } else if (groupInfo.getAuthVoice() != null && groupInfo.getAuthVoice() && !AuthChecker.hasVoiceAuth(userAuth)) {
            ToastUtils.showToast("圈主需要完成声音认证");
            rejected = true;
        } else if (groupInfo.getAuthVideo() != null && groupInfo.getAuthVideo() && !AuthChecker.hasVideoAuth(userAuth)) {
            ToastUtils.showToast("圈主需要完成视频认证");
            rejected = true;
        } else if (groupInfo.getAuthMobile() != null && groupInfo.getAuthMobile() && !AuthChecker.hasMobile(userAuth)) {
            ToastUtils.showToast("圈主需要完成手机认证");
            rejected = true;
        } else if (groupInfo.getAuthId() != null && groupInfo.getAuthId() && !AuthChecker.hasIdAuth(userAuth)) {
            ToastUtils.showToast("圈主需要完成身份认证");
            rejected = true;
        } else if (groupInfo.getAuthZhima() != null && !(groupInfo.getAuthZhima() == 0 ||
                AuthChecker.hasZhimaAuth(userAuth))) {
            ToastUtils.showToast("圈主需要完成芝麻认证");
            rejected = true;
        } else if (groupInfo.getAuthZhima() != null && groupInfo.getAuthZhima() != 0 &&
                userAuth.getAuths().getAuthZhima().getZhimaScore() < groupInfo.getAuthZhima()) {
            throw new IllegalStateException("芝麻分不满足要求，需要 " + groupInfo.getAuthZhima() + " 分，现在有  "
                    + userAuth.getAuths().getAuthZhima().getZhimaScore() + " 分，请前往支付宝提升芝麻分");
        } else {
            // Non-members must pick a tier whenever any of the four prices is non-zero; members
            // skip this step. Example: month price 0 and year price 9900 still require a choice.
            // This path returns true directly and leaves rejected unused.
            if (!isMember() && ((groupInfo.getMouthPrice() != null && groupInfo.getMouthPrice() != 0)
                    || (groupInfo.getQtOfyearPrice() != null && groupInfo.getQtOfyearPrice() != 0)
                    || (groupInfo.getYearPrice() != null && groupInfo.getYearPrice() != 0)
                    || (groupInfo.getForeverPrice() != null && groupInfo.getForeverPrice() != 0))) {
                if (vipLevel == null || "".equals(vipLevel)) {
                    ToastUtils.showToast("请至少选择一个 VIP 等级");
                    return true;
                }
                groupMember.setVipLevel(vipLevel);
            }
            // Type codes match the items built in initAuthGrids: 1 id, 2 car, 3 work, 4 mobile, 5
            // sesame, 6 voice, 7 video. Sesame stores the score instead of a boolean.
            if (optionalAdapter != null) {
                List<GroupAuthItem> authItems = optionalAdapter.getSelectedItems();
                if (authItems != null) {
                    for(GroupAuthItem item : authItems) {
                        if (2 == item.getType()) {
                            groupMember.setAuthCar(AuthChecker.hasCarAuth(userAuth));
                        }
                        if (1 == item.getType()) {
                            groupMember.setAuthId(AuthChecker.hasIdAuth(userAuth));
                        }
                        if (4 == item.getType()) {
                            groupMember.setAuthMobile(AuthChecker.hasMobile(userAuth));
                        }
                        if (7 == item.getType()) {
                            groupMember.setAuthVideo(AuthChecker.hasVideoAuth(userAuth));
                        }
                        if (3 == item.getType()) {
                            groupMember.setAuthWork(AuthChecker.hasWorkAuth(userAuth));
                        }
                        if (5 == item.getType()) {
                            groupMember.setAuthZhima(userAuth.getAuths().getAuthZhima().getZhimaScore());
                        }
                        if (6 == item.getType()) {
                            groupMember.setAuthVoice(AuthChecker.hasVoiceAuth(userAuth));
                        }
                    }
                }
                // 可选认证需要把不存在的认证状态设置为false
                if(isMember() && optionalAuthItems!= null) {
                    for(int i = 0;i < optionalAuthItems.size();i++){
                        GroupAuthItem authItem = optionalAuthItems.get(i);
                        if(-1 == authItems.indexOf(authItem)) {
                            if (2 == authItem.getType()) {
                                groupMember.setAuthCar(false);
                            }
                            if (1 == authItem.getType()) {
                                groupMember.setAuthId(false);
                            }
                            if (4 == authItem.getType()) {
                                groupMember.setAuthMobile(false);
                            }
                            if (7 == authItem.getType()) {
                                groupMember.setAuthVideo(false);
                            }
                            if (3 == authItem.getType()) {
                                groupMember.setAuthWork(false);
                            }
                            if (5 == authItem.getType()) {
                                groupMember.setAuthZhima(0);
                            }
                            if (6 == authItem.getType()) {
                                groupMember.setAuthVoice(false);
                            }
                        }
                    }
                }
            }
            // Runs after the optional pass. Required auths are written from the user's current
            // auth state and cannot be switched off by the optional loop. The checks above
            // guarantee these users have them.
            if (groupInfo.getAuthVoice() != null) {
                if (groupInfo.getAuthVoice()) {
                    groupMember.setAuthVoice(AuthChecker.hasVoiceAuth(userAuth));
                }
            }
            if (groupInfo.getAuthCar() != null) {
                if (groupInfo.getAuthCar()) {
                    groupMember.setAuthCar(AuthChecker.hasCarAuth(userAuth));
                }
            }
            if (groupInfo.getAuthMobile() != null) {
                if (groupInfo.getAuthMobile()) {
                    groupMember.setAuthMobile(AuthChecker.hasMobile(userAuth));
                }
            }
            if (groupInfo.getAuthVideo() != null) {
                if (groupInfo.getAuthVideo()) {
                    groupMember.setAuthVideo(AuthChecker.hasVideoAuth(userAuth));
                }
            }
            if (groupInfo.getAuthId() != null) {
                if (groupInfo.getAuthId()) {
                    groupMember.setAuthId(AuthChecker.hasIdAuth(userAuth));
                }
            }
            if (groupInfo.getAuthWork() != null) {
                if (groupInfo.getAuthWork()) {
                    groupMember.setAuthWork(AuthChecker.hasWorkAuth(userAuth));
                }
            }
            // Stores the actual score, not the threshold. Example: threshold 650 and score 700
            // sends 700.
            if (groupInfo.getAuthZhima() != null) {
                if (groupInfo.getAuthZhima() != 0){
                    if (AuthChecker.hasZhimaAuth(userAuth)) {
                        groupMember.setAuthZhima(userAuth.getAuths().getAuthZhima().getZhimaScore());
                    }
                }
            }
            // The token is attached only on the success path, just before returning false.
            String token = UserHelper.getToken();
            groupMember.setToken(token);
            rejected = false;
        }
        return rejected;
    }

    /**
     * Called once, when the cached auth fetch in onCreate returns. Required items come from the
     * group's flags. Optional items are auths the user already holds that the group does not
     * require, so the two grids never show the same type.
     */
    private void initAuthGrids() {
        requiredAuthItems = new ArrayList<>();
        requiredAdapter = new GroupAuthAdapter(this, requiredAuthItems, false);
        requiredAuthGrid.setPriority(true);
        requiredAuthGrid.setAdapter(requiredAdapter);

        optionalAuthItems = new ArrayList<>();
        optionalAdapter = new GroupAuthAdapter(GroupMemberInfo1Activity.this, optionalAuthItems, true);
        optionalAuthGrid.setPriority(true);
        optionalAuthGrid.setAdapter(optionalAdapter);
        GroupInfo groupInfo = groupDetail.getGroup();
        // Required items are added in the order voice, car, mobile, video, id, work, sesame, which
        // is not the order checkAuths reports failures in.
        if (groupInfo != null) {
            if (groupInfo.getAuthVoice() != null && groupInfo.getAuthVoice()) {
                requiredAuthItems.add(new GroupAuthItem(6, "声音认证", R.drawable.im_voice1));
            }
            if (groupInfo.getAuthCar() != null && groupInfo.getAuthCar()) {
                requiredAuthItems.add(new GroupAuthItem(2, "汽车认证", R.drawable.im_car1));
            }
            if (groupInfo.getAuthMobile() != null && groupInfo.getAuthMobile()) {
                requiredAuthItems.add(new GroupAuthItem(4, "手机认证", R.drawable.im_mobilephone1));
            }
            if (groupInfo.getAuthVideo() != null && groupInfo.getAuthVideo()) {
                requiredAuthItems.add(new GroupAuthItem(7, "视频认证", R.drawable.im_video1));
            }
            if (groupInfo.getAuthId() != null && groupInfo.getAuthId()) {
                requiredAuthItems.add(new GroupAuthItem(1, "身份认证", R.drawable.im_identity1));
            }
            if (groupInfo.getAuthWork() != null && groupInfo.getAuthWork()) {
                requiredAuthItems.add(new GroupAuthItem(3, "工作认证", R.drawable.im_work1));
            }
            // The sesame item carries the threshold as an extra argument, and its label shows it,
            // for example ">=650".
            if (groupInfo.getAuthZhima() != null && groupInfo.getAuthZhima() != 0) {
                requiredAuthItems.add(new GroupAuthItem(5, "芝麻分(>=" + groupInfo.getAuthZhima() + ")",
                        groupInfo.getAuthZhima(), R.drawable.im_sesame1));
            }
            // The header and the grid are both hidden when the group requires nothing.
            if (!requiredAuthItems.isEmpty()) {
                requiredAdapter.notifyDataSetChanged();
            } else {
                requiredAuthLayout.setVisibility(View.GONE);
                requiredAuthGrid.setVisibility(View.GONE);
            }
        }
        if (groupInfo != null) {
            // Reads the locally held auth through UserHelper.getUserAuth, not the response that
            // triggered this call.
            UserAuth requestData = UserHelper.getUserAuth();
            if ((groupInfo.getAuthVoice() == null || !groupInfo.getAuthVoice()) && AuthChecker.hasVoiceAuth(requestData)) {
                GroupAuthItem groupAuthItem = new GroupAuthItem(6, "声音认证", R.drawable.im_voice1);
                optionalAuthItems.add(groupAuthItem);
                // Members start with the optional items preselected that their stored membership
                // already shows. They are added straight into the adapter's selected list, and
                // checkAuths later reads that same list.
                if (isMember() && groupDetail.getGroup_member().isAuthVoice()) {
                    optionalAdapter.getSelectedItems().add(groupAuthItem);
                }
            }
            if ((groupInfo.getAuthCar() == null || !groupInfo.getAuthCar()) && AuthChecker.hasCarAuth(requestData)) {
                GroupAuthItem groupAuthItem = new GroupAuthItem(2, "汽车认证", R.drawable.im_car1);
                optionalAuthItems.add(groupAuthItem);
                if (isMember() && groupDetail.getGroup_member().isAuthCar()) {
                    optionalAdapter.getSelectedItems().add(groupAuthItem);
                }
            }
            if ((groupInfo.getAuthMobile() == null || !groupInfo.getAuthMobile()) && AuthChecker.hasMobile(requestData)) {
                GroupAuthItem groupAuthItem = new GroupAuthItem(4, "手机认证", R.drawable.im_mobilephone1);
                optionalAuthItems.add(groupAuthItem);
                if (isMember() && groupDetail.getGroup_member().isAuthMobile()) {
                    optionalAdapter.getSelectedItems().add(groupAuthItem);
                }
            }
            if ((groupInfo.getAuthVideo() == null || !groupInfo.getAuthVideo()) && AuthChecker.hasVideoAuth(requestData)) {
                GroupAuthItem groupAuthItem = new GroupAuthItem(7, "视频认证", R.drawable.im_video1);
                optionalAuthItems.add(groupAuthItem);
                if (isMember() && groupDetail.getGroup_member().isAuthVideo()) {
                    optionalAdapter.getSelectedItems().add(groupAuthItem);
                }
            }
            if ((groupInfo.getAuthId() == null || !groupInfo.getAuthId()) && AuthChecker.hasIdAuth(requestData)) {
                GroupAuthItem groupAuthItem = new GroupAuthItem(1, "身份认证", R.drawable.im_identity1);
                optionalAuthItems.add(groupAuthItem);
                if (isMember() && groupDetail.getGroup_member().isAuthId()) {
                    optionalAdapter.getSelectedItems().add(groupAuthItem);
                }
            }
            if ((groupInfo.getAuthWork() == null || !groupInfo.getAuthWork()) && AuthChecker.hasWorkAuth(requestData)) {
                GroupAuthItem groupAuthItem = new GroupAuthItem(3, "工作认证", R.drawable.im_work1);
                optionalAuthItems.add(groupAuthItem);
                if (isMember() && groupDetail.getGroup_member().isAuthWork()) {
                    optionalAdapter.getSelectedItems().add(groupAuthItem);
                }
            }
            // Sesame is offered as optional only when the group sets no threshold. It is
            // preselected when the member's stored score is non-null and non-zero.
            if ((groupInfo.getAuthZhima() == null || groupInfo.getAuthZhima() == 0) && AuthChecker.hasZhimaAuth(requestData)) {
                GroupAuthItem groupAuthItem = new GroupAuthItem(5, "芝麻分", R.drawable.im_sesame1);
                optionalAuthItems.add(groupAuthItem);
                if (isMember() && groupDetail.getGroup_member().getAuthZhima() != null &&
                        groupDetail.getGroup_member().getAuthZhima()!= 0) {
                    optionalAdapter.getSelectedItems().add(groupAuthItem);
                }
            }

            // Same collapse rule as the required grid: with no optional auths, the section
            // disappears.
            if (!optionalAuthItems.isEmpty()) {
                optionalAdapter.notifyDataSetChanged();
            } else {
                optionalAuthLayout.setVisibility(View.GONE);
                optionalAuthGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs from the apply button, which is shown only to non-members. It fetches the user's auth
     * fresh, validates it with checkAuths, then posts the join. If groupMember is still null
     * because the random profile has not loaded, it throws before any request is made.
     */
    private void joinGroup() {
        if (groupMember == null) {
            throw new IllegalStateException("用户信息为空");
        }
        UserHelper.fetchUserAuth(UserHelper.getUserId()).compose(
                ResponseTransformers.<ResponseData<UserAuth>>applyRequestHandling(asContext())).subscribe(new
                EmptySubscriber<ResponseData<UserAuth>>() {
            @Override
            public void onNext(ResponseData<UserAuth> data) {
                super.onNext(data);
                try {
                    // Any exception thrown by checkAuths, such as a low sesame score, ends up in
                    // the catch below as a toast, and no join request is sent.
                    if (!checkAuths(data.getData())) {
                        getAppComponent().getGroupApi().joinGroup(groupMember).compose(
                                ResponseTransformers.<ResponseData<Object>>applyRequestHandling(asContext())).subscribe(
                                new EmptySubscriber<ResponseData<Object>>() {
                            @Override
                            public void onNext(ResponseData<Object> data) {
                                super.onNext(data);
                                ToastUtils.showToast("已加入");
                                // After a successful join it broadcasts GroupJoinEvent, opens the
                                // group's detail screen by id, and closes this screen.
                                EventBus.getDefault().post(new GroupJoinEvent());
                                Bundle bundle = new Bundle();
                                bundle.putString("groupId", groupDetail.getGroup().getId());
                                ActivityLauncher.startActivity(asContext(), GroupDetailActivity.class,
                                        bundle);
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    Logger.warn("GroupAdminSettingActivity", e.getMessage(), e);
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Based on the membership that arrived with the intent, not on the groupMember field, so the
     * answer never changes while the screen is open.
     */
    private boolean isMember() {
        return groupDetail.getGroup_member() != null;
    }

    /**
     * Gets a token first, because the random profile request needs it. checkResponse inside
     * flatMap throws on a bad token response, which ends the chain in the subscriber's error path
     * instead of calling getRandomUser.
     */
    private void fetchRandomUser() {
        TokenManager.requestToken().flatMap(new Func1<ResponseData<TokenModel>, Observable<ResponseData<RandomUserInfo>>>() {
            @Override
            public Observable<ResponseData<RandomUserInfo>> call(ResponseData<TokenModel> tokenModelResponseData) {
                ResponseDataUtils.checkResponse(tokenModelResponseData);
                String token = tokenModelResponseData.getData().getToken();
                return getAppComponent().userApi().getRandomUser(token);
            }
        }).compose(ResponseTransformers.<ResponseData<RandomUserInfo>>applyRequestHandling(asContext())).subscribe(new
                EmptySubscriber<ResponseData<RandomUserInfo>>() {
            @Override
            public void onNext(ResponseData<RandomUserInfo> data) {
                super.onNext(data);
                bindUserInfo(data.getData());
            }
        });

    }

    /**
     * Permission results from EasyPermissions go to the picker, which started the request.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        if (avatarPicker != null) {
            avatarPicker.onPermissionsGranted(requestCode, list);
        }
    }

    /**
     * The uuid is made before the request so the same value names the uploaded object, is kept in
     * uploadedAvatarKey, and builds the head image address. If groupMember is still null, only the
     * on-screen preview changes.
     */
    @Override
    public void onAvatarChanged(final File file) {
        final String uuid = UuidUtil.generateUuid();
        getAppComponent().getCommonApi().getUploadToken("YOUR_APP_KEY", "YOUR_APP_SECRET")
                .flatMap(new Func1<ResponseData<UploadToken>, Observable<ResponseData<Object>>>() {
                    @Override
                    public Observable<ResponseData<Object>> call(ResponseData<UploadToken> data) {
                        // An unusable upload-token response throws here, so upload is never
                        // called.
                        ResponseDataUtils.checkResponse(data);
                        UploadToken uploadToken = data.getData();
                        return getAppComponent().getUploader().upload(uploadToken, uuid, file.getAbsolutePath());
                    }
                }).compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(asContext()))
                .subscribe(new EmptySubscriber<ResponseData<Object>>() {
                    @Override
                    public void onNext(ResponseData<Object> data) {
                        super.onNext(data);
                        uploadedAvatarKey = uuid;
                        // Shows the local file, which avoids loading the uploaded copy back from
                        // the network.
                        avatarView.setImageURI(Uri.fromFile(file));
                        if (groupMember != null) {
                            groupMember.setHeadImg("https://cdn.example/" + uuid);
                        }
                    }
                });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (avatarPicker != null) {
            avatarPicker.onPermissionsDenied(requestCode, perms);
        }
    }

    /**
     * Codes 11 (intro) and 12 (nickname) match the startActivityForResult calls in onCreate. Any
     * other code, or a cancelled or empty result for 11 or 12, goes on to the avatar picker and
     * then to super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (11 == requestCode && RESULT_OK == resultCode && data != null) {
            String intro = data.getStringExtra("intro");
            if (groupMember != null) {
                groupMember.setMyIntro(intro);
            }
            introView.setText(intro);
        } else if (12 == requestCode && RESULT_OK == resultCode && data != null) {
            String nickname = data.getStringExtra("nickname");
            if (groupMember != null) {
                groupMember.setNickName(nickname);
            }
            nickNameView.setText(nickname);
        } else {
            if (avatarPicker != null) {
                avatarPicker.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The order matters. The intent is validated first, then groupMember is built, then views are
     * bound, then the picker and click handlers are set, then the VIP rows and profile are shown.
     * The auth grids are built last, once the cached auth arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        if (groupDetail == null) {
            finish();
            return;
        }

        // Non-members get null here. That null is what later routes them to fetchRandomUser and
        // the apply button.
        groupMember = groupDetail.getGroup_member();
        if (groupDetail.getGroup_member() != null) {
            // Members get a separate copy. Edits and checkAuths then never change groupDetail's
            // stored membership, which initAuthGrids reads to decide preselection. The VIP level
            // is not copied.
            groupMember = new GroupMember();
            groupMember.setGroupId(groupDetail.getGroup().getId());
            groupMember.setHeadImg(groupDetail.getGroup_member().getHeadImg());
            groupMember.setNickName(groupDetail.getGroup_member().getNickName());
            groupMember.setUserid(groupDetail.getGroup_member().getUserid());
            groupMember.setMyIntro(groupDetail.getGroup_member().getMyIntro());
            groupMember.setGroupMemberId(groupDetail.getGroup_member().getId());
            groupMember.setAuthZhima(groupDetail.getGroup_member().getAuthZhima());
            groupMember.setAuthWork(groupDetail.getGroup_member().isAuthWork());
            groupMember.setAuthVideo(groupDetail.getGroup_member().isAuthVideo());
            groupMember.setAuthMobile(groupDetail.getGroup_member().isAuthMobile());
            groupMember.setAuthId(groupDetail.getGroup_member().isAuthId());
            groupMember.setAuthVoice(groupDetail.getGroup_member().isAuthVoice());
            groupMember.setAuthCar(groupDetail.getGroup_member().isAuthCar());
        }
        setContentView(R.layout.group_admin_setting1_activity);

        applyButton = (Button) findViewById(R.id.action_apply_btn);
        vipContainer = (ViewGroup) findViewById(R.id.group_vipContainer_ll);

        monthRow = findViewById(R.id.group_vipMonth_rl);
        monthText = (TextView) findViewById(R.id.group_vipMonth_tv);
        monthIcon = findViewById(R.id.group_vipMonth_iv);

        quarterRow = findViewById(R.id.group_vipQuarter_rl);
        quarterText = (TextView) findViewById(R.id.group_vipQuarter_tv);
        quarterIcon = findViewById(R.id.group_vipQuarter_iv);

        yearRow = findViewById(R.id.group_vipYear_rl);
        yearText = (TextView) findViewById(R.id.group_vipYear_tv);
        yearIcon = findViewById(R.id.group_vipYear_iv);

        foreverRow = findViewById(R.id.group_vipForever_rl);
        foreverText = (TextView) findViewById(R.id.group_vipForever_tv);
        foreverIcon = findViewById(R.id.group_vipForever_iv);

        introLayout = (LinearLayout) findViewById(R.id.group_userIntro_ll);
        introView = (TextView) findViewById(R.id.group_userIntro_tv);
        nickNameLayout = (LinearLayout) findViewById(R.id.group_userNickName_ll);
        nickNameView = (TextView) findViewById(R.id.group_userNickName_tv);
        avatarLayout = (LinearLayout) findViewById(R.id.group_userAvatar_ll);
        avatarView = (SimpleDraweeView) findViewById(R.id.group_userAvatar_iv);
        requiredAuthGrid = (PriorityMeasureGridView) findViewById(R.id.priorityGridView);
        optionalAuthGrid = (PriorityMeasureGridView) findViewById(R.id.priorityGridView1);
        requiredAuthLayout = findViewById(R.id.group_userAuth_ll);
        optionalAuthLayout = findViewById(R.id.group_userAuth1_ll);

        // The picker must exist before the click handlers and lifecycle callbacks that forward to
        // it.
        avatarPicker = new AvatarPicker(this);
        avatarPicker.setListener(this);
        avatarPicker.onStart();

        avatarLayout.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                avatarPicker.pickAvatar();
            }
        });
        nickNameLayout.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                Bundle bundle = new Bundle();
                if (groupMember != null && groupMember.getNickName() != null) {
                    bundle.putString("nickname", groupMember.getNickName());
                }
                // The current nickname is passed along only when one exists. Request code 12 is
                // handled in onActivityResult.
                ActivityLauncher.startActivityForResult(
                        (Activity) asContext(), GroupNicknameActivity.class,
                        12, bundle);
            }
        });
        introLayout.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                Bundle bundle = new Bundle();
                if (groupMember != null && groupMember.getMyIntro() != null) {
                    bundle.putString("intro", groupMember.getMyIntro());
                }
                // Request code 11 is handled in onActivityResult.
                ActivityLauncher.startActivityForResult(
                        (Activity) asContext(), GroupIntroActivity.class,
                        11, bundle);
            }
        });
        applyButton.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                joinGroup();
            }
        });
        // The four tier rows act as a radio group. Each sets vipLevel and selects only its own
        // icon, so exactly one tier code is kept.
        foreverRow.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                vipLevel = "F";
                foreverIcon.setSelected(true);
                yearIcon.setSelected(false);
                quarterIcon.setSelected(false);
                monthIcon.setSelected(false);
            }
        });
        yearRow.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                vipLevel = "Y";
                foreverIcon.setSelected(false);
                yearIcon.setSelected(true);
                quarterIcon.setSelected(false);
                monthIcon.setSelected(false);
            }
        });
        quarterRow.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                vipLevel = "Q";
                foreverIcon.setSelected(false);
                yearIcon.setSelected(false);
                quarterIcon.setSelected(true);
                monthIcon.setSelected(false);
            }
        });
        monthRow.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                vipLevel = "M";
                foreverIcon.setSelected(false);
                yearIcon.setSelected(false);
                quarterIcon.setSelected(false);
                monthIcon.setSelected(true);
            }
        });
        // A tier row appears only for non-members and only when its price is non-null and
        // non-zero. Example: only a year price of 9900 shows just the year row, labelled with
        // MoneyUtils.formatFen(9900). The container is hidden when no row shows.
        GroupInfo groupInfo = groupDetail.getGroup();
        if (groupInfo != null) {
            boolean showVip = false;
            if (!isMember() && groupInfo.getMouthPrice() != null && groupInfo.getMouthPrice() != 0) {
                monthText.setText(String.format("月￥%s元", MoneyUtils.formatFen(groupInfo.getMouthPrice())));
                monthRow.setVisibility(View.VISIBLE);
                showVip = true;
            } else {
                monthRow.setVisibility(View.GONE);
            }
            if (!isMember() && groupInfo.getQtOfyearPrice() != null && groupInfo.getQtOfyearPrice() != 0) {
                quarterText.setText(String.format("季￥%s元", MoneyUtils.formatFen(groupInfo.getQtOfyearPrice())));
                quarterRow.setVisibility(View.VISIBLE);
                showVip = true;
            } else {
                quarterRow.setVisibility(View.GONE);
            }
            if (!isMember() && groupInfo.getYearPrice() != null && groupInfo.getYearPrice() != 0) {
                yearText.setText(String.format("年￥%s元", MoneyUtils.formatFen(groupInfo.getYearPrice())));
                yearRow.setVisibility(View.VISIBLE);
                showVip = true;
            } else {
                yearRow.setVisibility(View.GONE);
            }
            if (!isMember() && groupInfo.getForeverPrice() != null && groupInfo.getForeverPrice() != 0) {
                foreverText.setText(String.format("永久￥%s元", MoneyUtils.formatFen(groupInfo.getForeverPrice())));
                foreverRow.setVisibility(View.VISIBLE);
                showVip = true;
            } else {
                foreverRow.setVisibility(View.GONE);
            }
            if (showVip) {
                vipContainer.setVisibility(View.VISIBLE);
            } else {
                vipContainer.setVisibility(View.GONE);
            }
        }
        // Non-members get a random profile and the apply button. Members see their stored profile,
        // and the apply button is hidden because they save through the menu instead.
        if (groupMember == null) {
            fetchRandomUser();
            applyButton.setVisibility(View.VISIBLE);
        } else {
            avatarView.setImageURI(groupMember.getHeadImg());
            nickNameView.setText(groupMember.getNickName());
            introView.setText(groupMember.getMyIntro());
            applyButton.setVisibility(View.GONE);
        }

        // initAuthGrids waits for this callback because the optional grid depends on the user's
        // auths.
        UserHelper.fetchUserAuthCached(UserHelper.getUserId(), true).compose(
                ResponseTransformers.<ResponseData<UserAuth>>applyRequestHandling(asContext())).subscribe(new
                EmptySubscriber<ResponseData<UserAuth>>() {
            @Override
            public void onNext(ResponseData<UserAuth> data) {
                super.onNext(data);
                initAuthGrids();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载引用的菜单布局文件
        getMenuInflater().inflate(R.menu.group_user_setting1, menu);
        // Non-members can refresh the random profile; only members can save.
        menu.findItem(R.id.action_refresh).setVisible(!isMember());
        menu.findItem(R.id.action_ok).setVisible(isMember());
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        if (avatarPicker != null) {
            avatarPicker.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The member save path. It reloads the cached auth, stamps the user id and token,
            // validates with checkAuths, then sends the flags through setMemberAuths. On success
            // it broadcasts GroupMemeberUpgradeEvent and closes the screen.
            case R.id.action_ok: // 保存
                if (groupMember == null) {
                    ToastUtils.showToast("用户信息为空");
                    // Reports the item as unhandled when there is nothing to save.
                    handled = false;
                } else {
                    final String userId = UserHelper.getUserId();
                    UserHelper.fetchUserAuthCached(userId, true).compose(
                            ResponseTransformers.<ResponseData<UserAuth>>applyRequestHandling(asContext())).subscribe(new
                            EmptySubscriber<ResponseData<UserAuth>>() {
                        @Override
                        public void onNext(ResponseData<UserAuth> data) {
                            super.onNext(data);
                            String token = UserHelper.getToken();
                            groupMember.setUserid(userId);
                            groupMember.setToken(token);

                            try {
                                // Validates against the locally held auth, not the response data
                                // passed to this callback.
                                if (!checkAuths(UserHelper.getUserAuth())) {
                                    getAppComponent().getGroupApi().setMemberAuths(groupMember).compose(
                                            ResponseTransformers.<ResponseData<Object>>applyRequestHandling
                                                    (asContext())).subscribe(new EmptySubscriber<ResponseData<Object>>() {
                                        @Override
                                        public void onNext(ResponseData<Object> data) {
                                            super.onNext(data);
                                            EventBus.getDefault().post(new GroupMemeberUpgradeEvent());
                                            finish();
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                Logger.warn("GroupAdminSettingActivity", e.getMessage(), e);
                                ToastUtils.showToast(e.getMessage());
                            }
                        }
                    });
                    // Returns true as soon as the request is started, not when it finishes.
                    handled = true;
                }
                break;
            case R.id.action_refresh:
                // Replaces the whole profile through bindUserInfo, discarding earlier edits.
                try {
                    fetchRandomUser();
                } catch (Exception e) {
                    Logger.warn("GroupAdminSettingActivity", e.getMessage(), e);

                    ToastUtils.showToast(e.getMessage());
                }
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        // The picker is told before super on teardown, and after super on startup in onStart and
        // onResume.
        if (avatarPicker != null) {
            avatarPicker.onPause();
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Framework permission results are passed on to the picker after super has handled them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (avatarPicker != null) {
            avatarPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (avatarPicker != null) {
            avatarPicker.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (avatarPicker != null) {
            avatarPicker.onStart();
        }
    }

    @Override
    protected void onStop() {
        if (avatarPicker != null) {
            avatarPicker.onStop();
        }
        super.onStop();
    }
}
