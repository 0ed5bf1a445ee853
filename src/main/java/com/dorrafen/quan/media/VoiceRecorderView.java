/*
 * Shows a centred microphone popup while AudioRecorder records. Recorder callbacks update its
 * level icon and elapsed time, and the saved path goes to a RecordListener. init must run first:
 * it inflates the popup and creates the recorder, which startRecording, stopRecording,
 * cancelRecording and the callbacks all use. startRecording needs record and storage permissions;
 * if one is missing, it only requests them under code 52 and returns. The user then has to start
 * again after granting. stopRecording ends with the recorder calling onSaved, and cancelRecording
 * calls the recorder's cancel instead.
 */
package com.dorrafen.quan.media;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.ui.popup.PopupController;
import com.dorrafen.quan.util.AudioRecorder;
import com.dorrafen.quan.util.TimeFormatUtil;

import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class VoiceRecorderView implements AudioRecorder.RecordCallback, EasyPermissions.PermissionCallbacks {
    private Activity activity;
    private RecordListener listener;
    private View decorView;
    private AudioRecorder recorder;
    private PopupController dialog;
    private ImageView icon;
    private TextView timeText;


    public VoiceRecorderView(Activity activity) {
        this.activity = activity;
    }

    public interface RecordListener {
        void onRecorded(String audioPath);
    }

    @Override
    public void onAmplitude(double amplitude, long durationInMills) {
        // Maps amplitude to the drawable level: 0 gives 3000, 100 gives 9000 and 50 gives 6000,
        // with the fraction dropped by the int cast.
        icon.getDrawable().setLevel((int) (3000 + 6000 * amplitude / 100));
        // Elapsed time comes from the recorder in milliseconds and is formatted for display on
        // every amplitude update.
        timeText.setText(TimeFormatUtil.formatDuration(durationInMills));
    }

    public void setListener(RecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaved(String audioPath) {
        // Resets the time text so the popup starts from zero the next time it opens.
        timeText.setText(TimeFormatUtil.formatDuration(0));
        if (getListener() != null) {
            getListener().onRecorded(audioPath);
        }
    }

    /**
     * Both permissions are required; hasPermission is false if either one is missing.
     */
    private final String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public boolean hasPermission() {
        return EasyPermissions.hasPermissions(getActivity(), permissions);
    }

    public void requestPermission() {
        // Does nothing when everything is already granted, so it can be called without checking
        // first.
        if (!hasPermission()) {
            EasyPermissions.requestPermissions(getActivity(),
                    ResourceUtils.getString(getActivity(), R.string.permission_recordAudio),
                    52,
                    permissions);
        }
    }

    public void startRecording() {
        if (!hasPermission()) {
            requestPermission();
            return;
        }
        // The decor view anchors the popup at the window centre, and the popup is shown before the
        // recorder starts.
        dialog.show(decorView, Gravity.CENTER, 0, 0);
        timeText.setText(TimeFormatUtil.formatDuration(0));
        recorder.start();
    }

    public void stopRecording() {
        // The popup is dismissed first; the saved path then arrives through onSaved from the
        // recorder.
        dialog.dismiss();
        recorder.stop();
    }

    public void cancelRecording() {
        dialog.dismiss();
        recorder.cancel();
    }

    public Activity getActivity() {
        return activity;
    }

    public RecordListener getListener() {
        return listener;
    }

    public void init() {
        // Needs the activity's window, so it can only run once the activity has one.
        decorView = getActivity().getWindow().getDecorView();

        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_microphone, null);
        dialog = new PopupController(getActivity(), view);
        icon = (ImageView) view.findViewById(R.id.iv_recording_icon);
        timeText = (TextView) view.findViewById(R.id.tv_recording_time);

        recorder = new AudioRecorder();
        recorder.setRecordCallback(this);
    }

    public void release() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The activity is the receiver, so it must forward the callbacks to this object's
        // permission methods.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getActivity());
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens settings, with 52 as the request code. onActivityResult is
        // empty, so returning from settings does not restart recording.
        if (52 == requestCode
                && EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new AppSettingsDialog.Builder(getActivity(),
                    ResourceUtils.getString(getActivity(), R.string.permission_recordAudio))
                    .setRequestCode(52).build().show();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
}
