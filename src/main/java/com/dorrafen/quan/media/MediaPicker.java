/*
 * Lets a Fragment host get a video file, either recorded by a camera app or picked from the
 * gallery, and hands the resulting File to a FileListener. showPickerDialog leads to openCamera or
 * openGallery. Each of these first checks runtime permissions through EasyPermissions and asks for
 * any that are missing under REQUEST_CAMERA or REQUEST_GALLERY. Otherwise it starts the capture or
 * picker activity under REQUEST_RECORD or REQUEST_VIDEO. The host must forward its
 * onActivityResult and onRequestPermissionsResult here, because results arrive only through those
 * calls. The videoFile field carries the recording target from openCamera over to the result
 * handler.
 */
package com.dorrafen.quan.media;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.dorrafen.base.app.log.Logger;
import com.dorrafen.quan.util.MediaUtils;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.util.List;

/**
 * 多媒体图库选择
 *
 */
public class MediaPicker implements EasyPermissions.PermissionCallbacks {
    /**
     * REQUEST_GALLERY and REQUEST_CAMERA serve twice: as permission request codes and as the
     * request codes of the settings dialog. That is why both onPermissionsGranted and
     * onActivityResult send them back to openGallery or openCamera to try again. REQUEST_RECORD
     * and REQUEST_VIDEO are only the startActivityForResult codes for capture and picking.
     */
    private static final int REQUEST_GALLERY = 51;
    private static final int REQUEST_CAMERA = 52;
    private static final int REQUEST_RECORD = 63;
    private static final int REQUEST_VIDEO = 64;

    /**
     * openCamera creates this file before starting capture, because the camera app writes into it
     * and returns no path. For REQUEST_RECORD, onActivityResult passes this same object to the
     * listener. The gallery path overwrites it with the resolved file.
     */
    private File videoFile;

    private Activity activity;
    private FileListener listener;
    private Fragment fragment;

    public MediaPicker(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 显示拍摄或从相册选择弹窗
     */
    public void showPickerDialog(){
        // The order of the item array sets the which indices tested below, so reordering the items
        // means changing the branches too.
        new AlertDialog.Builder(getContext())
                .setItems(new String[]{"拍摄", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) { // 0 代表 "拍摄"
                            openCamera();
                        } else if (1 == which) { // 1 代表 "从相册选择"
                            openGallery();
                        }
                    }
                }).show();
    }

    /**
     * 必须由所属的Fragment或Activity在实现自身的onActivityResult时调用
     * @param requestCode 同requestCode
     * @param resultCode  同resultCode
     * @param data Intent
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These two codes come back here on return from the app settings screen opened by
        // onPermissionsDenied. The open method checks the permission again and then either
        // launches or asks once more.
        if (REQUEST_GALLERY == requestCode) {
            openGallery();
        } else if (REQUEST_CAMERA == requestCode) {
            openCamera();
        } else if (REQUEST_VIDEO == requestCode && Activity.RESULT_OK == resultCode
                && null != data) {
            // A null URI ends quietly. A failure to resolve the path is logged and also ends
            // without calling the listener, so the listener only receives a file built from a
            // resolved path.
            try {
                Uri uri = data.getData();
                if (null == uri) {
                    return;
                }
                String path = MediaUtils.getPathFromUri(getContext(), uri);
                videoFile = new File(path);
            } catch (Exception e){
                Logger.warn("VideoPickerManager", e.getMessage(), e);
                return;
            }

            if (null != getListener()) {
                getListener().onFileSelected(videoFile);
            }
        } else if(REQUEST_RECORD == requestCode
                && Activity.RESULT_OK == resultCode){
            // Only the result code is checked, not data, since the recording went to the
            // EXTRA_OUTPUT URI. The file prepared in openCamera is therefore the result.
            if(null != getListener()){
                getListener().onFileSelected(videoFile);
            }
        }
    }

    /**
     * 用户已授与某项<code>RUNTIME_REQUEST</code>权限时
     *
     * @param requestCode The request code passed in when requesting the permissions.
     * @param perms The requested permission list. Never null.
     */
    @Override public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Runs once the requested permissions are granted. It re-enters the matching open method,
        // which now finds the permissions held and starts the picker or camera.
        if (REQUEST_GALLERY == requestCode) {
            openGallery();
        } else if (REQUEST_CAMERA == requestCode) {
            openCamera();
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(FileListener listener) {
        this.listener = listener;
    }

    /**
     * 打开图库选视频
     */
    public void openGallery() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(getContext(), permissions)) {
            if (null != getFragment()) {
                EasyPermissions.requestPermissions(getFragment(), "请求读取外部存储卡的权限",
                        REQUEST_GALLERY, permissions);
            } else {
                EasyPermissions.requestPermissions(getActivity(), "请求读取外部存储卡的权限",
                        REQUEST_GALLERY, permissions);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("video/*");
            if (null != getFragment()) {
                getFragment().startActivityForResult(intent, REQUEST_VIDEO);
            } else {
                getActivity().startActivityForResult(intent, REQUEST_VIDEO);
            }
        }
    }


    /**
     * 用户已拒绝某项<code>RUNTIME_REQUEST</code>权限时回调
     *
     * @param requestCode The request code passed in when requesting the permissions.
     * @param perms The requested permission list. Never null.
     */
    @Override public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The host is picked the same way as elsewhere, fragment first and activity otherwise. A
        // denial that is not permanent does nothing here, so the user has to start the open method
        // again.
        Object host = null != getFragment() ? getFragment() : getActivity();
        if (REQUEST_GALLERY == requestCode
                && EasyPermissions.somePermissionPermanentlyDenied(host, perms)) {
            if (null != getFragment()) {
                new AppSettingsDialog.Builder(getFragment(), "请求读取外部存储卡的权限")
                        .setRequestCode(REQUEST_GALLERY)
                        .build().show();
            } else {
                new AppSettingsDialog.Builder(getActivity(), "请求读取外部存储卡的权限")
                        .setRequestCode(REQUEST_GALLERY)
                        .build().show();
            }
        } else if (REQUEST_CAMERA == requestCode
                && EasyPermissions.somePermissionPermanentlyDenied(host, perms)) {
            if (null != getFragment()) {
                new AppSettingsDialog.Builder(getFragment(), "请求读取外部存储卡和使用相机的权限")
                        .setRequestCode(REQUEST_CAMERA)
                        .build().show();
            } else {
                new AppSettingsDialog.Builder(getActivity(), "请求读取外部存储卡和使用相机的权限")
                        .setRequestCode(REQUEST_CAMERA)
                        .build().show();
            }
        }
    }

    /**
     * 调用相机录制视频
     */
    public void openCamera() {
        // Storage and camera are both required. If either one is missing, both are requested
        // together under REQUEST_CAMERA.
        String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(getContext(), permissions)) { // 无权限
            if (null != getFragment()) {
                EasyPermissions.requestPermissions(getFragment(), "请求读取外部存储卡和使用相机的权限",
                        REQUEST_CAMERA, permissions);
            } else {
                EasyPermissions.requestPermissions(getActivity(), "请求读取外部存储卡和使用相机的权限",
                        REQUEST_CAMERA, permissions);
            }
        } else {
            videoFile = MediaUtils.createVideoFile(getContext());
            // The file is shared through a FileProvider content URI. Its authority, package name
            // plus ".provider", must match a provider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            Uri uri = FileProvider.getUriForFile(getContext(),
                    getContext().getPackageName() + ".provider", videoFile);

            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // For EXTRA_VIDEO_QUALITY, MediaStore defines 0 as low quality and 1 as high.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

            if (null != getFragment()){
                getFragment().startActivityForResult(intent,REQUEST_RECORD);
            } else {
                getActivity().startActivityForResult(intent,REQUEST_RECORD);
            }
        }
    }

    public FileListener getListener() {
        return listener;
    }

    public void onResume() {
    }
    public void onPause() {
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        // Uses the fragment's activity when a fragment is set; Fragment.getActivity() returns null
        // while the fragment is not attached.
        return null != getFragment() ? getFragment().getActivity() : getActivity();
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 由当前Activity调用onRequestPermissionsResult时，调用此方法
     *
     * @param requestCode 当前Activity::onRequestPermissionsResult方法的requestCode
     * @param permissions 当前Activity::onRequestPermissionsResult方法的permissions
     * @param grantResults 当前Activity::onRequestPermissionsResult方法的grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Forwards to the same host, fragment first, that the permission requests were made from.
        if (null != getFragment()) {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getFragment());
        } else {
            EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
        }
    }

    // 录制视频或在图库选择视频
    public interface FileListener {
        /**
         * Receives the recorded file or the picked file, whichever path produced the result.
         */
        void onFileSelected(File file);
    }
}
