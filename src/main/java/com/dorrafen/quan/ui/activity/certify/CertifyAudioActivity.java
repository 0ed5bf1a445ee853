/*
 * Lets the user record a spoken verification clip, or play back the one already on file. On start
 * the screen picks a display name, preferring the name on the identity record over the stored user
 * info. It then shows the playback panel when AuthChecker reports a voice record, and otherwise
 * the record panel with two reading prompts. Holding the record button drives VoiceRecorderView,
 * and a finished file passed to onRecorded is submitted by the presenter. onCodeSent then posts
 * UpdateAuthEvent and switches to playback. Activity results and permission callbacks are
 * forwarded to the recorder.
 */
package com.dorrafen.quan.ui.activity.certify;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrafen.base.app.ui.clicklog.LoggingClickListener;
import com.dorrafen.base.app.util.ResourceUtils;
import com.dorrafen.base.app.util.ToastUtils;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.di.component.CertifyAudioComponentImpl;
import com.dorrafen.quan.di.module.ActivityModule;
import com.dorrafen.quan.media.AudioPlayer;
import com.dorrafen.quan.media.VoiceRecorderView;
import com.dorrafen.quan.model.UpdateAuthEvent;
import com.dorrafen.quan.model.UserAuth;
import com.dorrafen.quan.presenter.RecordSubmitPresenter;
import com.dorrafen.quan.util.AuthChecker;
import com.dorrafen.quan.util.UserHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import javax.inject.Inject;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 认证录音
 */
public class CertifyAudioActivity extends BaseActivity implements VoiceRecorderView.RecordListener,
    RecordSubmitPresenter.CodeListener,
    EasyPermissions.PermissionCallbacks {

  @Inject
  RecordSubmitPresenter audioPresenter;

  private Button startRecordBtn;

  private TextView read1Text;

  private TextView read2Text;

  private VoiceRecorderView audioRecorder;

  private LinearLayout recordLayout;

  private LinearLayout playLayout;

  private Button playBtn;

  private AudioPlayer audioPlayer;

  /**
   * Playback source; it is cleared whenever the record panel is shown, so the play button does
   * nothing until showRecordedAudio sets it again.
   */
  private String audioUrl;

  private String userName;

  private void showRecordedAudio(String url) {
    recordLayout.setVisibility(View.GONE);
    playLayout.setVisibility(View.VISIBLE);
    // A relative path gets a fixed host prefix, while null or a value already starting with "http"
    // is kept as is; for example "v/1.amr" becomes the prefix followed by "v/1.amr".
    if (url != null && !url.startsWith("http")) {
      this.audioUrl = "https://cdn.example/" + url;
    } else {
      this.audioUrl = url;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    audioRecorder.onActivityResult(requestCode, resultCode, data);
  }

  private void showRecordPrompt() {
    audioUrl = null;
    recordLayout.setVisibility(View.VISIBLE);
    playLayout.setVisibility(View.GONE);
    // Each call asks the presenter for a new code, so the second prompt changes every time the
    // record panel is shown again.
    read1Text.setText(ResourceUtils.getString(asContext(), R.string.certify_audio_read1, userName));
    read2Text
        .setText(ResourceUtils.getString(asContext(), R.string.certify_audio_read2, audioPresenter.generateCode()));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    CertifyAudioComponentImpl.builder()
        .appComponent(getAppComponent())
        .activityModule(new ActivityModule(this))
        .build()
        .inject(this);

    setContentView(R.layout.certify_audio_activity);

    startRecordBtn = (Button) findViewById(R.id.action_startRecordAudio_btn);
    read2Text = (TextView) findViewById(R.id.certify_read2_tv);
    read1Text = (TextView) findViewById(R.id.certify_read1_tv);
    playBtn = (Button) findViewById(R.id.action_play_btn);
    recordLayout = (LinearLayout) findViewById(R.id.certify_audio_ll1);
    playLayout = (LinearLayout) findViewById(R.id.certify_audio_ll2);

    audioRecorder = new VoiceRecorderView(this);
    audioRecorder.setListener(this);
    audioRecorder.init();

    audioPlayer = new AudioPlayer(null);

    startRecordBtn.setOnTouchListener(new View.OnTouchListener() {
      // Y position of the last press; move and release compare against it to tell an upward drag
      // from a normal release.
      float startY;
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN:
            // 接下用户行为后，开始记录坐标值
            startY = event.getY();
            // A press while the playback panel is showing only switches back to the record panel
            // with fresh prompts. Recording starts on the next press.
            if (recordLayout.getVisibility() != View.VISIBLE) {
              showRecordPrompt();
              return false;
            }
            // Without permission, the press requests it and returns before startRecording is
            // reached.
            if (!audioRecorder.hasPermission()) {
              audioRecorder.requestPermission();
              return false;
            }
            startRecordBtn.setText("松开保存");
            audioRecorder.startRecording();
            break;
          case MotionEvent.ACTION_MOVE:
            // 判断上滑距离较大时，更改按钮文字
            if (startY - event.getY() > 100) {
              startRecordBtn.setText("松开取消");
            } else {
              startRecordBtn.setText("松开保存");
            }
            break;
          case MotionEvent.ACTION_UP:
            // The same threshold decides on release: a drag over 100 pixels discards the clip
            // through cancelRecording, and any smaller one keeps it through stopRecording.
            if (startY - event.getY() > 100) {
              audioRecorder.cancelRecording();
            } else {
              audioRecorder.stopRecording();
            }
            startRecordBtn.setText("按住说话");
            break;
        }
        // 消费事件，以继续接收后续事件
        return true;
      }
    });

    playBtn.setOnClickListener(new LoggingClickListener("CertifyAudioActivity") {
      @Override
      public void onClickAction() {
        if (audioUrl == null || "".equals(audioUrl)) {
          return;
        }
        audioPlayer.loadSource(audioUrl);
      }
    });

    // The name starts from the user info. The identity record's user name replaces it whenever the
    // auth, its auths and its AuthId are all present, even if that name is null.
    userName = UserHelper.getUserInfo() != null ? UserHelper.getUserInfo().getName() : null;
    UserAuth userAuth = UserHelper.getUserAuth();
    if (userAuth != null && userAuth.getAuths() != null && userAuth.getAuths().getAuthId() != null) {
      userName = userAuth.getAuths().getAuthId().getUserName();
    }
    if (AuthChecker.hasVoiceAuth(userAuth)) {
      showRecordedAudio(userAuth.getAuths().getAuthVoice().getUrl());
    } else {
      showRecordPrompt();
    }
  }

  @Override
  protected void onDestroy() {
    // Recorder and player are released before super.onDestroy.
    audioRecorder.release();
    audioPlayer.release();
    super.onDestroy();
  }

  @Override
  public void onPermissionsGranted(int requestCode, List<String> perms) {
    audioRecorder.onPermissionsGranted(requestCode, perms);
  }

  @Override
  public void onPermissionsDenied(int requestCode, List<String> perms) {
    audioRecorder.onPermissionsDenied(requestCode, perms);
  }

  @Override
  public void onCodeSent(String url) {
    ToastUtils.showToast("已提交");
    EventBus.getDefault().post(new UpdateAuthEvent());
    // The URL returned by the presenter goes through the same prefixing as the stored one.
    showRecordedAudio(url);
  }

  @Override
  public void onRecorded(String file) {
    // The listener is set before each submit so that the presenter's result reaches onCodeSent on
    // this screen.
    audioPresenter.setListener(this);
    audioPresenter.submit(file);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    audioRecorder.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}
