/*
 * Records microphone input as AMR narrowband to a file path and reports amplitude every 100 ms
 * while recording. startRecord takes audio focus, configures and starts a new MediaRecorder, and
 * begins polling. stopRecord runs on a manual stop, on a start failure or when the 70-second cap
 * fires. It releases the recorder, returns focus, cancels polling and returns the length in whole
 * seconds. After a stop the instance can be started again.
 */
package com.normelin.royal.chat.utils;

import android.media.MediaRecorder;
import android.media.MediaRecorder.OnInfoListener;
import android.os.Handler;

import java.io.File;

public class AudioRecoderUtils implements OnInfoListener {
	private final String TAG = "MediaRecord";

	private MediaRecorder mMediaRecorder;

	private long startTime;
	private long endTime;

	/**
	 * 70,000 ms, which is 70 seconds; onInfo stops the recording when the recorder reports this
	 * limit was reached.
	 */
	public static final int MAX_LENGTH = 1000 * 70;// 最大录音时长
	private static int SAMPLE_RATE_IN_HZ = 8000;

	private boolean isStop = true;

	private String filePath;

	private OnAudioStatusUpdateListener audioStatusUpdateListener;
	private OnInfoListener onInfoListener;
	private Runnable mUpdateMicStatusTimer = new Runnable() {
		public void run() {
			updateMicStatus();
		}
	};
	private final Handler mHandler = new Handler();
	/**
	 * Delay in milliseconds between amplitude polls.
	 */
	private int SPACE = 100;// 间隔取样时间

	/**
	 * 录音文件
	 * 
	 * @param file
	 */
	public AudioRecoderUtils(File file) {
		this.filePath = file.getAbsolutePath();
	}
	/**
	 * 录音文件路径
	 * 
	 * @param filePath 
	 */
	public AudioRecoderUtils(String filePath) {
		this.filePath = filePath;
	}
	
	public AudioRecoderUtils() {
		// Output goes to /dev/null, so the audio is discarded and only amplitude updates and
		// timing remain.
		this.filePath = "/dev/null";
	}
	/**
	 * 开始录音
	 * 
	 * @return 是否成功开始录音
	 */
	public boolean startRecord() {
		if (mMediaRecorder == null)
			mMediaRecorder = new MediaRecorder();
		try {

			AudioManagerUtils.getInstance().requestAudioFocus();
			// 设置麦克风
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
			mMediaRecorder.setAudioEncodingBitRate(12200);
			mMediaRecorder.setOutputFile(filePath);
			mMediaRecorder.setMaxDuration(MAX_LENGTH);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			// getAmplitude是一个瞬时值
			isStop = false;

			mMediaRecorder.setOnInfoListener(this);
			startTime = System.currentTimeMillis();

			// Starts the polling loop, which runs only if a status listener is already set.
			updateMicStatus();
			return true;
		} catch (Exception e) {
			// Releases the half-configured recorder and focus, so a later startRecord begins with
			// a fresh MediaRecorder.
			stopRecord();
			return false;
		}
	}

	public long getDuration() {
		// Measured against the current time rather than endTime, so the value keeps growing after
		// the recording stops.
		return System.currentTimeMillis() - startTime;
	}

	public boolean isStop() {
		return isStop;
	}
	/**
	 * 停止
	 * 
	 * @return 时长
	 */
	public long stopRecord() {
		if (mMediaRecorder == null)
			return 0L;
		endTime = System.currentTimeMillis();
		try {
			// stop throws if no valid audio was captured, for example right after start; the error
			// is only logged so that release still runs.
			mMediaRecorder.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mMediaRecorder.reset();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mMediaRecorder.release();
		mMediaRecorder = null;
		AudioManagerUtils.getInstance().abandonAudioFocus();
		isStop = true;
		mHandler.removeCallbacks(mUpdateMicStatusTimer);
		// Rounds milliseconds to seconds: 2,600 ms gives 3 and 2,400 ms gives 2.
		return Math.round((endTime - startTime) / 1000d);
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		// The recorder is stopped before forwarding, so a listener that then calls stopRecord gets
		// 0.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			stopRecord();
		}
		if (onInfoListener != null) {
			onInfoListener.onInfo(mr, what, extra);
		}
	}

	public void setOnInfoListener(OnInfoListener onInfoListener) {
		this.onInfoListener = onInfoListener;
	}

	/**
	 * 设置音频分贝更新监听器
	 * 
	 * @param audioStatusUpdateListener
	 */
	public void setOnAudioStatusUpdateListener(
			OnAudioStatusUpdateListener audioStatusUpdateListener) {
		this.audioStatusUpdateListener = audioStatusUpdateListener;
	}

	/**
	 * 更新话筒状态
	 * 
	 */
	private void updateMicStatus() {
		if (mMediaRecorder != null) {
			if (audioStatusUpdateListener != null) {
				// getMaxAmplitude returns the peak since its previous call, so each update covers
				// the last interval. Returning true ends the loop; returning false schedules the
				// next poll after SPACE ms.
				boolean stop = audioStatusUpdateListener
						.onUpdate(mMediaRecorder.getMaxAmplitude());
				if (!stop) {
					mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
				}
			}
		}
	}

	/**
	 *音量更新监听接口
	 */
	public interface OnAudioStatusUpdateListener {
		/**
		 * 录音中...
		 * 
		 * @param db
		 *            当前声音分贝
		 * @return 是否停止更新
		 */
		boolean onUpdate(int db);
	}

}
