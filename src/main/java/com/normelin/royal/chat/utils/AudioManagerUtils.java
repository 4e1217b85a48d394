/*
 * Keeps one shared wrapper around the system AudioManager that tracks whether the app holds audio
 * focus and picks the output stream for voice playback. The focus flag is written from three
 * places: the focus-change callback, requestAudioFocus when a grant succeeds, and
 * abandonAudioFocus. Because of this, request and abandon act only when the flag says they are
 * needed.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioManager.OnAudioFocusChangeListener;
import android.media.MediaPlayer;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatSettings;

public class AudioManagerUtils {
	private AudioManager mAudioManager;
	private boolean mAudioFocus = false;
	private static AudioManagerUtils mAudioManagerUtils;
	private AudioManagerUtils(){
		mAudioManager =  (AudioManager)RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
	}
	
	public static AudioManagerUtils getInstance(){
		// Created lazily on the first call; later calls return the same object, so its focus flag
		// is shared.
		if(mAudioManagerUtils == null){
			mAudioManagerUtils = new AudioManagerUtils();
		}
		return mAudioManagerUtils;
	}
	
	public boolean isAudioFocus() {
		return mAudioFocus;
	}
	public void setAudioFocus(boolean audioFocus) {
		this.mAudioFocus = audioFocus;
	}

	OnAudioFocusChangeListener afChangeListener = new OnAudioFocusChangeListener() {
		// Every gain kind sets the flag and every loss kind clears it; any other code leaves it
		// unchanged.
		public void onAudioFocusChange(int focusChange) {
			if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
				mAudioFocus = true;
			} else if (focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT){
				mAudioFocus = true;
			}else if(focusChange == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK){
				mAudioFocus = true;
			}else if(focusChange == AudioManager.AUDIOFOCUS_LOSS){
				mAudioFocus = false;
			}else if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT){
				mAudioFocus = false;
			}else if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK){
				mAudioFocus = false;
			}
		}
	};
	public void requestAudioFocus(){
		// Skipped while the flag is set, so repeated calls make a single request; a denied request
		// leaves the flag false.
		if(!mAudioFocus){
			int result = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC,
				AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				mAudioFocus = true;
			}
		}
	}
	public void abandonAudioFocus(){
		// Abandons with the same listener object that was registered, and only when focus is
		// believed held.
		if(mAudioFocus){
			mAudioManager.abandonAudioFocus(afChangeListener);
			mAudioFocus = false;
		}
	}
	
	public void setEarPhoneOn(MediaPlayer mMediaPlayer,int voiceMode) {
		if(mMediaPlayer != null){
			// Earphone mode plays through the voice-call stream, which routes to the earpiece; any
			// other mode uses the music stream. This only takes effect if it is set before the
			// player is prepared.
			if (voiceMode == ChatSettings.VOICE_MODE_EARPHONE) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			} else {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			}
		}
	}
}
