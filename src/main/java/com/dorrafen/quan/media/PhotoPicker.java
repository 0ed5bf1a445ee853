/*
 * Checks storage and camera permissions, opens the photo picker library for a single photo with
 * the camera option, and reports the chosen file to a PhotoListener. startPicker runs again when
 * permissions are granted under request code 51, or when the activity result carries 16061. The
 * host must therefore forward permission results, permission callbacks and onActivityResult here.
 * handleResult keeps only the first returned path in photoFile. The lifecycle methods are empty
 * hooks.
 */
package com.dorrafen.quan.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.quan.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

// 图片选择
public class PhotoPicker implements EasyPermissions.PermissionCallbacks {
	private Activity activity;
	private File photoFile;

	private PhotoListener listener;

	public interface PhotoListener {
		void onPhotoSelected(File photoFile);
	}

	public PhotoPicker(Activity activity) {
		this.activity = activity;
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
		// The activity is the receiver, so it must implement the callbacks and pass them on to
		// onPermissionsGranted and onPermissionsDenied here.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
	}

	private void handleResult(Intent data) {
		if (data == null) {
			return;
		}
		// Missing data, an empty list or a blank first path all return silently, so the listener
		// is never called with nothing.
		ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
		if (photos == null || photos.isEmpty()) {
			return;
		}
		String path = photos.get(0);
		if (path == null || "".equals(path)) {
			return;
		}
		// Only the first entry is used, which matches the picker's photo count of one.
		photoFile = new File(path);
		if (getListener() != null) {
			getListener().onPhotoSelected(photoFile);
		}
	}

	public void startPicker() {
		String[] permissions = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA };
		if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
			EasyPermissions.requestPermissions(getActivity(),
					ResourceUtils.getString(getActivity(), R.string.permission_camera),
					51, permissions);
		} else {

			// The picker reports back through onActivityResult with its own REQUEST_CODE, which
			// the check below matches.
			new me.iwf.photopicker.PhotoPicker.PhotoPickerBuilder().setPhotoCount(1).setShowCamera(true)
					.start(getActivity());
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 233：选图返回；16061：从权限设置页返回
		if (me.iwf.photopicker.PhotoPicker.REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
			handleResult(data);
		}
		// This does not depend on resultCode, so leaving the settings screen in any way retries;
		// that requests again if permissions are still missing.
		if (16061 == requestCode) {
			startPicker();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial opens the settings prompt; an ordinary denial leaves the picker
		// closed.
		if (51 == requestCode
				&& EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
			new AppSettingsDialog.Builder(getActivity(),
					ResourceUtils.getString(getActivity(), R.string.permission_camera)).build()
					.show();
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (51 == requestCode) {
			startPicker();
		}
	}

	public void setListener(PhotoListener listener) {
		this.listener = listener;
	}

	public Activity getActivity() {
		return activity;
	}

	public PhotoListener getListener() {
		return listener;
	}
}
