/*
 * Lets the current user either join a group or edit their profile inside a group they already
 * belong to, starting from the GroupDetail passed in the launching intent. A single GroupMember
 * object, groupMember, is the shared request body: onCreate copies it from the existing
 * membership, or applyRandomUserInfo builds it from a server-supplied random identity, and the
 * avatar upload, nickname screen and intro screen then write into it. Two grids list the auths the
 * group requires and the extra auths the user holds. The menu shows either a join action, which
 * fetches fresh auths and checks them in joinWithAuth before calling joinGroup, or an ok action
 * that sends setMemberAuths. Every lifecycle and permission callback is forwarded to the
 * AvatarPicker.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.log.Logger;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.MoneyUtils;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.ui.widget.PriorityMeasureGridView;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.adapter.GroupAuthAdapter;
import com.dorrafen.quan.media.AvatarPicker;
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
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.TokenManager;
import com.dorrafen.quan.util.UserHelper;
import com.dorrafen.quan.util.UuidUtil;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class GroupMemberInfoActivity extends BaseActivity implements AvatarPicker.AvatarListener, EasyPermissions.PermissionCallbacks {

    private ViewGroup vipContainer;
    private View foreverOption;
    private View foreverIcon;
    private TextView foreverPrice;
    private View yearOption;
    private TextView yearPrice;
    private View yearIcon;
    private View quarterOption;
    private TextView quarterPrice;
    private View quarterIcon;
    private View monthOption;
    private TextView monthPrice;
    private View monthIcon;
    private TextView authView;
    private TextView introView;
    private LinearLayout introLayout;
    private LinearLayout avatarLayout;
    private SimpleDraweeView avatarView;
    private LinearLayout nicknameLayout;
    private TextView nicknameView;
    private String uploadedAvatarKey;
    /**
     * Created in onCreate only after the groupDetail check passes, so every forwarding callback
     * below tests it for null first.
     */
    private AvatarPicker avatarPicker;
    /**
     * Request body for joinGroup or setMemberAuths. It stays null for a non-member until the
     * random identity arrives, and the join path throws while it is null.
     */
    private GroupMember groupMember;
    /**
     * Read from the intent extra "groupDetail". onCreate finishes the activity when it is missing,
     * so the other methods use it without a null check.
     */
    private GroupDetail groupDetail;
    /**
     * Holds "F", "Y", "Q" or "M" for the last tapped VIP option, and is null until one is tapped.
     */
    private String vipType;
    private View requiredAuthLayout;
    private View optionalAuthLayout;
    private List<GroupAuthItem> requiredAuthItems;
    private PriorityMeasureGridView requiredAuthGrid;
    private GroupAuthAdapter requiredAdapter;
    private GroupAuthAdapter optionalAdapter;
    private List<GroupAuthItem> optionalAuthItems;
    private PriorityMeasureGridView optionalAuthGrid;

    /**
     * Builds a fresh member for a user who is not yet in the group, using the group id, the
     * logged-in user id and the random avatar, nickname and note. A null userInfo changes nothing,
     * so groupMember stays null.
     */
    private void applyRandomUserInfo(RandomUserInfo userInfo) {
        if (userInfo != null) {
            avatarView.setImageURI(userInfo.getAvater());
            nicknameView.setText(userInfo.getNickname());
            groupMember = new GroupMember();
            groupMember.setGroupId(groupDetail.getGroup().getId());
            groupMember.setUserid(UserHelper.getUserId());
            groupMember.setNickName(userInfo.getNickname());
            groupMember.setHeadImg(userInfo.getAvater());
            groupMember.setMyIntro(userInfo.getNote());
        }
    }

    /**
     * Rebuilds both auth lists from scratch on each call. An auth kind goes into the required list
     * when the group flag is non-null and true (or the sesame threshold is non-null and nonzero).
     * It goes into the optional list only when that test fails and the user holds the auth, so no
     * kind appears in both lists.
     */
    private void initAuthItems() {
        requiredAuthItems = new ArrayList<GroupAuthItem>();
        requiredAdapter = new GroupAuthAdapter(this, requiredAuthItems, false);
        requiredAuthGrid.setPriority(true);
        requiredAuthGrid.setAdapter(requiredAdapter);
        optionalAuthItems = new ArrayList<GroupAuthItem>();
        optionalAdapter = new GroupAuthAdapter(this, optionalAuthItems, true);
        optionalAuthGrid.setPriority(true);
        optionalAuthGrid.setAdapter(optionalAdapter);
        // If the group info is null, both lists stay empty and both grids stay visible with
        // nothing in them.
        GroupInfo groupInfo = groupDetail.getGroup();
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
            // The threshold appears in the label and is also passed to the item. For example, a
            // threshold of 650 yields the label ending "(>=650)" with 650 as the item's extra
            // value.
            if (groupInfo.getAuthZhima() != null && groupInfo.getAuthZhima() != 0) {
                requiredAuthItems.add(new GroupAuthItem(5, "芝麻分(>=" + groupInfo.getAuthZhima() + ")",
                        groupInfo.getAuthZhima(), R.drawable.im_sesame1));
            }
            // An empty list hides both the header row and the grid, so no blank section is shown.
            if (!requiredAuthItems.isEmpty()) {
                requiredAdapter.notifyDataSetChanged();
            } else {
                requiredAuthLayout.setVisibility(View.GONE);
                requiredAuthGrid.setVisibility(View.GONE);
            }
        }
        if (groupInfo != null) {
            // Uses the user auth that UserHelper already holds, not the response of the fetch in
            // onCreate that triggers this method.
            UserAuth userAuth = UserHelper.getUserAuth();
            if ((groupInfo.getAuthVoice() == null || !groupInfo.getAuthVoice()) && AuthChecker.hasVoiceAuth(userAuth)) {
                optionalAuthItems.add(new GroupAuthItem(6, "声音认证", R.drawable.im_voice1));
            }
            if ((groupInfo.getAuthCar() == null || !groupInfo.getAuthCar()) && AuthChecker.hasCarAuth(userAuth)) {
                optionalAuthItems.add(new GroupAuthItem(2, "汽车认证", R.drawable.im_car1));
            }
            if ((groupInfo.getAuthMobile() == null || !groupInfo.getAuthMobile()) && AuthChecker.hasMobile(userAuth)) {
                optionalAuthItems.add(new GroupAuthItem(4, "手机认证", R.drawable.im_mobilephone1));
            }
            if ((groupInfo.getAuthVideo() == null || !groupInfo.getAuthVideo()) && AuthChecker.hasVideoAuth(userAuth)) {
                optionalAuthItems.add(new GroupAuthItem(7, "视频认证", R.drawable.im_video1));
            }
            if ((groupInfo.getAuthId() == null || !groupInfo.getAuthId()) && AuthChecker.hasIdAuth(userAuth)) {
                optionalAuthItems.add(new GroupAuthItem(1, "身份认证", R.drawable.im_identity1));
            }
            if ((groupInfo.getAuthWork() == null || !groupInfo.getAuthWork()) && AuthChecker.hasWorkAuth(userAuth)) {
                optionalAuthItems.add(new GroupAuthItem(3, "工作认证", R.drawable.im_work1));
            }
            // Here the sesame item carries no threshold and its label has no score, unlike the
            // required variant above.
            if ((groupInfo.getAuthZhima() == null || groupInfo.getAuthZhima() == 0) && AuthChecker.hasZhimaAuth(userAuth)) {
                optionalAuthItems.add(new GroupAuthItem(5, "芝麻分", R.drawable.im_sesame1));
            }
            if (!optionalAuthItems.isEmpty()) {
                optionalAdapter.notifyDataSetChanged();
            } else {
                optionalAuthLayout.setVisibility(View.GONE);
                optionalAuthGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Throws synchronously when there is no member yet; the menu handler catches it and shows its
     * message as a toast. It fetches the user's auths fresh (not the cached call used in onCreate)
     * so the requirement check sees current data.
     */
    private void joinGroup() {
        if (groupMember == null) {
            throw new IllegalStateException("用户信息为空");
        }
        UserHelper.fetchUserAuth(UserHelper.getUserId()).compose(ResponseTransformers.<ResponseData<UserAuth>>applyRequestHandling(asContext())).subscribe(new EmptySubscriber<ResponseData<UserAuth>>() {
            @Override
            public void onNext(ResponseData<UserAuth> response) {
                super.onNext(response);
                // Exceptions from joinWithAuth are raised inside the subscriber, outside the menu
                // handler's try block, so they must be caught and toasted here.
                try {
                    joinWithAuth(response.getData());
                } catch (Exception e) {
                    Logger.warn("GroupAdminSettingActivity", e.getMessage(), e);
                    ToastUtils.showToast(e.getMessage());
                }
            }
        });
    }

    /**
     * Checks each group requirement in the fixed order car, work, voice, video, mobile, id,
     * sesame. The first unmet requirement opens the auth page and returns without joining. If all
     * are met, it copies the user's auths onto groupMember and submits the join.
     */
    private void joinWithAuth(UserAuth userAuth) {
        if (userAuth == null) {
            throw new IllegalArgumentException("获取用户认证失败");
        }
        GroupInfo group = groupDetail.getGroup();
        // A required auth the user lacks opens the auth page instead of joining
        if (group.getAuthCar() != null && group.getAuthCar() && !AuthChecker.hasCarAuth(userAuth)) {
            openUserAuth();
        } else if (group.getAuthWork() != null && group.getAuthWork() && !AuthChecker.hasWorkAuth(userAuth)) {
            openUserAuth();
        } else if (group.getAuthVoice() != null && group.getAuthVoice() && !AuthChecker.hasVoiceAuth(userAuth)) {
            openUserAuth();
        } else if (group.getAuthVideo() != null && group.getAuthVideo() && !AuthChecker.hasVideoAuth(userAuth)) {
            openUserAuth();
        } else if (group.getAuthMobile() != null && group.getAuthMobile() && !AuthChecker.hasMobile(userAuth)) {
            openUserAuth();
        } else if (group.getAuthId() != null && group.getAuthId() && !AuthChecker.hasIdAuth(userAuth)) {
            openUserAuth();
        } else if (group.getAuthZhima() != null && group.getAuthZhima() != 0 && !AuthChecker.hasZhimaAuth(userAuth)) {
            openUserAuth();
        } else {
            // Holding a sesame auth is not enough; the score must reach the threshold. Example:
            // group 650, user 600 gives 600 < 650, so this throws and the message reaches the user
            // as a toast through joinGroup's catch.
            if (group.getAuthZhima() != null && group.getAuthZhima() != 0
                    && userAuth.getAuths().getAuthZhima().getZhimaScore() < group.getAuthZhima()) {
                throw new IllegalStateException("芝麻分不满足要求，需要 " + group.getAuthZhima() + " 分，现在有  " + userAuth.getAuths().getAuthZhima().getZhimaScore() + " 分，请前往支付宝提升芝麻分");
            }
            // All of the user's auths are copied, not just the ones the group requires, so
            // optional auths are recorded on the membership too.
            groupMember.setAuthCar(AuthChecker.hasCarAuth(userAuth));
            groupMember.setAuthId(AuthChecker.hasIdAuth(userAuth));
            groupMember.setAuthMobile(AuthChecker.hasMobile(userAuth));
            groupMember.setAuthVideo(AuthChecker.hasVideoAuth(userAuth));
            groupMember.setAuthVoice(AuthChecker.hasVoiceAuth(userAuth));
            groupMember.setAuthWork(AuthChecker.hasWorkAuth(userAuth));
            // The sesame score is copied only when the user holds that auth. Otherwise groupMember
            // keeps whatever value it already had.
            if (AuthChecker.hasZhimaAuth(userAuth)) {
                groupMember.setAuthZhima(userAuth.getAuths().getAuthZhima().getZhimaScore());
            }
            String token = UserHelper.getToken();
            groupMember.setToken(token);
            // On success, posts GroupJoinEvent for other listeners, opens the group's detail page
            // by id and closes this screen.
            getAppComponent().getGroupApi().joinGroup(groupMember).compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(asContext())).subscribe(new EmptySubscriber<ResponseData<Object>>() {
                @Override
                public void onNext(ResponseData<Object> response) {
                    super.onNext(response);
                    ToastUtils.showToast("已加入");
                    EventBus.getDefault().post(new GroupJoinEvent());
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId", groupDetail.getGroup().getId());
                    ActivityLauncher.startActivity(asContext(), GroupDetailActivity.class, bundle);
                    finish();
                }
            });
        }
    }

    /**
     * Sends the whole GroupDetail to the auth screen. It is started without a result code, so
     * auths gained there are not pushed back here; joining again fetches them afresh.
     */
    private void openUserAuth() {
        Bundle extras = new Bundle();
        extras.putSerializable("groupDetail", groupDetail);
        ActivityLauncher.startActivity(asContext(), GroupUserAuthActivity.class, extras);
    }

    /**
     * Two chained requests: a token is fetched first, its response is validated by checkResponse
     * before its data is read, and the token is then used to request a random identity. The shared
     * request handling is applied once to the combined stream.
     */
    private void loadRandomUserInfo() {
        TokenManager.requestToken().flatMap(new Func1<ResponseData<TokenModel>, Observable<ResponseData<RandomUserInfo>>>() {
            @Override
            public Observable<ResponseData<RandomUserInfo>> call(ResponseData<TokenModel> response) {
                // Runs before getData(), so a failed token response is handled by checkResponse
                // rather than by dereferencing its data.
                ResponseDataUtils.checkResponse(response);
                String token = response.getData().getToken();
                return getAppComponent().userApi().getRandomUser(token);
            }
        }).compose(ResponseTransformers.<ResponseData<RandomUserInfo>>applyRequestHandling(asContext())).subscribe(new EmptySubscriber<ResponseData<RandomUserInfo>>() {
            @Override
            public void onNext(ResponseData<RandomUserInfo> response) {
                super.onNext(response);
                applyRandomUserInfo(response.getData());
            }
        });
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (avatarPicker != null) {
            avatarPicker.onPermissionsGranted(requestCode, perms);
        }
    }

    /**
     * The uuid is generated before any request, so the same value is the upload key, the stored
     * uploadedAvatarKey and the tail of the head image URL. Two requests run in sequence: an
     * upload token is fetched, then the file is uploaded with it.
     */
    @Override
    public void onAvatarChanged(final File file) {
        final String uuid = UuidUtil.generateUuid();
        getAppComponent().getCommonApi().getUploadToken("YOUR_APP_ID", "YOUR_APP_KEY")
                .flatMap(new Func1<ResponseData<UploadToken>, Observable<ResponseData<Object>>>() {
                    @Override
                    public Observable<ResponseData<Object>> call(ResponseData<UploadToken> response) {
                        ResponseDataUtils.checkResponse(response);
                        UploadToken token = response.getData();
                        return getAppComponent().getUploader().upload(token, uuid, file.getAbsolutePath());
                    }
                }).compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(asContext())).subscribe(new EmptySubscriber<ResponseData<Object>>() {
            @Override
            public void onNext(ResponseData<Object> response) {
                super.onNext(response);
                uploadedAvatarKey = uuid;
                // The preview shows the local file at once instead of waiting for the remote copy.
                avatarView.setImageURI(Uri.fromFile(file));
                // With no member yet, only the preview changes. If the random identity arrives
                // later, applyRandomUserInfo replaces both the preview and the head image with the
                // random avatar.
                if (groupMember != null) {
                    groupMember.setHeadImg("https://media.example/" + uuid);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 11 is the intro screen started by the intro click handler. Only the member field is
        // updated here; the intro text view is not changed.
        if (11 == requestCode && RESULT_OK == resultCode && data != null) {
            String intro = data.getStringExtra("intro");
            if (groupMember != null) {
                groupMember.setMyIntro(intro);
            }
        } else if (12 == requestCode && RESULT_OK == resultCode && data != null) {
            String nickname = data.getStringExtra("nickname");
            if (groupMember != null) {
                groupMember.setNickName(nickname);
            }
            nicknameView.setText(nickname);
        } else {
            if (avatarPicker != null) {
                avatarPicker.onActivityResult(requestCode, resultCode, data);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Content is set up only after the GroupDetail extra is confirmed. This early return is the
     * reason avatarPicker can be null in the other callbacks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupDetail = (GroupDetail) getIntent().getSerializableExtra("groupDetail");
        if (groupDetail == null) {
            finish();
            return;
        }
        // When there is no membership this leaves groupMember null, which later selects the
        // random-identity path.
        groupMember = groupDetail.getGroup_member();
        // Copies the existing membership into a new object, including the member id as
        // groupMemberId. Edits then go to the copy, not to the object inside groupDetail, which
        // openUserAuth passes on.
        if (groupDetail.getGroup_member() != null) {
            groupMember = new GroupMember();
            groupMember.setGroupId(groupDetail.getGroup().getId());
            groupMember.setHeadImg(groupDetail.getGroup_member()
                    .getHeadImg());
            groupMember.setNickName(groupDetail.getGroup_member()
                    .getNickName());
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
        setContentView(R.layout.group_admin_setting_activity);
        authView = (TextView) findViewById(R.id.group_userAuth_tv);
        introView = (TextView) findViewById(R.id.group_userIntro_tv);
        introLayout = (LinearLayout) findViewById(R.id.group_userIntro_ll);
        nicknameLayout = (LinearLayout) findViewById(R.id.group_userNickName_ll);
        nicknameView = (TextView) findViewById(R.id.group_userNickName_tv);
        avatarLayout = (LinearLayout) findViewById(R.id.group_userAvatar_ll);
        avatarView = (SimpleDraweeView) findViewById(R.id.group_userAvatar_iv);
        requiredAuthGrid = (PriorityMeasureGridView) findViewById(R.id.priorityGridView);
        optionalAuthGrid = (PriorityMeasureGridView) findViewById(R.id.priorityGridView1);
        requiredAuthLayout = findViewById(R.id.group_userAuth_ll);
        optionalAuthLayout = findViewById(R.id.group_userAuth1_ll);
        vipContainer = (ViewGroup) findViewById(R.id.group_vipContainer_ll);
        monthOption = findViewById(R.id.group_vipMonth_rl);
        monthPrice = (TextView) findViewById(R.id.group_vipMonth_tv);
        monthIcon = findViewById(R.id.group_vipMonth_iv);
        quarterOption = findViewById(R.id.group_vipQuarter_rl);
        quarterPrice = (TextView) findViewById(R.id.group_vipQuarter_tv);
        quarterIcon = findViewById(R.id.group_vipQuarter_iv);
        yearOption = findViewById(R.id.group_vipYear_rl);
        yearPrice = (TextView) findViewById(R.id.group_vipYear_tv);
        yearIcon = findViewById(R.id.group_vipYear_iv);
        foreverOption = findViewById(R.id.group_vipForever_rl);
        foreverPrice = (TextView) findViewById(R.id.group_vipForever_tv);
        foreverIcon = findViewById(R.id.group_vipForever_iv);
        // The picker reports the chosen file through onAvatarChanged. Its onStart is called here
        // and is also forwarded from onStart.
        avatarPicker = new AvatarPicker(this);
        avatarPicker.setListener(this);
        avatarPicker.onStart();
        avatarLayout.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {

            @Override
            public void onClickAction() {
                avatarPicker.pickAvatar();
            }
        });
        nicknameLayout
                .setOnClickListener(new LoggingClickListener(
                        "GroupAdminSettingActivity") {
                    @Override
                    public void onClickAction() {
                        // Pre-fills the nickname screen with the current name when there is one.
                        // Request code 12 is matched in onActivityResult.
                        Bundle options = new Bundle();
                        if (groupMember != null
                                && groupMember.getNickName() != null) {
                            options.putString("nickname", groupMember
                                    .getNickName());
                        }
                        ActivityLauncher.startActivityForResult(
                                (Activity) asContext(),
                                GroupNicknameActivity.class, 12, options);
                    }
                });
        introView.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                // Pre-fills the intro screen with the current intro. Request code 11 is matched in
                // onActivityResult.
                Bundle options = new Bundle();
                if (groupMember != null && groupMember.getMyIntro() != null) {
                    options.putString("intro", groupMember.getMyIntro());
                }
                ActivityLauncher
                        .startActivityForResult((Activity) asContext(),
                                GroupIntroActivity.class, 11, options);
            }
        });
        authView.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {
            @Override
            public void onClickAction() {
                openUserAuth();
            }
        });
        foreverOption.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {

            @Override
            public void onClickAction() {
                // Each of the four option handlers selects its own icon and clears the other
                // three, so at most one VIP option looks selected.
                vipType = "F";
                foreverIcon.setSelected(true);
                yearIcon.setSelected(false);
                quarterIcon.setSelected(false);
                monthIcon.setSelected(false);
            }
        });
        yearOption.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {

            @Override
            public void onClickAction() {
                vipType = "Y";
                foreverIcon.setSelected(false);
                yearIcon.setSelected(true);
                quarterIcon.setSelected(false);
                monthIcon.setSelected(false);
            }
        });
        quarterOption.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {

            @Override
            public void onClickAction() {
                vipType = "Q";
                foreverIcon.setSelected(false);
                yearIcon.setSelected(false);
                quarterIcon.setSelected(true);
                monthIcon.setSelected(false);
            }
        });
        monthOption.setOnClickListener(new LoggingClickListener("GroupAdminSettingActivity") {

            @Override
            public void onClickAction() {
                vipType = "M";
                foreverIcon.setSelected(false);
                yearIcon.setSelected(false);
                quarterIcon.setSelected(false);
                monthIcon.setSelected(true);
            }
        });

        // Each price row is shown only when its price is non-null and nonzero, formatted from fen
        // by MoneyUtils.formatFen. The VIP container is shown when at least one price is set and
        // hidden when none is.
        GroupInfo groupInfo = groupDetail.getGroup();
        if (groupInfo != null) {
            boolean hasVip = false;
            if (groupInfo.getMouthPrice() != null && groupInfo.getMouthPrice() != 0) {
                monthPrice.setText(String.format("月￥%s元", MoneyUtils.formatFen(groupInfo.getMouthPrice())));
                monthPrice.setVisibility(View.VISIBLE);
                hasVip = true;
            } else {
                monthPrice.setVisibility(View.GONE);
            }
            if (groupInfo.getQtOfyearPrice() != null
                    && groupInfo.getQtOfyearPrice() != 0) {
                quarterPrice.setText(String.format("季￥%s元",
                        MoneyUtils.formatFen(groupInfo.getQtOfyearPrice())));
                quarterPrice.setVisibility(View.VISIBLE);
                hasVip = true;
            } else {
                quarterPrice.setVisibility(View.GONE);
            }
            if (groupInfo.getYearPrice() != null
                    && groupInfo.getYearPrice() != 0) {
                yearPrice.setText(String.format("年￥%s元", MoneyUtils.formatFen(groupInfo.getYearPrice())));
                yearPrice.setVisibility(View.VISIBLE);
                hasVip = true;
            } else {
                yearPrice.setVisibility(View.GONE);
            }
            if (groupInfo.getForeverPrice() != null
                    && groupInfo.getForeverPrice() != 0) {
                foreverPrice.setText(String.format("永久￥%s元",
                        MoneyUtils.formatFen(groupInfo.getForeverPrice())));
                foreverPrice.setVisibility(View.VISIBLE);
                hasVip = true;
            } else {
                foreverPrice.setVisibility(View.GONE);
            }
            if (hasVip) {
                vipContainer.setVisibility(View.VISIBLE);
            } else {
                vipContainer.setVisibility(View.GONE);
            }
        }
        // A non-member gets a random identity from the server; a member sees their stored avatar
        // and nickname.
        if (groupMember == null) {
            loadRandomUserInfo();
        } else {
            avatarView.setImageURI(groupMember.getHeadImg());
            nicknameView.setText(groupMember.getNickName());
        }
        // The auth grids are filled only after a user auth fetch succeeds. initAuthItems reads the
        // auth from UserHelper rather than from this response.
        UserHelper.fetchUserAuthCached(UserHelper.getUserId(), true).compose(ResponseTransformers.<ResponseData<UserAuth>>applyRequestHandling(asContext())).subscribe(new EmptySubscriber<ResponseData<UserAuth>>() {
            @Override
            public void onNext(ResponseData<UserAuth> dataObjectResponseData) {
                super.onNext(dataObjectResponseData);
                initAuthItems();
            }
        });
    }

    /**
     * The join item is shown only to non-members and the ok item only to members, so exactly one
     * of the two is visible.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.group_user_setting, menu);
        MenuItem joinItem = menu.findItem(R.id.action_join);
        joinItem.setVisible(groupDetail.getGroup_member() == null);
        MenuItem okItem = menu.findItem(R.id.action_ok);
        okItem.setVisible(groupDetail.getGroup_member() != null);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Releases the picker before the superclass tears down the activity; the same picker-first
     * order is used in onPause and onStop.
     */
    @Override
    protected void onDestroy() {
        if (avatarPicker != null) {
            avatarPicker.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for both custom actions, except when ok is tapped with no member data, where
        // it becomes false.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_join:
                // Catches only the synchronous failure from joinGroup, such as a null member.
                // Failures after the auth fetch are toasted inside joinGroup's subscriber.
                try {
                    joinGroup();
                } catch (Exception e) {
                    Logger.warn("GroupAdminSettingActivity", e.getMessage(), e);
                    ToastUtils.showToast(e.getMessage());
                }
                break;
            case R.id.action_ok:
                if (groupMember == null) {
                    ToastUtils.showToast("用户信息为空");
                    result = false;
                } else {
                    String userId = UserHelper.getUserId();
                    String token = UserHelper.getToken();
                    // The current user id and token are written just before sending, so the
                    // request uses the logged-in user even though the copied member already held a
                    // user id.
                    groupMember.setUserid(userId);
                    groupMember.setToken(token);
                    // On success, posts GroupMemeberUpgradeEvent so other screens can refresh,
                    // then closes this screen.
                    getAppComponent().getGroupApi().setMemberAuths(groupMember).compose(ResponseTransformers.<ResponseData<Object>>applyRequestHandling(asContext())).subscribe(new EmptySubscriber<ResponseData<Object>>() {
                        @Override
                        public void onNext(ResponseData<Object> response) {
                            super.onNext(response);
                            EventBus.getDefault().post(new GroupMemeberUpgradeEvent());
                            finish();
                        }
                    });
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPause() {
        if (avatarPicker != null) {
            avatarPicker.onPause();
        }
        super.onPause();
    }

    /**
     * The superclass handles the permission result first, then the picker gets the raw arrays.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (avatarPicker != null) {
            avatarPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * In the start-up callbacks the superclass runs first and the picker follows, the reverse of
     * the teardown callbacks.
     */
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
