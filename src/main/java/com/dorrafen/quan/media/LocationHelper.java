/*
 * Gets one battery-saving location fix from the AMap client and passes the address and coordinates
 * to a callback. initClient must run before requestLocation or stopLocation, because both use the
 * static client it creates. requestLocation first checks four permissions; if any is missing, it
 * asks through EasyPermissions under request code 201. A grant, or a return from the settings
 * screen with that code, calls requestLocation again. The client and its listener are static, so
 * every instance shares one client, and the latest requestLocation caller's callback replaces
 * earlier ones.
 */
package com.dorrafen.quan.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class LocationHelper implements EasyPermissions.PermissionCallbacks {
	private Activity activity;
	private LocationCallback callback;

	public interface LocationCallback {
		void onLocation(String address, double lat, double lng);
	}

	/**
	 * Created only once. Later initClient calls, even from other activities, reuse the client
	 * built from the first activity's application context.
	 */
	private static AMapLocationClient locationClient;
	private static AMapLocationClientOption clientOption;
	/**
	 * Its callback is copied from the helper only when requestLocation starts a fix, so a later
	 * setCallback on the helper does not reach a fix already in progress.
	 */
	private static LocationReceiver listener = new LocationReceiver();

	public LocationHelper(Activity activity) {
		this.activity = activity;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 201 is also the settings dialog's request code, so returning from system settings
		// retries. That asks again if permissions are still missing.
		if (201 == requestCode) {
			requestLocation();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Passes the activity as the receiver, so the activity must implement the callbacks and
		// forward them to this object.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
				getActivity());
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		if (201 == requestCode) {
			requestLocation();
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		// Only a permanent denial shows the settings prompt; an ordinary denial ends the flow
		// without a callback.
		if (201 == requestCode
				&& EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
			new AppSettingsDialog.Builder(getActivity(), "请求定位需要相关权限")
					.setRequestCode(201).setNegativeButton("取消", null).setPositiveButton("确定").build().show();
		}
	}

	public void requestLocation() {
		String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION,
				Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE };
		if (!EasyPermissions.hasPermissions(getActivity(), permissions)) {
			EasyPermissions.requestPermissions(getActivity(),
					"请求定位需要相关权限", 201, permissions);
		} else {
			// The callback is installed on the shared listener just before starting, so the fix
			// goes to whoever called this last.
			listener.setCallback(getCallback());
			locationClient.startLocation();
		}
	}

	public void setCallback(LocationCallback callback) {
		this.callback = callback;
	}

	public void initClient() {
		// The null check means repeated calls do nothing; the options are applied only when the
		// client is first created.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(
					getActivity().getApplicationContext());
			locationClient.setLocationListener(listener);
			clientOption = new AMapLocationClientOption();
			clientOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
			// Once-location mode gives a single fix per startLocation call, so each request has to
			// start the client again.
			clientOption.setOnceLocation(true);
			clientOption.setOnceLocationLatest(true);
			locationClient.setLocationOption(clientOption);
		}
	}

	public void stopLocation() {
		// The callback is cleared first, so a fix that arrives after stopping is dropped instead
		// of delivered.
		listener.setCallback(null);
		locationClient.stopLocation();
	}

	public Activity getActivity() {
		return activity;
	}

	public LocationCallback getCallback() {
		return callback;
	}

	private static class LocationReceiver implements AMapLocationListener {
		private LocationCallback callback;

		public LocationCallback getCallback() {
			return callback;
		}

		public void setCallback(LocationCallback callback) {
			this.callback = callback;
		}

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			if (aMapLocation == null) {
				return;
			}
			// Error code 0 is success. Any other code is only logged, and the callback is not
			// called, so callers get no failure signal.
			if (aMapLocation.getErrorCode() == 0) {
				if (getCallback() != null) {
					getCallback().onLocation(aMapLocation.getAddress(), aMapLocation.getLatitude(),
							aMapLocation.getLongitude());
				}
			} else {
				Log.e("AmapError", "location Error, ErrCode:"
						+ aMapLocation.getErrorCode() + ", errInfo:"
						+ aMapLocation.getErrorInfo());
			}
		}
	};
}
