/*
 * Drives press-to-talk voice recording on a button. A press starts recording into a folder chosen
 * by receiver id and group flag. Dragging the finger more than 50 pixels upward switches the
 * recording dialog into a cancel state, and dragging back switches it off again. Release stops the
 * recorder and either discards the recording or sends the file. The constructor copies the
 * conversation fields from the ChattingBean once, while isPressSound, isCancel and y1 carry state
 * between touch events. The release handler and the send method also carry event-bus subscriber
 * tags.
 */
package com.normelin.royal.chat.adapter.chatting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.news.ChattingActivity;
import com.normelin.royal.chat.news.SendMessageOperationNew;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;

import org.simple.eventbus.Subscriber;

/**
 * @des    语音发送touch监听
 */

public class ChattingVoiceOnTouchListener implements View.OnTouchListener {

    /**
     * True while the finger sits far enough above the press point; at release it makes the
     * recording be dropped instead of sent.
     */
    private boolean isCancel = false;
    /**
     * Set on ACTION_DOWN and checked in soundFingerLeave, so a release or bus event with no press
     * before it does nothing.
     */
    private boolean isPressSound = false;
    /**
     * Y position of the press, the baseline for the upward cancel gesture.
     */
    private float y1 = 0.0f;

    private Button btn_press_voice;

    private ChattingActivity activity;

    private ChattingSendFileUtil chattingSendFileUtil;
    private ChatAudioManager playVoiceUtil;

    private SendMessageOperationNew sendMessageOperation;

    private ChattingBean chattingBean;

    private String operation;
    private String recevierid;
    private Integer mixId;
    private boolean isgroupchat;

    /**
     * With a null chattingBean every conversation field stays unset, and sendVoiceRecord then
     * never sends because sendMessageOperation is null.
     */
    public ChattingVoiceOnTouchListener(ChattingActivity activity, ChatAudioManager playVoiceUtil, ChattingBean chattingBean) {
        this.activity = activity;
        this.playVoiceUtil = playVoiceUtil;
        this.chattingBean = chattingBean;

        if (chattingBean != null) {
            chattingSendFileUtil = chattingBean.getChattingSendFileUtil();
            operation = chattingBean.getOperation();
            recevierid = chattingBean.getRecevierid();
            mixId = chattingBean.getMixId();
            isgroupchat = chattingBean.isgroupchat();

            sendMessageOperation = chattingBean.getSendMessageOperation();
        }


    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Logger.d("event :" + event.getAction());

        // The touched view is cached so soundFingerLeave and sendVoiceRecord can reset its look
        // even when an event-bus tag calls them; the cast requires the listener to be set on a
        // Button.
        btn_press_voice = (Button) v;


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isPressSound = true;

                if (playVoiceUtil != null) {
                    // Any voice message still playing is stopped before recording starts.
                    playVoiceUtil.stopMediaPlay();
                }

                isCancel = false;
                y1 = event.getY();
                if (btn_press_voice != null) {
                    btn_press_voice.setBackgroundResource(R.drawable.button_recording);
                    btn_press_voice.setText(R.string.vrc_recording);
                }

                ChatSpeech.getInstance(activity).downStartSpeech(activity, ChatUtil.getChatVoiceFolder(recevierid + "", isgroupchat));
                break;
            case MotionEvent.ACTION_MOVE:
                float y2 = event.getY();
                // Example: a press at y=300 and a move to y=240 gives 60 > 50, so cancel turns on;
                // moving back to y=260 gives 40, so it turns off. The dialog is updated only when
                // the state flips, not on every move.
                if (y1 - y2 > 50) {
                    if (!isCancel) {
                        isCancel = true;
                        ChatSpeech.getInstance(activity).updateDialog(true);
                    }
                } else {
                    if (isCancel) {
                        ChatSpeech.getInstance(activity).updateDialog(false);
                        isCancel = false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (btn_press_voice != null) {

                    btn_press_voice.setBackgroundResource(R.drawable.button_recordnormal);
                    btn_press_voice.setText(R.string.vrc_normal);
                }

                // A system cancel resets the button and stops recording with the true flag,
                // without going through soundFingerLeave.
                ChatSpeech.getInstance(activity).upStopSpeech(true);
                break;
            case MotionEvent.ACTION_UP:
                // The string argument is not read by soundFingerLeave, so an empty one is passed.
                soundFingerLeave("");
                break;
            default:
                break;
        }
        // Returning false leaves the event to the button's own handling.
        return false;
    }

    /***
     * 放开手指
     */
    @Subscriber(tag = "bus_calling_receiver")
    private void soundFingerLeave(String busEvent) {
        if (isPressSound) {
            // Recorder still running: stop it and take the file path. If cancel is set, only the
            // button is reset and the recording is not sent.
            if (!ChatSpeech.getInstance(activity).isStop()) {// 松开手势时停止录音
                String pathString = ChatSpeech.getInstance(activity).upStopSpeech();
                if (isCancel) {
                    if (btn_press_voice != null) {
                        btn_press_voice.setBackgroundResource(R.drawable.button_recordnormal);
                        btn_press_voice.setText(R.string.vrc_normal);
                    }
                    return;
                }

                sendVoiceRecord(pathString);
            } else {// 录音已停止
                // The recorder had already stopped, so upStopSpeech is called without using a path
                // and only the button is reset.
                ChatSpeech.getInstance(activity).upStopSpeech();
                if (btn_press_voice != null) {
                    btn_press_voice.setBackgroundResource(R.drawable.button_recordnormal);
                    btn_press_voice.setText(R.string.vrc_normal);
                }
            }
            isPressSound = false;
        }
    }

    @Subscriber(tag = "voice_record_up_to_max_time")
    private void sendVoiceRecord(String pathString) {
        if (btn_press_voice != null) {
            btn_press_voice.setBackgroundResource(R.drawable.button_recordnormal);
            btn_press_voice.setText(R.string.vrc_normal);
        }
        // An empty path means nothing was recorded, and no message is built.
        if (!AppTools.isEmptyString(pathString)) {
            String msgId = ChatToolsNew.getMsgId();
            if (sendMessageOperation != null) {
                SendMsgBeanNew smbn = chattingBean.getSendMessageOperation().sendMessageInLoadBody(String.valueOf(ChatSpeech.getInstance(activity).getRecodeTime()), "voice", "file://" + pathString, null,
                        msgId, recevierid, operation, mixId);
                if (smbn == null) {
                    return;
                }
                chattingSendFileUtil.sendFile(smbn, pathString, false, false, msgId);
            }
        }
    }

}
