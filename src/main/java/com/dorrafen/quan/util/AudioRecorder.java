/*
 * Records microphone audio to an AMR file in a save directory and reports loudness while
 * recording. start names the file by timestamp, prepares and starts a MediaRecorder, then begins a
 * self-reposting poll on the Handler that turns the peak amplitude into decibels for the
 * RecordCallback. stop finishes the file and hands its path to onSaved, while cancel discards the
 * file. Both release the recorder and set it to null, which also ends the polling loop. The
 * recorder, output path and start time are shared by all three, so stop and cancel only make sense
 * after start.
 */
package com.dorrafen.quan.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioRecorder {

	private MediaRecorder recorder;

	private String outputPath;
	private RecordCallback listener;
	private long startTime;
	private long stopTime;
	private String saveDir;
	/**
	 * Created without a Looper, so it posts to the looper of the thread that builds this object.
	 */
	private final Handler handler = new Handler();
	private Runnable amplitudeRunnable = new Runnable() {
		@Override
		public void run() {
			pollAmplitude();
		}
	};
	/**
	 * A divisor of 1 leaves the raw amplitude unchanged, so the reported value is 20 × log10 of
	 * the peak itself.
	 */
	private int referenceAmplitude = 1;
	/**
	 * Milliseconds between amplitude polls.
	 */
	private int pollInterval = 100;

	public AudioRecorder() {
		this(Environment.getExternalStorageDirectory().toString() + "/record/");
	}

	/**
	 * Missing directories, including parents, are created before the path is kept.
	 */
	public AudioRecorder(String dir) {
		File audioDir = new File(dir);
		if (!audioDir.exists()) {
			audioDir.mkdirs();
		}
		saveDir = dir;
	}

	private void pollAmplitude() {

		if (recorder != null) {
			double amplitude = (double) recorder.getMaxAmplitude() / referenceAmplitude;

			// Example: a peak of 1000 gives 20 × log10(1000) = 60 dB, while a peak of 0 or 1 is
			// not reported at all.
			if (amplitude > 1) {
				double db = 20 * Math.log10(amplitude);
				if(listener!=null){
					listener.onAmplitude(db, System.currentTimeMillis() - startTime);
				}
			}
			// The poll reposts only while recorder is non-null, so stop and cancel end the loop
			// just by nulling the field.
			handler.postDelayed(amplitudeRunnable, pollInterval);
		}
	}

	public void start() {
		if (recorder == null) {
			recorder = new MediaRecorder();
		}



		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
			String ts = format.format(new Date());
			// The file name is the current time down to the millisecond, so two recordings in the
			// same directory get distinct names unless started in the same millisecond.
			outputPath = saveDir + "/" + ts + ".amr";
			recorder.setOutputFile(outputPath);
			// 600000 ms caps a recording at ten minutes.
			recorder.setMaxDuration(600000);

			recorder.prepare();
			recorder.start();
			startTime = System.currentTimeMillis();

			pollAmplitude();

			Log.e("fan", "startTime" + startTime);
		} catch (IllegalStateException e) {
			Log.i("AudioRecorderManager", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
			// The recorder that failed is released, so stop later saves nothing.
			cancel();
		} catch (IOException e) {
			Log.i("AudioRecorderManager", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
			cancel();
		}
	}

	public void setRecordCallback(RecordCallback callback) {
		listener = callback;
	}
	
	/**
	 * Returns the milliseconds from start to this call, or 0 when no recorder exists; the value is
	 * returned even if stopping fails.
	 */
	public long stop() {
		if (recorder == null) {
			return 0;
		}
		stopTime = System.currentTimeMillis();
		try {
			recorder.stop();
			recorder.reset(); 
			recorder.release();
			recorder = null;
			if (listener != null) {
				listener.onSaved(outputPath);
			}
			outputPath="";
		} catch (RuntimeException stopException) {

			// When stopping fails, the partial file is deleted and onSaved is not called.
			recorder.reset();
			recorder.release();
			recorder = null;

				File file = new File(outputPath);
				if (file.exists()) {
					file.delete();
				}
			outputPath="";

		}
		return stopTime - startTime;
	}
	
	public void cancel() {
		if (recorder == null) {
			return;
		}
		try {
			recorder.stop();
			recorder.reset();
			recorder.release();
			recorder = null;
		} catch (RuntimeException stopException) {
			// handle cleanup here
			recorder.reset();
			recorder.release();
			recorder = null;
		}
		// Runs whether or not stop succeeded, so a cancelled recording does not keep its file.
		File file = new File(outputPath);
		if (file.exists()) {
			file.delete();
		}
		outputPath="";
	}


    public interface RecordCallback{
		void onSaved(String path);
		void onAmplitude(double db, long timeSpent);

    }
}
