/*
 * Plays chat voice messages through the shared AudioCommonPlayerManager singleton, using the
 * message's local file when it exists and otherwise its network path. When the player is prepared,
 * it requests audio focus, marks the adapter's playing message as read in the database and in
 * memory, refreshes the list and takes a wake lock. On completion, one of two listeners runs. The
 * single-play listener clears the playing mark and plays a tip. The continuous listener advances
 * to the adapter's next message and keeps chaining while those messages are unread.
 * mCurrentMsgBean tracks the message handed to the player.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.utils.AudioManagerUtils;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.TipsVoiceUtil;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;

import java.io.File;

/**
 * 聊天音频播放。
 */
public class ChatAudioManager {
    private ChattingActivity activityChatNew;
    private ChatMessageAdapter chatListAdapter;
    private String operation;
    /**
     * Set from outside or recomputed by nextCompletionListener for each next message; it picks
     * which completion listener that message gets.
     */
    private boolean isContinue;//是否为连续播放

    /**
     * Set by playVoice before playback starts, even if playback then fails, and cleared by both
     * completion listeners and the stop callback.
     */
    private SendMsgBeanNew mCurrentMsgBean;

    public ChatAudioManager(ChattingActivity activityChatNew, ChatMessageAdapter chatListAdapter, String operation) {
        this.activityChatNew = activityChatNew;
        this.chatListAdapter = chatListAdapter;
        this.operation = operation;
    }

    public boolean isPlayVoice() {//判断语音是否正在播放
        return AudioCommonPlayerManager.getInstance().isPlaying();
    }

    public SendMsgBeanNew getCurrentMsgBean() {
        return mCurrentMsgBean;
    }

    /**
     * The local path wins only if it is non-empty and the file exists; otherwise the network path
     * goes to the same start call. The result is false when both paths are empty. When isContinue
     * is true, finishing this message triggers auto-advance; duration is passed on unchanged.
     */
    public boolean playVoice(SendMsgBeanNew msgBean, boolean isContinue, int duration) {
        mCurrentMsgBean = msgBean;

        String path = MessageUtils.getMessageLocalFilePath(msgBean);
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return AudioCommonPlayerManager.getInstance().startPlayLocalAudio(path, duration, preparedListener, isContinue ? nextCompletionListener : completionListener, stopCallback);
        }
        path = MessageUtils.getMessageNetworkFilePath(msgBean);
        if (!TextUtils.isEmpty(path)) {
            return AudioCommonPlayerManager.getInstance().startPlayLocalAudio(path, duration, preparedListener, isContinue ? nextCompletionListener : completionListener, stopCallback);
        }

        return false;
    }

    /**
     * Marks whatever message the adapter holds as playing, not mCurrentMsgBean. setReadState(0)
     * mirrors the database update so the refreshed row shows as read without a reload.
     */
    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            AudioManagerUtils.getInstance().requestAudioFocus();
            SendMsgBeanNew sendMessageNew = chatListAdapter.getPlayVoiceMessage();
            if (sendMessageNew != null) {
                ChatDBUtils.getInstance().changeVoiceReadState(sendMessageNew.getMsgId(), operation);
                sendMessageNew.setReadState(0);
            }
            chatListAdapter.notifyDataSetChanged();

            if (activityChatNew != null) {
                // The wake lock taken here is released when playback completes.
                activityChatNew.setWakeLock(true);
            }
        }
    };

    /**
     * Auto-advance happens only after a received message. After a message this device sent, or
     * when no message is marked as playing, it just clears the mark and releases the wake lock.
     */
    private MediaPlayer.OnCompletionListener nextCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            mCurrentMsgBean = null;

            SendMsgBeanNew message = chatListAdapter.getPlayVoiceMessage();
            if (message != null && MessageUtils.isReceivedMsg(message)) {
                SendMsgBeanNew nextMsgBean = chatListAdapter.getNextPlayMsg();
                if (nextMsgBean != null) {
                    chatListAdapter.setPlayVoiceMessage(nextMsgBean);
                    chatListAdapter.notifyDataSetChanged();
                    // The chain continues only while the next message's read state is 1; a state
                    // of 0 or null plays that message with the single-play listener, so playback
                    // stops after it.
                    isContinue = nextMsgBean.getReadState() != null && nextMsgBean.getReadState().intValue() == 1;//true 为连续播放
                    // When the next message has no playable path, it is still marked read, the
                    // playing mark is cleared and the wake lock is released, ending the chain.
                    if (!playVoice(nextMsgBean, isContinue, 0)) {
                        chatListAdapter.setPlayVoiceMessage(null);
                        ChatDBUtils.getInstance().changeVoiceReadState(nextMsgBean.getMsgId(), operation);
                        nextMsgBean.setReadState(0);
                        chatListAdapter.notifyDataSetChanged();
                        if (activityChatNew != null) activityChatNew.setWakeLock(false);
                    }
                } else {
                    chatListAdapter.setPlayVoiceMessage(null);
                    chatListAdapter.notifyDataSetChanged();

                    // The end of an auto-played run gets an asset tip, played with duration -1 and
                    // no listeners.
                    AudioCommonPlayerManager.getInstance().startPlayAssetAudio("sound/voice_over_tips.wav", -1, null, null);
                    if (activityChatNew != null) activityChatNew.setWakeLock(false);
                }
            } else {
                chatListAdapter.setPlayVoiceMessage(null);
                chatListAdapter.notifyDataSetChanged();
                if (activityChatNew != null) activityChatNew.setWakeLock(false);
            }
        }
    };

    /**
     * Used for one-off playback: it always clears the playing mark and plays the end tip through
     * TipsVoiceUtil.
     */
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mCurrentMsgBean = null;
            chatListAdapter.setPlayVoiceMessage(null);
            chatListAdapter.notifyDataSetChanged();
            TipsVoiceUtil.getInstance().playVoiceOverTips();
            if (activityChatNew != null) activityChatNew.setWakeLock(false);
        }
    };

    /**
     * Only forgets the current message; the adapter's playing mark and the wake lock are left as
     * they are.
     */
    private AudioCommonPlayerManager.OnAudioStopCallback stopCallback = new AudioCommonPlayerManager.OnAudioStopCallback() {
        @Override
        public void onAudioStop() {
            mCurrentMsgBean = null;
        }
    };

    /**
     * The list is refreshed only when a message was marked as playing, so a stop while idle does
     * no redraw before the player is released.
     */
    public void stopMediaPlay() {
        if (chatListAdapter != null && chatListAdapter.getPlayVoiceMessage() != null) {
            chatListAdapter.setPlayVoiceMessage(null);
            chatListAdapter.notifyDataSetChanged();
        }

        AudioCommonPlayerManager.getInstance().releaseAudio();
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * Releases the player without touching the adapter's playing mark or refreshing the list.
     */
    public void stopPlay() {
        AudioCommonPlayerManager.getInstance().releaseAudio();
    }
}
