/*
 * Turns a broadcast that carries a File extra into a launch of the package installer for that
 * file.
 */
package com.dorrafen.quan.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Receives the install broadcast of UpgradeChecker's notification ("apkFile") and opens the
 * downloaded package in the system installer.
 */
public class UpgradeBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extra must be a Serializable File stored under the key "apkFile"; a value of any
        // other type throws ClassCastException at this cast.
        File apkFile = (File) intent.getSerializableExtra("apkFile");
        // If the extra is missing, or the file has been deleted since it was downloaded, the
        // receiver does nothing.
        if (apkFile != null && apkFile.exists()) {
            Intent install = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
        }
    }
}
