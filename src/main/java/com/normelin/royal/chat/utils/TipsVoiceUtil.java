/*
 * Plays short asset sounds for friend, chat, system, order and voice-end tips through the shared
 * AudioCommonPlayerManager. Four of the play methods first bail out when that player is already
 * playing, a recording is running or the system reports music active, so these tips never start
 * over other audio. Whether a sound plays depends on the ringer being in normal mode, checked
 * through one lazily fetched AudioManager that also serves the music check; some methods fall back
 * to AppTools.setShock with 500 instead. The order-paid sound loops through its completion
 * callback while a flag is set and its dialog is showing, and stopPlayOrderTips ends the loop.
 */
package com.normelin.royal.chat.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.dialog.common.MBaseSimpleDialog;

/**
 * 提示音控制类
 */

public class TipsVoiceUtil {


    private static TipsVoiceUtil tipsVoiceUtil;

    private TipsVoiceUtil() {
    }

    /**
     * Creates the one instance on first call; the second null check inside the lock stops two
     * threads that both passed the first check from each building one.
     */
    public static TipsVoiceUtil getInstance() {
        if (tipsVoiceUtil == null) {
            synchronized (TipsVoiceUtil.class) {
                if (tipsVoiceUtil == null) {
                    tipsVoiceUtil = new TipsVoiceUtil();
                }
            }
        }

        return tipsVoiceUtil;
    }


    /**
     * 播放好友语音tips
     */
    public void playFriendsTips() {
        Logger.d("---\u7cfb\u7edf\u64ad\u653e\u72b6\u6001==playFriendsTips==" + sysIsPlay());
        // When busy, the method returns with neither sound nor vibration.
        if (AudioCommonPlayerManager.getInstance().isPlaying() || ChatSpeech.isRecording() || sysIsPlay()) {
            return;
        }
        boolean isSound = isSystemNoticeVoiceOpen();
        // Any ringer mode other than normal, silent or vibrate, calls the shock helper instead of
        // playing.
        if (!isSound) {
            // 如果静音就的震动
            AppTools.setShock(RoyalApplication.getInstance(), 500);
            return;
        }
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/friends_tips.wav", -1, null, null);
    }

    /**
     * 播放好友会话列表语音tips
     * 此提示音只有响铃模式的时候才能响
     */
    public void playFriendChattingTips() {
        Logger.d("---\u7cfb\u7edf\u64ad\u653e\u72b6\u6001==playFriendChattingTips==" + sysIsPlay());
        if (AudioCommonPlayerManager.getInstance().isPlaying() || ChatSpeech.isRecording() || sysIsPlay()) {
            return;
        }
        boolean isSound = isSystemNoticeVoiceOpen();
        // Unlike playFriendsTips, a non-normal ringer mode gives silence here, with no shock.
        if (!isSound) {
            return;
        }
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/friend_chatting_tips.wav", -1, null, null);
    }

    /**
     * 播放系统通知提示音
     */
    public void playSystemNotice() {
        if (AudioCommonPlayerManager.getInstance().isPlaying() || ChatSpeech.isRecording() || sysIsPlay()) {
            return;
        }
        boolean isSound = isSystemNoticeVoiceOpen();
        if (!isSound) {
            // 如果静音就的震动
            AppTools.setShock(RoyalApplication.getInstance(), 500);
            return;
        }
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/system_notice.wav", -1, null, null);
    }

    /**
     * 播放语音结束提示音
     * 此提示音只有响铃模式的时候才能响
     */
    public void playVoiceOverTips() {
        // No busy check here, so this sound starts even while the shared player or music is
        // active; it needs only normal ringer mode.
        boolean isSound = isSystemNoticeVoiceOpen();
        if (!isSound) {
            return;
        }
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/voice_over_tips.wav", -1, null, null);
    }

    private AudioManager audioManager = null;

    /**
     * 只有响铃模式才播放语音提示
     */
    public boolean isSystemNoticeVoiceOpen() {
        // Fetched from the application context on first use and then reused, including by
        // sysIsPlay.
        if (audioManager == null) {
            audioManager = (AudioManager) RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        int state = audioManager.getRingerMode();
        // Silent and vibrate modes both return false.
        return state == AudioManager.RINGER_MODE_NORMAL;
    }

    private boolean sysIsPlay() {
        if (audioManager == null) {
            audioManager = (AudioManager) RoyalApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
        }
        // True while any audio is playing on the music stream, per AudioManager.
        return audioManager.isMusicActive();
    }

    /**
     * 播放新订单提示音，静音时震动
     */
    public void playOrderNotice() {
        if (AudioCommonPlayerManager.getInstance().isPlaying() || ChatSpeech.isRecording() || sysIsPlay()) {
            return;
        }
        if (!isSystemNoticeVoiceOpen()) {
            AppTools.setShock(RoyalApplication.getInstance(), 500);
            return;
        }
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/order_notice.wav", -1, null, null);
    }

    /** 订单付款提示音是否在循环播放 */
    private boolean isOrderTipsPlaying = false;

    /**
     * 订单已付款提示音：提示框显示期间循环播放，直到 stopPlayOrderTips 或提示框关闭
     */
    public void playOrderPayTipsNotice(final MBaseSimpleDialog dialog) {
        // Skips the busy checks, so it starts whatever else is playing; in non-normal ringer mode
        // it calls the shock helper once and leaves the loop flag as it was.
        if (!isSystemNoticeVoiceOpen()) {
            AppTools.setShock(RoyalApplication.getInstance(), 500);
            return;
        }
        // Set before playback so the completion callback knows to continue.
        isOrderTipsPlaying = true;
        AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/order_pay_tips.wav", -1, null,
                new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Each completion replays by calling this method again while the flag is
                        // set and the dialog is still showing; otherwise the flag drops to false
                        // and the loop ends. Each replay rechecks the ringer, so a switch to
                        // silent mid-loop turns the next round into one shock with the flag left
                        // true.
                        if (isOrderTipsPlaying && dialog != null && dialog.isShowing()) {
                            playOrderPayTipsNotice(dialog);
                        } else {
                            isOrderTipsPlaying = false;
                        }
                    }
                });
    }

    /**
     * 停止订单提示音
     */
    public void stopPlayOrderTips() {
        // Acts only while the loop flag is set; clearing it before release means a late completion
        // sees false and does not restart the sound.
        if (isOrderTipsPlaying) {
            isOrderTipsPlaying = false;
            AudioCommonPlayerManager.getInstance().releaseAudio();
        }
    }
}
