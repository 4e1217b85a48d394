/*
 * Chooses between loudspeaker and earpiece output for voice playback by driving the AudioManager,
 * and tracks the last chosen route in mVoiceMode. Callers pass a mode constant to startVoiceMode,
 * or call setModeNormal or setInCallBySdk directly. Each switch applies a speakerphone state and
 * an audio mode, then checks the speakerphone again; if it did not stick, it retries and sets the
 * voice-call stream to full volume.
 */
package com.normelin.royal.chat.news;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.lang.reflect.Method;

public class ReceiverSwitchUtilNew {
    private AudioManager mAudioManager;
    private int mVoiceMode = VOICE_MODE_NORMAL;//默认语音模式
    public static final int VOICE_MODE_NORMAL = 0; // 通话扬声器
    public static final int VOICE_MODE_CALL = 1;   // 听筒
    private Context context;
    private ChattingActivity chatActivity;

    public ReceiverSwitchUtilNew(Context context) {
        // The passed context must be a ChattingActivity; any other Context throws here.
        chatActivity = (ChattingActivity) context;
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);//初始化audio服务
    }


    /**
     * Every value other than VOICE_MODE_CALL selects loudspeaker playback.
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
        // With no audio service the call returns and leaves mVoiceMode unchanged.
        if (mAudioManager == null) return;
        mVoiceMode = VOICE_MODE_NORMAL;
        mAudioManager.setSpeakerphoneOn(true);
        mAudioManager.setMode(AudioManager.MODE_NORMAL);
        if (!mAudioManager.isSpeakerphoneOn()) {
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL), 0);
        }

    }


    /**
     * 切换到电话听筒播放  Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP//android API 21
     */
    public void setInCallBySdk() {
        if (mAudioManager == null) return;
        mVoiceMode = VOICE_MODE_CALL;
        mAudioManager.setSpeakerphoneOn(false);
        // On API 21 and later this uses communication mode and the hidden AudioSystem.setForceUse,
        // reached by reflection; its exceptions are printed and swallowed. Earlier releases switch
        // to MODE_IN_CALL instead. In both cases the mode is set only when it differs from the
        // current one.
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
        // From here on, the hardware volume keys adjust the voice-call stream while this activity
        // is in front.
        chatActivity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    public int getmVoiceMode() {
        return mVoiceMode;
    }
}
