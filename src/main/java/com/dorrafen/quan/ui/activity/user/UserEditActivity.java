/*
 * Edits the user's profile after registration: name, introduction, tags and avatar. On create it
 * injects the presenter, builds an AvatarPicker bound to this activity and loads the current user
 * info into the fields. The picker is handed the lifecycle, permission and activity-result
 * callbacks forwarded from here. When it reports a new avatar file the file is uploaded, and after
 * the upload the view shows the local file. Saving checks the name and introduction, sends the
 * profile update, and on success opens MainActivity and closes this screen.
 */
package com.dorrafen.quan.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.ui.widget.CleanableEditText;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.helper.TextValidator;
import com.dorrafen.quan.di.component.MyInfoUserEditComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.media.AvatarPicker;
import com.dorrafen.quan.model.UserInfo;
import com.dorrafen.quan.presenter.UserInfoPresenter;
import com.dorrafen.quan.ui.activity.MainActivity;

import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

public class UserEditActivity extends BaseActivity implements AvatarPicker.AvatarListener,
        UserInfoPresenter.UserInfoListener, EasyPermissions.PermissionCallbacks {

    @Inject
    UserInfoPresenter userInfoPresenter;

    private AvatarPicker avatarPicker;

    private SimpleDraweeView avatarView;
    private EditText nameEdit;
    private EditText introEdit;
    private EditText tagsEdit;
    private Button saveButton;
    private ImageView photoView;

    /**
     * The listener is set before the upload so onAvatarUploaded reaches this activity.
     */
    private void uploadAvatar(String filePath) {
        userInfoPresenter.setListener(this);
        userInfoPresenter.uploadAvatar(filePath);
    }

    private void openPhotoPicker() {
        avatarPicker.pickAvatar();
    }

    /**
     * Tags are read and sent but not validated, so an empty tags field is allowed; the listener
     * set in onCreate receives the update result.
     */
    private void saveProfile() {
        if (isInputValid()) {
            String name = nameEdit.getText().toString();
            String tags = tagsEdit.getText().toString();
            String intro = introEdit.getText().toString();

            userInfoPresenter.updateUserInfo(name, null, null, tags, intro);
        }
    }

    /**
     * Both the name and the introduction must pass. Because && stops at the first failure, the
     * introduction is not checked when the name fails.
     */
    private boolean isInputValid() {
        return !TextValidator.validateNotEmpty(nameEdit)
                && !TextValidator.validateNotEmpty(introEdit);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        avatarPicker.onPermissionsGranted(requestCode, perms);
    }

    @Override
    public void onUserInfoLoaded(UserInfo userInfo) {
        // A null result leaves the fields as they are.
        if (userInfo != null) {
            avatarView.setImageURI(userInfo.getAvatar());
            nameEdit.setText(userInfo.getName());
            introEdit.setText(userInfo.getIntro());
            tagsEdit.setText(userInfo.getPersonal_tags());
        }
    }

    @Override
    public void onAvatarChanged(File avatarFile) {
        // A null or missing file is ignored, so no upload starts without an image on disk.
        if (null != avatarFile && avatarFile.exists()) {
            uploadAvatar(avatarFile.getAbsolutePath());
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        avatarPicker.onPermissionsDenied(requestCode, perms);
    }

    @Override
    public void onAvatarUploaded() {
        // The view is pointed at the picker's local file rather than a server address, so it shows
        // the image that was just uploaded.
        avatarView.setImageURI(Uri.fromFile(avatarPicker.getAvatarFile()));
    }

    @Override
    public void onUserInfoUpdated() {
        ToastUtils.showToast("");
        ActivityLauncher.startActivity(getContext(), MainActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to the picker without any filtering by request code.
        avatarPicker.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyInfoUserEditComponentImpl.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);

        setContentView(R.layout.user_edit_activity);

        // The picker has to exist before onStart, which is the next lifecycle call and
        // dereferences it.
        avatarPicker = new AvatarPicker(this);
        avatarPicker.setListener(this);
        avatarPicker.onStart();

        photoView = (ImageView) findViewById(R.id.user_photo_iv);
        saveButton = (Button) findViewById(R.id.action_save);
        tagsEdit = (CleanableEditText) findViewById(R.id.user_tags_et);
        introEdit = (CleanableEditText) findViewById(R.id.user_introduce_et);
        nameEdit = (CleanableEditText) findViewById(R.id.user_nickName_et);
        avatarView = (SimpleDraweeView) findViewById(R.id.user_avatar_iv);

        photoView.setOnClickListener(new LoggingClickListener("UserEditActivity") {
            @Override
            public void onClickAction() {
                openPhotoPicker();
            }
        });
        saveButton.setOnClickListener(new LoggingClickListener("UserEditActivity") {
            @Override
            public void onClickAction() {
                saveProfile();
            }
        });

        // The listener is set before loading so onUserInfoLoaded fills the fields when the data
        // arrives.
        userInfoPresenter.setListener(this);
        userInfoPresenter.loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        avatarPicker.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        avatarPicker.onPause();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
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
        // Teardown calls reach the picker before the base class runs, while start-up calls reach
        // it after.
        avatarPicker.onStop();
        super.onStop();
    }
}
