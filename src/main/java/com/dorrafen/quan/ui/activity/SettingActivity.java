/*
 * Settings screen with two actions: checking for an update and leaving the app. Check update first
 * makes sure write access to external storage is held, requesting it under code 11 when missing,
 * and runs UpgradeChecker.checkUpdate once it is. Exit asks for confirmation, then posts an
 * ExitEvent on the default EventBus and closes this screen.
 */
package com.dorrafen.quan.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.media.UpgradeChecker;
import com.dorrafen.quan.model.ExitEvent;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class SettingActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
	private TextView exitView;
	private TextView checkUpdateView;

	private void runWithStoragePermission() {
		String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
		// Called again from onPermissionsGranted and onActivityResult, so each path re-checks
		// access before the update runs.
		if (!EasyPermissions.hasPermissions(asContext(), perms)) {
			EasyPermissions.requestPermissions(asContext(), "申请读写SD卡权限", 11, perms);
		} else {
			UpgradeChecker.checkUpdate(asContext());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		exitView = (TextView) findViewById(R.id.setting_exit_tv);
		checkUpdateView = (TextView) findViewById(R.id.setting_checkUpdate_tv);
		checkUpdateView.setOnClickListener(new LoggingClickListener("SettingActivity") {
			@Override
			public void onClickAction() {
				runWithStoragePermission();
			}
		});
		exitView.setOnClickListener(new LoggingClickListener("SettingActivity") {
			@Override
			public void onClickAction() {
				// Cancel has no listener, so it only closes the dialog.
				new AlertDialog.Builder(asContext())
						.setMessage("是否确认退出？")
						.setNegativeButton("取消", null)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Posting the event lets subscribers react to the exit; this
								// screen itself only finishes.
								EventBus.getDefault().post(new ExitEvent());
								SettingActivity.this.finish();
							}
						})
						.show();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, asContext());
	}


	@Override
	public void onPermissionsGranted(int requestCode, List<String> perms) {
		switch (requestCode) {
			case 11:
				runWithStoragePermission();
				break;
		}
	}

	@Override
	public void onPermissionsDenied(int requestCode, List<String> perms) {
		switch (requestCode) {
			case 11:
				// Only a permanent denial opens the settings dialog; a plain denial does nothing,
				// and the user can tap check update again.
				if (EasyPermissions.somePermissionPermanentlyDenied(asContext(), perms)) {
					new AppSettingsDialog.Builder((Activity) asContext(), "申请读写SD卡权限")
							.setRequestCode(11)
							.build()
							.show();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 11:
				// Code 11 here is the return from the settings dialog, after which access is
				// checked again.
				runWithStoragePermission();
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;
		}

	}
}
