/*
 * Startup screen that initializes image loading and sharing, installs a session-expiry handler,
 * then decides where the user lands. When AppUtils reports that storage permission is needed, it
 * requests write access and runs the upgrade check once access is held. It then reaches checkLogin
 * either from the upgrade result or from the cancel button of the settings dialog. Otherwise
 * checkLogin runs after a one-second delay, with no upgrade check. checkLogin sends users without
 * saved credentials to Login1Activity, tries an automatic login for the rest, and ends on
 * MainActivity or the login screen. Request code 11 ties the permission request, the settings
 * dialog and its returning result together.
 */
package com.dorrafen.quan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import cn.sharesdk.framework.ShareSDK;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.dorrafen.base.app.network.ContextInitializer;
import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.thread.MainHandler;
import com.dorrafen.base.app.util.ActivityLauncher;
import com.dorrafen.base.app.util.AppUtils;
import com.dorrafen.base.app.util.ResponseDataUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.media.UpgradeChecker;
import com.dorrafen.quan.model.UserLoginModel;
import com.dorrafen.quan.ui.activity.user.Login1Activity;
import com.dorrafen.quan.ui.activity.user.LoginActivity;
import com.dorrafen.quan.util.UserHelper;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.util.List;

public class LauncherActivity extends BaseActivity implements UpgradeChecker.UpgradeListener, EasyPermissions.PermissionCallbacks {

	/**
	 * Every branch finishes the launcher after starting the next screen, so pressing back there
	 * does not return here.
	 */
	private void checkLogin() {
		if (!UserHelper.hasSavedCredentials()) {
			goToLogin();
			this.finish();
			return;
		}
		// A login that reaches onNext opens MainActivity; an error leads to Login1Activity
		// instead.
		UserHelper.autoLogin().compose(ResponseTransformers.applyRequestHandling(asContext())).subscribe(new EmptySubscriber<ResponseData<UserLoginModel>>() {
			@Override
			public void onNext(ResponseData<UserLoginModel> loginModelResponseData) {
				super.onNext(loginModelResponseData);
				ActivityLauncher.startActivity(asContext(), MainActivity.class);
				LauncherActivity.this.finish();
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				goToLogin();
				LauncherActivity.this.finish();
			}
		});
	}

	private void goToLogin() {
		ActivityLauncher.startActivity(asContext(), Login1Activity.class);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Hands the result to EasyPermissions, which calls back onPermissionsGranted or
		// onPermissionsDenied below for code 11.
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, asContext());
	}

	private void requestStoragePermission() {
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// On the normal path this runs twice: first it asks, then onPermissionsGranted calls it
		// again and, now holding access, it starts the upgrade check whose onResult continues to
		// checkLogin.
		if (!EasyPermissions.hasPermissions(asContext(), perms)) {
			EasyPermissions.requestPermissions(asContext(), "申请读写SD卡权限", 11, perms);
		} else {
			UpgradeChecker.checkUpdateWithListener(asContext(), this);
		}
	}

	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		switch (requestCode) {
			case 11:
				requestStoragePermission();
				break;
		}
	}

	@Override
	public void onResult(boolean updateFlag, String message) {
		if (!updateFlag && message != null && !"".equals(message)) {
		}
		checkLogin();
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		switch (requestCode) {
			case 11:
				// On denial the user is pointed to app settings; cancel goes on to checkLogin
				// without access, and returning from settings arrives in onActivityResult with
				// code 11, which checks again.
				new AppSettingsDialog.Builder((Activity) asContext(), "申请读写SD卡权限")
						.setRequestCode(11)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								checkLogin();
							}
						})
						.build()
						.show();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 11:
				requestStoragePermission();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_activity);
		Fresco.initialize(getApplicationContext());
		ShareSDK.initSDK(getApplicationContext());

		// Installed before checkLogin issues its login request.
		ResponseDataUtils.setSessionHandler(new SessionHandler());
		if (AppUtils.isStoragePermissionNeeded(asContext())) {
			requestStoragePermission();
		} else {
			// The delay keeps the launcher layout on screen for one second before login decides
			// the next screen.
			MainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkLogin();
				}
			}, 1000L);
		}
	}

	/**
	 * On session expiry this shows a toast and opens LoginActivity, not Login1Activity. A null
	 * context does nothing. It is static, so the global handler holds no launcher screen.
	 */
	private static class SessionHandler implements ContextInitializer {
		@Override
		public void initialize(Context context) {
			if (context != null) {
				ToastUtils.showToast("登录已过期，请重新登录");
				ActivityLauncher.startActivity(context, LoginActivity.class);
			}
		}
	}
}
