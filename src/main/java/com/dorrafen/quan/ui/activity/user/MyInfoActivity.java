/*
 * Shows the signed-in user's profile and lets each field be edited in place. Each edit follows the
 * same path: a dialog, the tags screen or the avatar picker writes the new value into a view.
 * saveInfo then reads every profile view back and sends the whole profile through
 * UserInfoPresenter.updateUserInfo, so the views hold the pending state. The profile is loaded in
 * onCreate and applied by onUserInfoLoaded. An AvatarPicker handles photo selection and
 * permissions and receives this activity's lifecycle, result and permission calls.
 */
package com.dorrafen.quan.ui.activity.user;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.MyInfoUserEditComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.media.AvatarPicker;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.presenter.UserInfoPresenter;
import com.dorrafen.quan.ui.activity.group.GroupTagsActivity;
import com.dorrafen.quan.ui.widget.TagsTextView;
import com.dorrafen.quan.util.ImageUrlUtil;
import com.dorrafen.quan.util.UserHelper;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.EasyPermissions;

public class MyInfoActivity extends BaseActivity implements View.OnClickListener, AvatarPicker.AvatarListener, UserInfoPresenter.UserInfoListener, EasyPermissions.PermissionCallbacks {

    @Inject
    UserInfoPresenter presenter;

    private SimpleDraweeView avatarView;
    private LinearLayout avatarLayout;

    private TextView nickNameView;
    private LinearLayout nickNameLayout;

    private TextView ageView;
    private LinearLayout ageLayout;

    private TextView sexView;
    private LinearLayout sexLayout;

    private TextView mobileView;
    private LinearLayout mobileLayout;

    private TagsTextView tagsView;
    private TextView introView;

    /**
     * Created in onCreate only when the user is logged in; it is the listener target for avatar
     * changes and the source of the uploaded file.
     */
    private AvatarPicker avatarPicker;

    /**
     * Wraps a plain EditText in a padded frame and fills it with the view's current text. OK
     * copies the text into the view and saves; cancel leaves both the view and the server
     * unchanged.
     */
    private void showTextEditDialog(final TextView textView) {
        FrameLayout frame = new FrameLayout(getContext());
        int pad = ResourceUtils.getDimensionOffset(R.dimen.margin);
        frame.setPadding(pad, pad, pad, pad);

        final EditText editText = new EditText(getContext());
        editText.setText(textView.getText());

        frame.addView(editText);

        new AlertDialog.Builder(getContext())
                .setView(frame)
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        textView.setText(editText.getText());

                        saveInfo();
                    }
                }).show();
    }

    /**
     * Same as the text dialog but with a number-class keyboard, so typed ages are digits, and
     * saveInfo's parse fails mainly on overflow.
     */
    private void showNumberEditDialog(final TextView textView) {
        FrameLayout frame = new FrameLayout(getContext());
        int pad = ResourceUtils.getDimensionOffset(R.dimen.margin);
        frame.setPadding(pad, pad, pad, pad);

        final EditText editText = new EditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setText(textView.getText());

        frame.addView(editText);

        new AlertDialog.Builder(getContext())
                .setView(frame)
                .setNegativeButton(R.string.action_cancel, null)
                .setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();

                        textView.setText(editText.getText());

                        saveInfo();
                    }
                }).show();
    }

    /**
     * Builds the full update from the views rather than from the loaded UserInfo. Age text "25"
     * becomes 25 and empty text becomes null. A parse failure returns before any request is sent,
     * and the view keeps the bad text.
     */
    private void saveInfo() {
        String nickName = nickNameView.getText().toString();
        Integer age;
        try {
            age = !"".equals(ageView.getText().toString()) ? Integer.parseInt(ageView.getText().toString()) : null;
        } catch (NumberFormatException e) {
            // More digits than an int holds.
            ToastUtils.showToast("年龄格式不正确");
            return;
        }
        Integer sex = null;
        if ("".equals(sexView.getText().toString())) {
            sex = 1;
        } else if ("".equals(sexView.getText().toString())) {
            sex = 2;
        }
        String tags = tagsView.getText();
        String intro = introView.getText().toString();

        // The listener is set before every request so that onUserInfoUpdated reaches this
        // activity.
        presenter.setListener(this);
        presenter.updateUserInfo(nickName, age, sex, tags, intro);
    }

    /**
     * Choosing an item writes its label into the sex view and saves at once; closing the dialog
     * without a choice changes nothing.
     */
    private void showSexDialog() {
        final String[] items = {"", ""};

        new AlertDialog.Builder(getContext())
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        sexView.setText(items[which]);

                        saveInfo();
                    }
                }).show();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        avatarPicker.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // A null profile leaves all views as the layout set them.
        if (null != userInfo) {
            avatarView.setImageURI(ImageUrlUtil.toAbsoluteUrl(userInfo.getAvatar()));
            nickNameView.setText(userInfo.getName());
            // An age of 0 is not written to the age view.
            if (0 != userInfo.getAge()) {
                ageView.setText(String.valueOf(userInfo.getAge()));
            }

            // Only sex values 1 and 2 write a label; any other value leaves the view as it was.
            if (1 == userInfo.getSex()) {
                sexView.setText("");
            } else if (2 == userInfo.getSex()) {
                sexView.setText("");
            }

            mobileView.setText(userInfo.getMobile());
            tagsView.setText(userInfo.getPersonal_tags());
            introView.setText(userInfo.getIntro());

            if (-1 == userInfo.getSex()) {
                sexLayout.setOnClickListener(this);
                ageLayout.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onAvatarChanged(File avatar) {
        // A null or missing file is ignored. Otherwise the upload runs first, and the image is
        // shown only in onAvatarUploaded.
        if (null != avatar && avatar.exists()) {
            presenter.setListener(this);
            presenter.uploadAvatar(avatar.getAbsolutePath());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        avatarPicker.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onAvatarUploaded() {
        // Shows the picker's local file instead of reloading from the server, then sends the rest
        // of the profile.
        avatarView.setImageURI(Uri.fromFile(avatarPicker.getAvatarFile()));

        saveInfo();
    }

    @Override
    public void onUserInfoUpdated() {
        ToastUtils.showToast("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker sees every result first. Request code 11 is the tags screen launched from
        // onClick.
        avatarPicker.onActivityResult(requestCode, resultCode, data);

        if (11 == requestCode && Activity.RESULT_OK == resultCode) {
            if (null != data) {
                // The tags come back under the same "tag" key that was used to send them.
                String tags = data.getStringExtra("tag");

                tagsView.setText(tags);
                saveInfo();
            }
        }

    }

    @Override
    public void onClick(View v) {
        // One listener serves all rows, so dispatch is by view identity. The mobile row matches
        // but does nothing.
        if (v == ageLayout) {
            showNumberEditDialog(ageView);
        } else if (v == sexLayout) {
            showSexDialog();
        } else if (v == avatarLayout) {
            avatarPicker.pickAvatar();
        } else if (v == nickNameLayout) {
            showTextEditDialog(nickNameView);
        } else if (v == mobileLayout) {
            // The mobile number is not editable here
        } else if (v == tagsView) {
            String tags = tagsView.getText();

            // The tags screen opens only when tags are already set; with none, the click does
            // nothing.
            if (null != tags && !"".equals(tags)) {
                Bundle bundle = new Bundle();
                bundle.putString("tag", tags);

                // Request code 11 must match the check in onActivityResult for the returned tags
                // to be applied.
                ActivityLauncher.startActivityForResult(((Activity) getContext()), GroupTagsActivity.class, 11, bundle);
            }
        } else if (v == introView) {
            showTextEditDialog(introView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a login, the activity finishes before injection, picker creation or layout.
        if (!UserHelper.isLoggedIn()) {
            finish();
        } else {
            MyInfoUserEditComponentImpl.builder()
                    .appComponent(getAppComponent())
                    .activityModule(new ActivityModule(this))
                    .build()
                    .inject(this);

            // The picker is created and started before the layout is set, with this activity as
            // its listener.
            avatarPicker = new AvatarPicker(this);
            avatarPicker.setListener(this);
            avatarPicker.onStart();

            setContentView(R.layout.my_info_activity);

            introView = (TextView) findViewById(R.id.info_userIntro_tv);
            tagsView = (TagsTextView) findViewById(R.id.tagsTextView);

            mobileLayout = (LinearLayout) findViewById(R.id.info_userMobile_ll);
            mobileView = (TextView) findViewById(R.id.info_userMobile_tv);

            sexLayout = (LinearLayout) findViewById(R.id.info_userSex_ll);
            sexView = (TextView) findViewById(R.id.info_userSex_tv);

            ageLayout = (LinearLayout) findViewById(R.id.info_userAge_ll);
            ageView = (TextView) findViewById(R.id.info_userAge_tv);

            nickNameLayout = (LinearLayout) findViewById(R.id.info_userNickName_ll);
            nickNameView = (TextView) findViewById(R.id.info_userNickName_tv);

            avatarLayout = (LinearLayout) findViewById(R.id.group_userAvatar_ll);
            avatarView = (SimpleDraweeView) findViewById(R.id.info_userAvatar_iv);


            avatarLayout.setOnClickListener(this);
            nickNameLayout.setOnClickListener(this);
            ageLayout.setOnClickListener(this);
            sexLayout.setOnClickListener(this);
            mobileLayout.setOnClickListener(this);
            tagsView.setOnClickListener(this);
            introView.setOnClickListener(this);

            // Loading starts only after all views are bound, because onUserInfoLoaded writes into
            // them.
            presenter.setListener(this);
            presenter.loadUserInfo();

        }
    }

    @Override
    protected void onDestroy() {
        // The picker is not created when the activity finishes early in onCreate
        if (null != avatarPicker) {
            avatarPicker.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Pause and stop reach the picker before the superclass; resume and start reach it after.
        avatarPicker.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The same permission result goes first to the superclass, then to the picker.
        avatarPicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        avatarPicker.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        avatarPicker.onStart();
    }

    @Override
    protected void onStop() {
        avatarPicker.onStop();
        super.onStop();
    }
}
