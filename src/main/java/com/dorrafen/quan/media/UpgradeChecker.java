/*
 * Asks the server for the latest build, shows its changelog to the user, and downloads the APK in
 * the background while a notification shows progress. handleResponse compares the server's integer
 * version with the installed version code and builds the dialog. Its positive button prepares a
 * file in the public Downloads folder and starts ApkDownloadTask. DownloadCallback relays the
 * task's events to UpgradeNotifier, which reposts a single notification id, so each state replaces
 * the last. The optional UpgradeListener gets false, with a message or null, on errors and the
 * cancel button, and true once a download has started.
 */
package com.dorrafen.quan.media;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.dorrafen.base.app.callback.EmptySubscriber;
import com.dorrafen.base.app.model.ResponseData;
import com.dorrafen.base.app.rx.ResponseTransformers;
import com.dorrafen.base.app.thread.MainHandler;
import com.dorrafen.base.app.upgrade.ApkDownloadTask;
import com.dorrafen.base.app.upgrade.DownloadListener;
import com.dorrafen.base.app.util.AppUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.AppContext;
import com.dorrafen.quan.model.AppCheckUpdate;

import java.io.File;

public class UpgradeChecker {
    public interface UpgradeListener {
        void onResult(boolean post, String message);
    }

    /**
     * With no listener, every outcome is only logged or shown in the UI.
     */
    public static void checkUpdate(Context context) {
        checkUpdateWithListener(context, null);
    }

    public static void checkUpdateWithListener(final Context context, final UpgradeListener listener) {
        AppContext.getInstance().getAppComponent().getCommonApi().getLastUpdate().compose(ResponseTransformers.applySchedulers()).subscribe(new EmptySubscriber() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (listener != null)
                    listener.onResult(false, null);
            }

            // Not an override: onNext reaches it by casting the raw item. "No update" and "already
            // latest" are thrown as IllegalStateException, so one catch turns every stop reason
            // into onResult(false, message).
            public void handleResponse(ResponseData<AppCheckUpdate> response) {
                try {
                    AppCheckUpdate checkUpdate = response.getData();
                    if (checkUpdate == null) {
                        throw new IllegalStateException("无需更新");
                    }
                    int version = checkUpdate.getVersion();
                    int currentVersionCode = AppUtils.getVersionCode(context);
                    // Integer build numbers are compared: server 12 against installed 11 goes on,
                    // while 11 or lower stops with the "already latest" message.
                    if (version <= currentVersionCode) {
                        throw new IllegalStateException("已经是最新版本");
                    }

                    final String apkUrl = checkUpdate.getDownload();
                    // This String value is used only in the file name; it is separate from the
                    // integer getVersion compared above.
                    final String versionCode = checkUpdate.getVersionCode();

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    String changelog = checkUpdate.getChangelog();
                    // A null changelog shows an empty message. Each carriage return gets a line
                    // feed after it so breaks show in the dialog.
                    changelog = changelog == null ? "" : changelog.replace("\r", "\r\n");
                    builder.setMessage(changelog);
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (listener != null)
                                listener.onResult(false, null);
                        }
                    });
                    builder.setPositiveButton("升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                            try {
                                // Without mounted external storage, no download starts and the
                                // listener gets the "no SD card" message.
                                if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                    throw new IllegalStateException("未发现SD卡");
                                }
                                ToastUtils.showToast("新版本已经转到后台下载...");
                                String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                                File folder = new File(path);
                                if (!folder.exists()) {
                                    folder.mkdirs();
                                }
                                // An app name "Quan" with version "1.2" gives "Quan-v1.2.apk". Any
                                // existing file with that name is deleted first.
                                File file = new File(folder, AppUtils.getAppName(context) + "-v" + versionCode + ".apk");
                                if (file.exists()) {
                                    file.delete();
                                }
                                // Built on the application context so the notifier does not hold
                                // the dialog's context. Id 1 is used for every state of this
                                // download.
                                UpgradeNotifier notifier = new UpgradeNotifier(context.getApplicationContext(), 1);
                                notifier.showMessage("开始下载");
                                // The task is given the folder rather than the file, and reports
                                // to the callback tied to the notifier created above.
                                ApkDownloadTask apkDownloadTask = new ApkDownloadTask(apkUrl, file.getParentFile(), new DownloadCallback(notifier));
                                apkDownloadTask.execute();
                                // True means only that the download has started, not that it has
                                // finished or installed.
                                if (listener != null)
                                    listener.onResult(true, null);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                String msg = ex.getMessage();
                                if (listener != null)
                                    listener.onResult(false, msg);
                            }
                        }
                    });
                    builder.show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String msg = ex.getMessage();
                    if (listener != null)
                        listener.onResult(false, msg);
                }
            }

            @Override
            public void onNext(Object o) {
                handleResponse((ResponseData) o);
            }
        });
    }

    private static class DownloadCallback implements DownloadListener {
        private UpgradeNotifier notifier;
        /**
         * Stored by onStart and reused by every onProgress call, since progress events do not
         * carry it.
         */
        private boolean hasProgress = false;

        public DownloadCallback(UpgradeNotifier notifier) {
            this.notifier = notifier;
        }

        @Override
        public void onStart(boolean hasProgress) {
            this.hasProgress = hasProgress;
            // When the download reports no known length, hasProgress is false and the bar is
            // indeterminate.
            notifier.showProgress(hasProgress, 0);
        }

        @Override
        public void onError(Throwable e) {
            Log.w("upgrade", e.getMessage(), e);
            notifier.showErrorAndDismiss(e.getMessage());
        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onProgress(int percent) {
            notifier.showProgress(hasProgress, percent);
        }

        @Override
        public void onSuccess(File file) {
            notifier.showInstallNotification(file);
        }
    }

    /**
     * Every method builds a fresh notification under the same id, so the latest call replaces
     * whatever was shown.
     */
    private static class UpgradeNotifier {
        private Context context;
        private int notificationId;

        public UpgradeNotifier(Context context, int notificationId) {
            this.context = context;
            this.notificationId = notificationId;
        }

        private void cancelNotification() {
            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.cancel(notificationId);
        }

        private void showInstallNotification(File file) {
            // The action is the package name plus ".UpgradeBroadcastReceiver". A receiver for that
            // action gets the File under the "apkFile" extra when the user taps.
            Intent intent = new Intent(context.getPackageName() + ".UpgradeBroadcastReceiver");
            intent.putExtra("apkFile", file);
            // Request code 0 with FLAG_UPDATE_CURRENT lets a newer install notification replace
            // the extras of an earlier pending intent.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(AppUtils.getAppIcon(context));
            builder.setContentTitle(AppUtils.getAppName(context));
            builder.setContentText("点击安装");
            builder.setAutoCancel(true);
            builder.setContentIntent(pendingIntent);
            Notification notification = builder.build();
            // The no-clear and ongoing flags stop the user from swiping it away; it closes through
            // auto-cancel on tap or by cancelNotification.
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.notify(notificationId, notification);
        }

        private void showMessage(String message) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(AppUtils.getAppIcon(context));
            builder.setContentTitle(AppUtils.getAppName(context));
            builder.setContentText(message);
            builder.setAutoCancel(false);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.notify(notificationId, notification);
        }

        private void showProgress(boolean determinate, int progress) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(AppUtils.getAppIcon(context));
            builder.setContentTitle(AppUtils.getAppName(context));
            // When determinate is false the bar is indeterminate and the progress value is not
            // shown.
            builder.setProgress(20, progress, !determinate);
            builder.setAutoCancel(false);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.notify(notificationId, notification);
        }

        private void showErrorAndDismiss(String message) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setSmallIcon(AppUtils.getAppIcon(context));
            builder.setContentTitle(AppUtils.getAppName(context));
            builder.setContentText(message);
            builder.setAutoCancel(true);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mgr.notify(notificationId, notification);
            // The error stays visible for 3 * 1000 ms, then cancelNotification removes it by the
            // same id.
            MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelNotification();
                }
            }, 3 * 1000);
        }
    }
}
