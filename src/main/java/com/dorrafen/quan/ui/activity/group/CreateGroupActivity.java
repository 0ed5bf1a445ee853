/*
 * Collects the settings for a new group and submits them through the injected
 * GroupCreatePresenter. The avatar is picked with AvatarPicker and uploaded as soon as it is
 * chosen, and isInputValid asks the presenter whether an image is present before anything is sent.
 * Address, intro, join conditions and tags come back from child screens started for result with
 * request codes 11 to 14. They are held in fields until submitGroup copies them, with the switches
 * and text fields, into a GroupCreateInfo. When the presenter reports success through
 * onGroupCreated, a CreateGroupEvent is posted and the screen closes. Lifecycle, permission and
 * activity-result calls are forwarded to the picker.
 */
package com.dorrafen.quan.ui.activity.group;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.decimal.DecimalInputWatcher;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.libs.plcacepicker.PlacePickerActivity;
import com.dorrafen.quan.R;
import com.dorrafen.quan.helper.ImageLoader;
import com.dorrafen.quan.helper.ImagePaletteHelper;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.GroupComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.media.AvatarPicker;
import com.dorrafen.quan.model.CreateGroupEvent;
import com.dorrafen.quan.model.GroupCreateInfo;
import com.dorrafen.quan.presenter.FileUploadPresenter;
import com.dorrafen.quan.presenter.GroupCreatePresenter;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The activity implements the picker, upload, group-creation and permission callbacks itself, so
 * every result is routed back into this one screen's fields.
 */
public class CreateGroupActivity extends BaseActivity implements AvatarPicker.AvatarListener,
        FileUploadPresenter.UploadListener, GroupCreatePresenter.GroupCreateCallback, EasyPermissions.PermissionCallbacks {

    protected static final String TAG = "CreateGroupActivity";

    /**
     * 拍照或选择照片组件
     */
    AvatarPicker avatarPicker;
    /**
     * Filled by the injection call in onCreate, so it is null until that line has run; every later
     * use depends on that order.
     */
    @Inject
    GroupCreatePresenter presenter;
    /**
     * 群头像
     */
    private SimpleDraweeView avatarView;
    /**
     * Second preview of the same avatar, filled through ImageLoader only after an upload reports a
     * non-empty path.
     */
    private SimpleDraweeView avatarView1;
    /**
     * 群名称
     */
    private EditText groupNameEdit;
    /**
     * 群ID
     */
    private EditText groupIdEdit;
    /**
     * 标签
     */
    private LinearLayout tagsLayout;
    /**
     * 位置
     */
    private LinearLayout positionLayout;
    private TextView positionText;
    /**
     * 是否公开
     */
    private Switch publicSwitch;
    /**
     * 是否开启竞选
     */
    private Switch campaignSwitch;
    /**
     * 圈子介绍
     */
    private LinearLayout introLayout;
    /**
     * 加入条件
     */
    private LinearLayout joinConditionLayout;
    /**
     * Local file from the last onAvatarChanged; onUploaded shows this file rather than the
     * returned path, so it is set before the upload is started.
     */
    private File avatarFile;
    private String address;
    private String intro;
    /**
     * Bit set returned by GroupConditionActivity under request code 13; submitGroup tests one bit
     * per check type, so for example 0x1001 sends voice and work as AUTH_YES and the other four
     * checks as AUTH_NO.
     */
    private int auth;
    private int zhima;
    /**
     * Prices use 0 for not set, and submitGroup only copies values above 0.
     */
    private int monthPrice;
    private int quarterPrice;
    private int yearPrice;
    private int foreverPrice;
    private String tags;

    /**
     * 校验用户输入
     */
    private boolean isInputValid() {

        // A missing image shows its own toast and falls through to return false, so the name and
        // ID fields are not checked in that case.
        if (!presenter.hasImage()) {

            ToastUtils.showToast("请先上传圈子 logo");

        } else if (!TextValidator.validateNotEmpty(groupNameEdit, "圈子名称")
                && !TextValidator.validateNotEmpty(groupIdEdit, "圈子 ID")) {
            // Reached only when both validateNotEmpty calls return false; because of short-circuit
            // evaluation the ID field is not checked when the name call returns true.
            return true;
        }

        return false;
    }

    /**
     * 提交数据到后台
     */
    private void submitGroup() {
        // A new GroupCreateInfo is built on each submit, so nothing from an earlier attempt is
        // carried over.
        GroupCreateInfo groupCreateInfo = new GroupCreateInfo();
        groupCreateInfo.setGroupName(groupNameEdit.getText().toString());
        groupCreateInfo.setGroupNameId(groupIdEdit.getText().toString());
        groupCreateInfo.setGroupAddress(address);
        if (publicSwitch.isChecked()) {
            groupCreateInfo.setIsPublic(GroupCreateInfo.PUBLIC);
        } else {
            // An unchecked switch is sent as null rather than as a second constant, and the
            // campaign switch below follows the same rule.
            groupCreateInfo.setIsPublic(null);
        }
        if (campaignSwitch.isChecked()) {
            groupCreateInfo.setIsCampaign(GroupCreateInfo.CAMPAIGN);
        } else {
            groupCreateInfo.setIsCampaign(null);
        }
        groupCreateInfo.setGroupDesc(intro);
        groupCreateInfo.setGroupTags(tags);
        // Each of the six bits maps to one flag, and a cleared bit is sent as AUTH_NO rather than
        // left unset.
        if ((auth & 0x100) == 0x100) {
            groupCreateInfo.setAuthId(GroupCreateInfo.AUTH_YES);
        } else {
            groupCreateInfo.setAuthId(GroupCreateInfo.AUTH_NO);
        }
        if ((auth & 0x1) == 0x1) {
            groupCreateInfo.setAuthVoice(GroupCreateInfo.AUTH_YES);
        } else {
            groupCreateInfo.setAuthVoice(GroupCreateInfo.AUTH_NO);
        }
        if ((auth & 0x10) == 0x10) {
            groupCreateInfo.setAuthVideo(GroupCreateInfo.AUTH_YES);
        } else {
            groupCreateInfo.setAuthVideo(GroupCreateInfo.AUTH_NO);
        }
        if ((auth & 0x1000) == 0x1000) {
            groupCreateInfo.setAuthWork(GroupCreateInfo.AUTH_YES);
        } else {
            groupCreateInfo.setAuthWork(GroupCreateInfo.AUTH_NO);
        }
        if ((auth & 0x10000) == 0x10000) {
            groupCreateInfo.setAuthCar(GroupCreateInfo.AUTH_YES);
        } else {
            groupCreateInfo.setAuthCar(GroupCreateInfo.AUTH_NO);
        }
        if ((auth & 0x1000000) == 0x1000000) {
            groupCreateInfo.setAuthMobile(GroupCreateInfo.AUTH_YES);
        } else {
            groupCreateInfo.setAuthMobile(GroupCreateInfo.AUTH_NO);
        }
        // Zero means no credit threshold was chosen and is sent as null.
        if (zhima != 0) {
            groupCreateInfo.setAuthZhima(zhima);
        } else {
            groupCreateInfo.setAuthZhima(null);
        }
        // Price setters are skipped rather than given zero, so a price of 0 or below leaves that
        // field at GroupCreateInfo's default.
        if (monthPrice > 0) {
            groupCreateInfo.setMouthPrice(String.valueOf(monthPrice));
        }
        if (quarterPrice > 0) {
            groupCreateInfo.setQtOfyearPrice(String.valueOf(quarterPrice));
        }
        if (yearPrice > 0) {
            groupCreateInfo.setYearPrice(String.valueOf(yearPrice));
        }
        if (foreverPrice > 0) {
            groupCreateInfo.setForeverPrice(String.valueOf(foreverPrice));
        }
        // The callback is set right before the request so that onGroupCreated reaches this
        // activity.
        presenter.setGroupCallback(this);
        presenter.createGroup(groupCreateInfo);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (avatarPicker != null) {
            avatarPicker.onPermissionsGranted(requestCode, perms);
        }
    }

    @Override
    public void onAvatarChanged(File file) {
        // A null file is ignored, so avatarFile and the previews keep their previous values.
        if (file != null) {
            avatarFile = file;
            presenter.setImageCallback(this);
            presenter.uploadImage(file);
        }
    }

    @Override
    public void onUploaded(String path) {
        if (path != null && !"".equals(path)) {
            // With a null or empty path, neither preview is updated and no success toast appears.
            avatarView.setImageURI(Uri.fromFile(avatarFile));
            ImageLoader.loadImage(avatarView1, 50, Uri.fromFile(avatarFile));
            ImagePaletteHelper.applyPalette(avatarFile, getWindow().getDecorView());
            ToastUtils.showToast(R.string.upload_success);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (avatarPicker != null) {
            avatarPicker.onPermissionsDenied(requestCode, perms);
        }
    }

    @Override
    public void onGroupCreated() {
        ToastUtils.showToast("创建成功");
        // Lets other screens learn that a group was created; the event itself carries no data.
        EventBus.getDefault().post(new CreateGroupEvent());
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker sees every result first, including codes 11 to 14; the chain below then acts
        // only on results that came back with RESULT_OK and non-null data.
        if (avatarPicker != null) {
            avatarPicker.onActivityResult(requestCode, resultCode, data);
        }
        // Code 11 is the PlacePickerActivity started from positionLayout; the address is both
        // stored for submit and shown.
        if (11 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            String address = data.getStringExtra("address");
            this.address = address;
            positionText.setText(address);
        } else if (12 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            String intro = data.getStringExtra("intro");
            this.intro = intro;
        } else if (13 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            // Code 13 replaces all six condition fields at once, and a missing extra becomes 0,
            // which submitGroup treats as unset.
            int auth = data.getIntExtra("auth", 0);
            int zhima = data.getIntExtra("zhima", 0);
            int monthPrice = data.getIntExtra("monthPrice", 0);
            int quarterPrice = data.getIntExtra("quarterPrice", 0);
            int yearPrice = data.getIntExtra("yearPrice", 0);
            int foreverPrice = data.getIntExtra("foreverPrice", 0);
            this.auth = auth;
            this.zhima = zhima;
            this.monthPrice = monthPrice;
            this.quarterPrice = quarterPrice;
            this.yearPrice = yearPrice;
            this.foreverPrice = foreverPrice;
        } else if (14 == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            String tag = data.getStringExtra("tag");
            this.tags = tag;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs first because presenter is used by the upload and submit paths.
        GroupComponentImpl.builder().appComponent(getAppComponent()).activityModule(new ActivityModule(this)).build().inject(this);

        // The picker's listener is this activity, so a chosen file arrives in onAvatarChanged and
        // starts the upload.
        avatarPicker = new AvatarPicker(this);
        avatarPicker.setListener(this);
        avatarPicker.onStart();

        setContentView(R.layout.create_group_activity);
        avatarView = (SimpleDraweeView) findViewById(R.id.group_avatar_iv);
        avatarView1 = (SimpleDraweeView) findViewById(R.id.group_avatar1_iv);
        groupNameEdit = (EditText) findViewById(R.id.group_name_et);
        groupIdEdit = (EditText) findViewById(R.id.group_groupNameId_et);
        publicSwitch = (Switch) findViewById(R.id.group_isPublic_s);
        campaignSwitch = (Switch) findViewById(R.id.group_isCampaign_s);
        introLayout = (LinearLayout) findViewById(R.id.group_intro_ll);
        joinConditionLayout = (LinearLayout) findViewById(R.id.group_joinCondition_ll);
        tagsLayout = (LinearLayout) findViewById(R.id.group_tags_ll);
        positionLayout = (LinearLayout) findViewById(R.id.group_position_ll);
        positionText = (TextView) findViewById(R.id.group_position_tv);

        groupIdEdit.addTextChangedListener(new DecimalInputWatcher());

        avatarView.setOnClickListener(new LoggingClickListener(TAG) {

            @Override
            public void onClickAction() {
                avatarPicker.pickAvatar();
            }
        });
        tagsLayout.setOnClickListener(new LoggingClickListener(TAG) {
            @Override
            public void onClickAction() {
                Bundle bundle = new Bundle();
                // Current tags are passed in only when non-empty, so otherwise the tag screen
                // opens with no tag extra.
                if (tags != null && !"".equals(tags)) {
                    bundle.putString("tag", tags);
                }
                ActivityLauncher.startActivityForResult((Activity) getContext(), GroupTagsActivity.class, 14, bundle);
            }
        });
        positionLayout.setOnClickListener(new LoggingClickListener(TAG) {
            @Override
            public void onClickAction() {
                ActivityLauncher.startActivityForResult((Activity) getContext(), PlacePickerActivity.class, 11);
            }
        });
        introLayout.setOnClickListener(new LoggingClickListener(TAG) {
            @Override
            public void onClickAction() {
                Bundle bundle = new Bundle();
                if (intro != null && !"".equals(intro)) {
                    bundle.putString("intro", intro);
                }
                ActivityLauncher.startActivityForResult((Activity) getContext(), GroupIntroActivity.class, 12, bundle);
            }
        });
        joinConditionLayout.setOnClickListener(new LoggingClickListener(TAG) {
            @Override
            public void onClickAction() {
                Bundle bundle = new Bundle();
                // The condition screen receives the current values so it can show them; its result
                // under code 13 overwrites all six.
                bundle.putInt("auth", auth);
                bundle.putInt("zhima", zhima);
                bundle.putInt("monthPrice", monthPrice);
                bundle.putInt("quarterPrice", quarterPrice);
                bundle.putInt("yearPrice", yearPrice);
                bundle.putInt("foreverPrice", foreverPrice);
                ActivityLauncher.startActivityForResult((Activity) getContext(), GroupConditionActivity.class, 13, bundle);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_group, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // In each lifecycle callback the picker is called before super when the screen is going
        // down and after super when it is coming up.
        if (avatarPicker != null) {
            avatarPicker.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_ok:
                // An exception from validation or submit is logged and its message shown as a
                // toast instead of propagating out of the menu handler.
                try {
                    if (isInputValid()) {
                        submitGroup();
                    }
                } catch (Exception e) {
                    Log.w(TAG, e.getMessage(), e);
                    ToastUtils.showToast(e.getMessage());
                }
                break;

            default:
                result = super.onOptionsItemSelected(item);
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

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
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
