/*
 * Tracks and changes the app's audio routing and audio focus through the system AudioManager,
 * which is fetched from the application context on first use. One lazily created instance is
 * shared by the players in this package. Both players call requestAudioFocus when a clip starts,
 * and AudioCommonPlayerManager calls abandonAudioFocus when its clip ends or is stopped. The
 * mAudioFocus flag is the shared state. It is set both by the result of a focus request and by
 * later focus-change callbacks from the system, and request and abandon check it first, so
 * repeated calls do nothing. Two private routines switch output between loudspeaker and earpiece
 * and remember the last mode chosen.
 */
package com.alrevex.core.utils.medias.audios;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.alrevex.core.application.OldBaseApplication;

import java.lang.reflect.Method;

public class AudioCommonManager {

    private static AudioCommonManager instance;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static AudioCommonManager getInstance() {
        if (instance == null) {
            instance = new AudioCommonManager();
        }
        return instance;
    }

    /**
     * Values stored in mCurrentVoiceMode to remember which routing was last applied.
     */
    public static final int VOICE_MODE_NORMAL = 1;
    public static final int VOICE_MODE_CALL = 2;

    private AudioManager mAudioManager;

    /**
     * True while this object believes it holds focus; it starts false, so the first
     * requestAudioFocus asks the system.
     */
    private boolean mAudioFocus = false;

    /**
     * Maps system focus changes onto mAudioFocus: each gain sets it true, each loss (transient,
     * duckable or permanent) sets it false, and any other code leaves it unchanged.
     */
    private AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    mAudioFocus = true;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    mAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    mAudioFocus = false;
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    mAudioFocus = false;
                    break;
                default:
                    break;
            }
        }
    };

    public AudioCommonManager() {
        getAudioManager();
    }

    /**
     * Looks up the audio service on the first call and caches it; later calls return the cached
     * reference.
     */
    private AudioManager getAudioManager() {
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) OldBaseApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        return mAudioManager;
    }

    public boolean isAudioFocus() {
        return mAudioFocus;
    }

    /**
     * Starts at 0, which matches neither mode constant, so the first switch to either mode always
     * runs.
     */
    private int mCurrentVoiceMode;

    /**
     * 转换到普通模式
     */
    private void transferToNormalMode() {
        if (mCurrentVoiceMode == VOICE_MODE_NORMAL) {
            return;
        }
        if (getAudioManager() == null) {
            return;
        }
        // The mode is recorded before the system calls, so a repeat call returns early even if
        // those calls throw.
        mCurrentVoiceMode = VOICE_MODE_NORMAL;
        mAudioManager.setSpeakerphoneOn(true);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        // Checks the speaker again after the mode change; if it reports off, turns it on once more
        // and sets the voice-call stream to its maximum volume.
        if (!mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    0);
        }
    }

    private void transferToCallMode() {
        if (mCurrentVoiceMode == VOICE_MODE_CALL) {
            return;
        }
        if (getAudioManager() == null) {
            return;
        }
        mCurrentVoiceMode = VOICE_MODE_CALL;
        mAudioManager.setSpeakerphoneOn(false);// 关闭扬声器
        // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            }
            // Calls setForceUse on android.media.AudioSystem through reflection with the arguments
            // shown; any failure, such as a missing class or method or an invocation error, is
            // printed and routing keeps the mode set above.
            try {
                Class audioSystemClass = Class.forName("android.media.AudioSystem");
                Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                setForceUse.invoke(null, 1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL) {
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            }
        }
        // If the speaker still reports on after the mode change, turns it off again and raises the
        // voice-call stream to its maximum.
        if (mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    0);
        }
    }

    /**
     * 获取音频焦点
     *
     */
    public void requestAudioFocus() {
        // Requests transient focus on the music stream only when it is not already held; a refused
        // or delayed request leaves the flag false, so the next call asks again.
        if (!mAudioFocus) {
            int result = mAudioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                this.mAudioFocus = true;
            }
        }
    }

    /**
     * 释放音频焦点
     *
     */
    public void abandonAudioFocus() {
        // Releases only when the flag says focus is held, then clears the flag whatever the system
        // returns.
        if (mAudioFocus) {
            mAudioManager.abandonAudioFocus(afChangeListener);
            this.mAudioFocus = false;
        }

    }
}
