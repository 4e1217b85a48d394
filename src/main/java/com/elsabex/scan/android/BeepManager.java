/*
 * Gives scan feedback with a short tone and a vibration, each of which turns itself off for the
 * rest of this object's life once it fails.
 */
package com.elsabex.scan.android;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 识别成功时的提示音和振动
 */
public final class BeepManager {

	private static final long VIBRATE_DURATION = 200L;
	private static final int BEEP_DURATION = 150;

	private final Activity activity;
	private boolean playBeep = true;
	private boolean vibrate = true;
	private ToneGenerator toneGenerator;

	public BeepManager(Activity activity) {
		this.activity = activity;
		// 静音或振动模式下不响提示音
		AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// Only the normal ringer mode allows the tone; silent and vibrate modes keep vibration
		// only.
		if (audioService != null && audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}
	}

	public synchronized void playBeepSoundAndVibrate() {
		if (playBeep) {
			try {
				if (toneGenerator == null) {
					// Created on the first beep and reused; 80 is the volume on the 0–100
					// ToneGenerator scale.
					toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
				}
				toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
			} catch (RuntimeException e) {
				// 无法发声时只振动
				playBeep = false;
			}
		}
		if (vibrate) {
			try {
				Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
				if (vibrator != null) {
					vibrator.vibrate(VIBRATE_DURATION);
				}
			} catch (SecurityException e) {
				// A missing vibrate permission throws here, and vibration is then not tried again.
				vibrate = false;
			}
		}
	}
}
