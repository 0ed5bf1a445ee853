/*
 * Plays one audio source at a time through a MediaPlayer and mirrors the playback on an optional
 * SeekBar. The constructor builds the player and starts a one-second timer. Each tick only checks
 * state and hands the work to a Handler, which reads position and duration and moves the bar.
 * Buffering callbacks fill the bar's secondary progress. loadSource resets and prepares the
 * player, and onPrepared starts it; release stops the timer and nulls the player, so it must be
 * the last call.
 */
package com.dorrafen.quan.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

public class AudioPlayer implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    private MediaPlayer player;
    private SeekBar seekBar;

    private Timer timer = new Timer();
    /**
     * Runs on the Timer's thread. It skips the tick while nothing is playing or while the user
     * holds the bar, so a drag is not overwritten.
     */
    private TimerTask progressTask = new TimerTask() {
        @Override
        public void run() {
            if (player == null || !player.isPlaying() || seekBar == null) {
                return;
            }
            if (!seekBar.isPressed()) {
                progressHandler.sendEmptyMessage(0);
            }
        }
    };
    /**
     * Built with no Looper argument, so it runs on the thread that constructed this object, not on
     * the Timer thread.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (player == null) {
                return;
            }
            int position = player.getCurrentPosition();
            int duration = player.getDuration();
            if (duration > 0 && seekBar != null) {
                // Scales milliseconds into the bar's range: 30000 ms of 120000 ms with a max of
                // 100 gives progress 25.
                long progress = position * seekBar.getMax() / duration;
                seekBar.setProgress((int) progress);
            }
        }
    };

    public AudioPlayer(SeekBar progressBar) {
        this.seekBar = progressBar;
        try {
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnBufferingUpdateListener(this);
            player.setOnPreparedListener(this);
        } catch (Exception e) {
            Log.e("mediaPlayer", e.getMessage(), e);
        }
        // The first tick runs at once, then one runs every 1000 ms until release cancels the
        // timer.
        timer.schedule(progressTask, 0, 1000);
    }

    public void release() {
        timer.cancel();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public void loadSource(String path) {
        try {
            // reset returns the player to idle so a new data source can be set; any failure here
            // is only logged.
            player.reset();
            player.setDataSource(path);
            player.prepare();
        } catch (Exception e) {
            Log.e("mediaPlayer", e.getMessage(), e);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (seekBar != null) {
            seekBar.setSecondaryProgress(percent);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
    }
}
