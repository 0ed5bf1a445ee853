/*
 * Plays one video from the url extra in a standard JCVideoPlayer and, for local file: urls, sets a
 * thumbnail taken from the file. Back goes to the player first, and leaving the screen releases
 * every player.
 */
package com.dorrafen.quan.ui.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.dorrafen.base.app.log.Logger;
import com.dorrafen.quan.R;
import com.dorrafen.quan.activity.BaseActivity;
import com.dorrafen.quan.util.MediaUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 短视频播放
 */
public class VideoActivity extends BaseActivity {
	private JCVideoPlayerStandard videoPlayer;
	private String url;

	@Override
	public void onBackPressed() {
		// When the player handles back itself, the activity stays open.
		if (JCVideoPlayer.backPress()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		url = getIntent().getStringExtra("url");
		// A missing or empty url closes the screen before any layout is set.
		if (url == null || "".equals(url)) {
			this.finish();
			return;
		}
		setContentView(R.layout.video_activity);
		videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.videoplayer);
		videoPlayer.setUp(url, 0, "");
		// Thumbnail failures are only logged, so the player setup stays in place.
		try {
			if (url.startsWith("file:")) {
				Bitmap bitmap = MediaUtils.createVideoThumbnail(Uri.parse(url).getPath(), 400, 400, MediaStore.Images.Thumbnails.MICRO_KIND);
				videoPlayer.thumbImageView.setImageBitmap(bitmap);
			}
		} catch (Exception e) {
			Logger.warn("VideoActivity", e.getMessage(), e);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		JCVideoPlayer.releaseAllVideos();
	}
}
