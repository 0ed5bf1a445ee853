/*
 * Records a video of the user reading two prompts, uploads it and then plays it back. onCreate
 * shows either the intro panel with the prompts or the player panel, depending on
 * AuthChecker.hasVideoAuth. The record button runs startRecording, which ensures the intro is
 * showing, then either requests storage and camera permission (request code 12) or launches the
 * camera for a result (request code 11). A successful capture is uploaded through
 * VoiceVerifyPresenter, and onVoiceVerified switches to the player with the returned URL.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CertifyVideoComponent2;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.model.UpdateAuthEvent;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.presenter.VoiceVerifyPresenter;
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.MediaUtils;
import com.dorrafen.quan.util.UserHelper;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class CertifyVideoActivity extends BaseActivity implements VoiceVerifyPresenter.VoiceVerifyView, EasyPermissions.PermissionCallbacks{

    @Inject VoiceVerifyPresenter presenter;

    private LinearLayout introLayout;
    private LinearLayout playerLayout;
    private Button startRecordButton;
    private TextView readOneText;
    private TextView readTwoText;
    private JCVideoPlayerStandard videoPlayer;
    /**
     * Name shown in the first prompt and the player title: taken from the cached user info, then
     * replaced by the auth identity's name when that is present.
     */
    private String userName;
    /**
     * Target file of the current capture; uploadVideo reads it once the camera returns, which is
     * why it is saved and restored with the instance state.
     */
    private File videoFile;

    /**
     * A value not starting with http, such as a bare path, gets the media host prefix; one
     * starting with http or https is used as is, and null passes through unchanged to setUp.
     */
    private void playVideo(String videoUrl){
        if(videoUrl != null && !videoUrl.startsWith("http")){
            videoUrl = "https://media.example/" + videoUrl;
        }
        introLayout.setVisibility(View.GONE);
        playerLayout.setVisibility(View.VISIBLE);
        videoPlayer.setUp(videoUrl, 0, userName + "的视频认证");
    }
    private void showIntro(){
        introLayout.setVisibility(View.VISIBLE);
        playerLayout.setVisibility(View.GONE);
        readOneText.setText(ResourceUtils.getString(getContext(), R.string.certify_audio_read1, userName));
        // generateVerifyCode is called each time the intro is shown, and its result fills the
        // second prompt.
        readTwoText.setText(ResourceUtils.getString(getContext(), R.string.certify_audio_read2, presenter.generateVerifyCode()));
    }
    private void startRecording(){
        // While the player panel is up, the first press only switches back to the intro so the
        // prompts are visible; a second press goes on to record.
        if(introLayout.getVisibility() != View.VISIBLE){
            showIntro();
            return;
        }
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

        if (!EasyPermissions.hasPermissions(getContext(), perms)) {
            // Request code 12 links this request to onPermissionsGranted, onPermissionsDenied and
            // the settings-dialog return handled in onActivityResult.
            EasyPermissions.requestPermissions(getContext(), ResourceUtils.getString(getContext(), R.string.permission_camera), 12, perms);
        }else {
            // Each capture gets a new file whose Uri goes in EXTRA_OUTPUT so the camera writes
            // there; request code 11 routes the return to uploadVideo.
            videoFile = MediaUtils.createVideoFile(getContext());
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1); // 录制的视频画质为高画质
            Uri uri = Uri.fromFile(videoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, 11);
        }
    }
    /**
     * Uses videoFile as set by startRecording or restored in onCreate; the presenter answers
     * through onVoiceVerified.
     */
    private void uploadVideo(){
        presenter.setCallback(this);
        presenter.uploadVoice(videoFile.getAbsolutePath());
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Retries recording once both are granted. The intro is visible at this point, so the
        // capture starts directly.
        if(12 == requestCode && EasyPermissions.hasPermissions(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)){
            startRecording();
        }

    }

    @Override
    public void onVoiceVerified(String videoUrl) {
        ToastUtils.showToast("已提交");
        EventBus.getDefault().post(new UpdateAuthEvent());
        playVideo(videoUrl);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial opens the settings dialog; after a plain denial nothing happens
        // and the next press asks again.
        if(12 == requestCode && EasyPermissions.somePermissionPermanentlyDenied(getContext(), perms)){
            new AppSettingsDialog.Builder((Activity) getContext(), ResourceUtils.getString(getContext(), R.string.permission_camera))
                    .setRequestCode(12)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A capture returning without RESULT_OK is ignored. Code 12 is the return from the
        // settings dialog, and startRecording checks the permissions again before recording.
        if(11 == requestCode && Activity.RESULT_OK == resultCode){
            uploadVideo();
        }else if(12 == requestCode){
            startRecording();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The capture may outlive this instance, so its output file is kept for the new one.
        outState.putSerializable("videoFile", videoFile);
    }

    @Override
    public void onBackPressed() {
        // The player gets the Back key first; the activity only handles it when backPress returns
        // false.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CertifyVideoComponent2.builder()
                .appComponent(getAppComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
        setContentView(R.layout.certify_video_activity);
        // Read back before any result is delivered, so onActivityResult can still upload the
        // recording in a rebuilt instance.
        if (savedInstanceState != null) {
            videoFile = (File) savedInstanceState.getSerializable("videoFile");
        }

        startRecordButton = (Button) findViewById(R.id.action_startRecordVideo_btn);
        readTwoText = (TextView) findViewById(R.id.certify_read2_tv);
        readOneText = (TextView) findViewById(R.id.certify_read1_tv);
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
        introLayout = (LinearLayout) findViewById(R.id.certify_video_layout1_ll);
        playerLayout = (LinearLayout) findViewById(R.id.certify_video_layout2_ll);

        startRecordButton.setOnClickListener(new LoggingClickListener("CertifyVideoActivity") {
            @Override
            public void onClickAction() {
                startRecording();
            }
        });

        userName = UserHelper.getUserInfo() != null ? UserHelper.getUserInfo().getName() : null;
        UserAuth userAuth = UserHelper.getUserAuth();
        if(userAuth != null && userAuth.getAuths() != null && userAuth.getAuths().getAuthId() != null){
            userName = userAuth.getAuths().getAuthId().getUserName();
        }

        if(AuthChecker.hasVideoAuth(userAuth)){
            playVideo(userAuth.getAuths().getAuthVideo().getUrl());
        }else{
            showIntro();
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the screen leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to the PermissionCallbacks methods
        // above.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, getContext());
    }
}
