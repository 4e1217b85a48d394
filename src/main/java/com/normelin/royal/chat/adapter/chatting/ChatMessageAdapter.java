package com.normelin.royal.chat.adapter.chatting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.utils.MessageUtils;
import com.zhy.adapter.abslistview.MultiItemTypeAdapter;

import java.util.List;

/**
 * Chat list adapter. It also tracks the voice message that is playing, which ChatAudioManager
 * reads and clears.
 */
public class ChatMessageAdapter extends MultiItemTypeAdapter<SendMsgBeanNew> {

    private Context context = null;
    private List<SendMsgBeanNew> list;
    private boolean isShowNickName = true;
    private OnItemClickListener onItemClickListener;
    private SendMsgBeanNew playVoiceMessage;//当前正在播放的语音

    public ChatMessageAdapter(Context context, List<SendMsgBeanNew> list, boolean isShowNickName, int take_display, ChattingSendFileUtil chattingSendFileUtil, OnItemClickListener onItemClickListener) {
        super(context, list);
        this.context = context;
        // getPosition and getNextPlayMsg search this same list, so positions refer to it.
        this.list = list;
        this.isShowNickName = isShowNickName;
        this.onItemClickListener = onItemClickListener;

        addItemViewDelegate(new ChattingReceiverCardDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingReceiverFileDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingReceiverImageDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingReceiverMapDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingReceiverMovieDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingReceiverRedPacketDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingReceiverTxtDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingReceiverUrlDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingReceiverVoiceDelegate(context, take_display, this, onItemClickListener));

        addItemViewDelegate(new ChattingRedPacketTipsDelegate(context));

        addItemViewDelegate(new ChattingSenderCardDelegate(context, this, chattingSendFileUtil, onItemClickListener));
        addItemViewDelegate(new ChattingSenderFileDelegate(context, this, chattingSendFileUtil, onItemClickListener));
        addItemViewDelegate(new ChattingSenderImageDelegate(context, this, chattingSendFileUtil, onItemClickListener));
        addItemViewDelegate(new ChattingSenderMapDelegate(context, this, chattingSendFileUtil, onItemClickListener));
        addItemViewDelegate(new ChattingSenderMovieDelegate(context, this, chattingSendFileUtil, onItemClickListener));
        addItemViewDelegate(new ChattingSenderRedPacketDelegate(context, this, onItemClickListener));
        addItemViewDelegate(new ChattingSenderTxtDelegate(context, this, chattingSendFileUtil, onItemClickListener));
        addItemViewDelegate(new ChattingSenderUrlDelegate(context, this, chattingSendFileUtil, onItemClickListener));
        addItemViewDelegate(new ChattingSenderVoiceDelegate(context, take_display, this, chattingSendFileUtil, onItemClickListener));

        addItemViewDelegate(new ChattingTipsDelegate(context));

        addItemViewDelegate(new ChattingNoItemTypeDelegate(context));

    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public SendMsgBeanNew getPlayVoiceMessage() {
        return playVoiceMessage;
    }

    /**
     * null means nothing is playing. The caller must call notifyDataSetChanged before the change
     * shows on screen.
     */
    public void setPlayVoiceMessage(SendMsgBeanNew playVoiceMessage) {
        this.playVoiceMessage = playVoiceMessage;
    }

    /**
     * 获取下一条要播放的语音信息
     */
    public SendMsgBeanNew getNextPlayMsg() {
        // Returns null when nothing is playing, or when the playing clip is the user's own
        // message. Only received voices continue into the next one.
        if (playVoiceMessage == null || !MessageUtils.isReceivedMsg(playVoiceMessage)) {//未在播放，或播放的是自己发送的语音
            return null;
        }
        // The playing message is located with isEquals, not by reference.
        int position = getPosition(playVoiceMessage);
        // -1 means the message is no longer in the list. The last index means nothing follows it.
        // For example, a message at index 5 in a 6-item list returns null.
        if (position == -1 || position >= list.size() - 1) {
            return null;
        }
        SendMsgBeanNew smbn;
        // Scans forward only and returns the first received, unread voice after the playing one.
        // For example, a message at index 3 in a 6-item list scans indices 4 and 5.
        for (int i = position + 1; i < list.size(); i++) {
            smbn = list.get(i);
            if (MessageUtils.isVoiceMsg(smbn) && MessageUtils.isReceivedMsg(smbn) && smbn.getReadState() == 1
                    && MessageUtils.isDownLoadMsg(null)) {
                return smbn;
            }
        }
        return null;
    }

    /**
     * Matches with isEquals and returns the first hit. A null message gives -1.
     */
    private int getPosition(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (smbn.isEquals(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches on msgId and returns the first hit. A null or empty id gives -1 without scanning.
     */
    public int getPosition(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (msgId.equals(list.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }

    public boolean isShowNickName() {
        return isShowNickName;
    }

    public void setShowNickName(boolean isShowNickName) {
        this.isShowNickName = isShowNickName;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);

        boolean onLongClick(View view, int position);

        void headOnLongClick(String userID, String name);
    }

}
