/*
 * Lets the user pick one photo, crop it square and report the cropped file as the new avatar.
 * pickAvatar delegates to PhotoPicker. When PhotoPicker reports a file, cropImage names a
 * timestamped output under the app's external avatars folder and launches the Crop activity. The
 * host activity must forward onActivityResult and permission events here. A successful crop result
 * then hands the remembered avatarFile to the listener, but only if that file exists.
 */
package com.dorrafen.quan.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import com.soundcloud.android.crop.Crop;

import pub.devrel.easypermissions.EasyPermissions;

public class AvatarPicker implements PhotoPicker.PhotoListener, EasyPermissions.PermissionCallbacks {
    private Activity activity;
    private PhotoPicker photoPicker;
    private AvatarListener listener;
    private File avatarFile;

    public interface AvatarListener {
        void onAvatarChanged(File file);
    }

    public AvatarPicker(Activity activity) {
        this.activity = activity;
        this.photoPicker = new PhotoPicker(activity);
        this.photoPicker.setListener(this);
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

    public void onRestart() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Permission results go only to the PhotoPicker, since picking is the only step here that
        // requests permissions.
        getPhotoPicker().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 裁剪选中的图片，结果保存到头像目录
    private void cropImage(String path) {
        // The folder is created on demand under external storage, inside the app's package-named
        // data directory.
        File outputFolder = new File(Environment.getExternalStorageDirectory(), "Android/data/"
                + getActivity().getPackageName() + "/avatars/");
        if (!outputFolder.exists()) {
            outputFolder.mkdirs();
        }
        // Keeps the source extension: a path ending "photo.jpg" yields "jpg", so the output name
        // also ends ".jpg".
        String imageExt = path.substring(path.lastIndexOf(".") + 1);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
        // The name is "avatar-", then local time as yyyyMMdd-HHmmss, then the original extension.
        String fileName = "avatar-" + formatter.format(new Date()) + "." + imageExt;
        // Recorded before Crop starts, so onActivityResult can find the output once the crop
        // activity returns.
        avatarFile = new File(outputFolder, fileName);
        Crop.of(Uri.fromFile(new File(path)), Uri.fromFile(avatarFile))
                .asSquare()
                .start(getActivity());
    }

    private void notifyAvatar(File avatar) {
        // Guards against a success result that left no file; the listener fires only for a file
        // that exists.
        if (avatar != null && avatar.exists()) {
            avatarFile = avatar;
            if (getListener() != null) {
                getListener().onAvatarChanged(avatar);
            }
        }
    }

    public void pickAvatar() {
        getPhotoPicker().startPicker();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the PhotoPicker first so it can handle its own request codes. Crop
        // results are then checked here.
        getPhotoPicker().onActivityResult(requestCode, resultCode, data);
        // 6709：裁剪返回的请求码
        if (Crop.REQUEST_CROP == requestCode && Activity.RESULT_OK == resultCode) {
            notifyAvatar(avatarFile);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        getPhotoPicker().onPermissionsGranted(requestCode,perms);
    }

    public void setListener(AvatarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPhotoSelected(File photoFile) {
        cropImage(photoFile.getAbsolutePath());
    }

    /**
     * Returns the last crop target, which is set even when that crop was later cancelled.
     */
    public File getAvatarFile() {
        return avatarFile;
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        getPhotoPicker().onPermissionsDenied(requestCode,perms);
    }

    public Activity getActivity() {
        return activity;
    }

    public PhotoPicker getPhotoPicker() {
        return photoPicker;
    }

    public AvatarListener getListener() {
        return listener;
    }
}
