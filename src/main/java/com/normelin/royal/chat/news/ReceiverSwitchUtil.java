/*
 * Switches voice playback between the loudspeaker and the earpiece through the system
 * AudioManager, and remembers which route was last requested. startVoiceMode picks one of two
 * switch methods. Each one sets the speakerphone state and the audio mode, then checks the
 * speakerphone again; if the change did not take, it applies it again and raises the voice-call
 * stream to its maximum.
 */
package com.normelin.royal.chat.news;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.lang.reflect.Method;

public class ReceiverSwitchUtil {
    private AudioManager mAudioManager;
    private int mVoiceMode = VOICE_MODE_NORMAL;//默认正常音频模式
    public static final int VOICE_MODE_NORMAL = 0; // 通话扬声器
    public static final int VOICE_MODE_CALL = 1;   // 听筒

    private ChattingActivity chatActivity;

    public ReceiverSwitchUtil(Context context) {
        // The context must be a ChattingActivity, or this cast throws ClassCastException.
        chatActivity = (ChattingActivity) context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//初始化audio服务
    }


    /**
     * Only VOICE_MODE_CALL selects the earpiece; every other value, including unknown ones, falls
     * back to loudspeaker playback.
     */
    public void startVoiceMode(int voiceMode) {
        if (voiceMode == VOICE_MODE_CALL) {
            setInCallBySdk();
        } else {
            setModeNormal();
        }
    }

    /**
     * 切换正常模式扬声器播放
     */
    public void setModeNormal() {
        if (mAudioManager == null) return;
        // The mode is recorded only when the audio service exists, so getmVoiceMode keeps its old
        // value if the service is missing.
        mVoiceMode = VOICE_MODE_NORMAL;
        mAudioManager.setSpeakerphoneOn(true);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        // Volume flag 0 sets the level without showing any volume UI.
        if (!mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        }

    }


    /**
     * 切换到电话听筒播放  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP//android API 21
     *
     */
    public void setInCallBySdk() {
        if (mAudioManager == null) return;
        mVoiceMode = VOICE_MODE_CALL;
        mAudioManager.setSpeakerphoneOn(false);
        // From API 21 the route uses communication mode plus a reflective call to the hidden
        // AudioSystem.setForceUse; any failure there is printed and ignored, and the mode change
        // stays. Older releases use MODE_IN_CALL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mAudioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION)
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            try {
                Class audioSystemClass = Class.forName("android.media.AudioSystem");
                Method setForceUse = audioSystemClass.getMethod("setForceUse", int.class, int.class);
                setForceUse.invoke(null, 1, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (mAudioManager.getMode() != AudioManager.MODE_IN_CALL)
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
        }

        if (mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        }
        // The chat activity's hardware volume keys now adjust the voice-call stream.
        chatActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    public int getmVoiceMode() {
        return mVoiceMode;
    }


}
