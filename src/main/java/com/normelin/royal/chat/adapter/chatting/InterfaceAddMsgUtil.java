/*
 * Keeps the open chat's in-memory message list in step with sent and received messages and tracks
 * send timeouts. An outgoing message is appended and a timer is armed through SendingStateMapUtil,
 * which stores the list position, the pending Runnable and a resend record under its msgId. The
 * first timeout resends once, and the next one marks the message failed. msgStateUpdate sets the
 * row's state, cancels the timer and clears all three entries. Incoming messages for the open chat
 * are de-duplicated, merged in time order and announced by sound; others only raise unread counts
 * and play a tip.
 */
package com.normelin.royal.chat.adapter.chatting;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.ChatSettings;
import com.normelin.royal.chat.ChatSpeech;
import com.normelin.royal.chat.bean.SendAgainMsgBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;
import com.normelin.royal.chat.updatecache.CacheDisturbMapUtil;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.chat.utils.ChatUtil;
import com.normelin.royal.chat.utils.MessageUtils;
import com.normelin.royal.chat.utils.TipsVoiceUtil;
import com.normelin.royal.chat.view.ChattingHandler;
import com.normelin.royal.tools.AppTools;
import com.alrevex.core.utils.medias.audios.AudioCommonPlayerManager;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 列表添加项目
 *
 */
public class InterfaceAddMsgUtil {

    /**
     * Delay in milliseconds for postDelayed: 30 seconds before the resend and 30 more before
     * failure. A message with no reply is marked failed about 60 seconds after msgPostDelayed.
     */
    private final int WAIT_TIME = 30000;

    /**
     * Rows are added, reordered and updated in place, and msgStateUpdate reads the positions saved
     * in SendingStateMapUtil as indexes into this list.
     */
    private List<SendMsgBeanNew> list;
    private ChatMessageAdapter adapter;
    private NotifyUiListener notifyUiListener;

    /**
     * Id of the open chat. Incoming messages match it either by sender id for private messages or
     * by group id for group messages.
     */
    private String recevierid;

    public InterfaceAddMsgUtil(String recevierid, List<SendMsgBeanNew> list, ChatMessageAdapter adapter) {
        this.recevierid = recevierid;
        this.list = list;
        this.adapter = adapter;
    }

    /**
     * 发送时，向集合添加msgBean
     *
     * @param smbn       msgBean
     * @param resultSend 发送文本要用到
     */
    public void addLocalMsgIntoList(final SendMsgBeanNew smbn, final String resultSend) {
        if (smbn == null) {
            return;
        }
        // showTime runs before the add, so it compares smbn with the row that was last before it
        // joined the list.
        showTime(list, smbn);
        list.add(smbn);
        if (notifyUiListener != null) {
            notifyUiListener.AdapterNotifyChange();
        }
        //处理消息发送超时逻辑
        if(!StringUtil.isEmpty(resultSend)) {
            // An empty resultSend arms no timer, so the message keeps its state until
            // msgStateUpdate is called for it.
            msgPostDelayed(smbn.getMsgId(), resultSend);
        }
    }

    /**
     * Same as addLocalMsgIntoList but with no timer, so file messages get no resend or failure
     * marking here.
     */
    public void addLocalFileMsgIntoList(final SendMsgBeanNew smbn) {
        if (smbn == null) {
            return;
        }
        showTime(list, smbn);
        list.add(smbn);
        if (notifyUiListener != null) {
            notifyUiListener.AdapterNotifyChange();
        }
    }

    /**
     * 定时发送失败
     *
     * @param msgId
     * @param resultSend
     */
    public void msgPostDelayed(final String msgId, final String resultSend) {
        // The position is saved only when the adapter knows msgId (a value above -1). Without it,
        // msgStateUpdate later skips this msgId, though the timers below still run.
        if (adapter != null) {
            int position = adapter.getPosition(msgId);
            if (position > -1) {
                SendingStateMapUtil.getIntance().putSendingStateMap(msgId, position);
            }
        }
        Runnable runnableHash = new Runnable() {

            @Override
            public void run() {
                // Clears this message's pending Runnable entry before againMsgPostDelayed
                // registers its own under the same msgId.
                Runnable runnableHashMap = SendingStateMapUtil.getIntance().getRunnableHashMap(msgId);
                if (runnableHashMap != null) {
                    ChattingHandler.getIntance().removeCallbacks(runnableHashMap);
                }
                SendingStateMapUtil.getIntance().removeRunnableHashMap(msgId);

                againMsgPostDelayed(msgId, resultSend);
            }
        };
        ChattingHandler.getIntance().postDelayed(runnableHash, WAIT_TIME);
        SendingStateMapUtil.getIntance().putRunnableHash(msgId, runnableHash);

        // The stored text lets the later timeout path resend and count attempts.
        SendAgainMsgBean sendAgainMsgBean = new SendAgainMsgBean();
        sendAgainMsgBean.setSendMsg(resultSend);
        SendingStateMapUtil.getIntance().putSendAgainHashMap(msgId, sendAgainMsgBean);
    }

    /**
     * Resends resultSend at once and arms a second timeout, adding 1 to the stored againTime after
     * each send. When the timer fires, a count below 1 resends again; otherwise the message fails.
     * Traced from msgPostDelayed: the count goes from 0 to 1 on the resend, so the next timeout
     * sees 1 and marks the message failed.
     */
    public void againMsgPostDelayed(final String msgId, final String resultSend) {
        Runnable runnableHash = new Runnable() {

            @Override
            public void run() {
                Runnable runnableHashMap = SendingStateMapUtil.getIntance().getRunnableHashMap(msgId);
                if (runnableHashMap != null) {
                    ChattingHandler.getIntance().removeCallbacks(runnableHashMap);
                }
                SendingStateMapUtil.getIntance().removeRunnableHashMap(msgId);
                //重发逻辑
                SendAgainMsgBean sendAgainMsgBean = SendingStateMapUtil.getIntance().getSendAgainHashValue(msgId);
                if (sendAgainMsgBean != null) {
                    if (sendAgainMsgBean.getAgainTime() < 1) {
                        againMsgPostDelayed(msgId, sendAgainMsgBean.getSendMsg());
                        return;
                    }
                }

                //发送失败
                msgStateUpdate(msgId, -1, null);
                // -1 is written both to the in-memory row, through msgStateUpdate, and to the
                // database. The two removes below also cover a msgId with no saved position, for
                // which msgStateUpdate does nothing.
                ChatDBUtils.getInstance().changeMsgState(msgId, -1);
                SendingStateMapUtil.getIntance().removeSendAgainHashMap(msgId);
                SendingStateMapUtil.getIntance().removeSendingStateMap(msgId);
            }
        };
        // The timer is posted and registered before the send, so msgStateUpdate can cancel it even
        // if the reply arrives right after sending.
        ChattingHandler.getIntance().postDelayed(runnableHash, WAIT_TIME);
        SendingStateMapUtil.getIntance().putRunnableHash(msgId, runnableHash);
        //发送
        ChatToolsNew.sendMsg(resultSend);

        SendAgainMsgBean sendAgainMsgBean = SendingStateMapUtil.getIntance().getSendAgainHashValue(msgId);
        if (sendAgainMsgBean != null) {
            sendAgainMsgBean.setAgainTime(sendAgainMsgBean.getAgainTime() + 1);
            SendingStateMapUtil.getIntance().removeSendAgainHashMap(msgId);
            SendingStateMapUtil.getIntance().putSendAgainHashMap(msgId, sendAgainMsgBean);
        }

    }

    /**
     * 更新发送msgBean状态
     *
     * @param msgId
     * @param state
     * @param sendTime
     */
    public void msgStateUpdate(final String msgId, final int state, final String sendTime) {
        if(list == null){
            return;
        }
        // Only a msgId with a saved position is handled. An unknown or already finished msgId
        // changes nothing, so a second reply for the same message is ignored.
        if (SendingStateMapUtil.getIntance().sendingStateIsContainsKey(msgId)) {
            int position = SendingStateMapUtil.getIntance().getSendingStateValue(msgId);
            // A position outside the list is skipped, but the timer and all three map entries are
            // still cleared below.
            if(position >=0 && position < list.size()) {
                SendMsgBeanNew smbnNew = list.get(position);
                smbnNew.setState(state);
                //时间非空
                if (!AppTools.isEmptyString(sendTime)) {
                    smbnNew.setSendtime(sendTime);
                }
            }

            if (notifyUiListener != null) {
                notifyUiListener.AdapterNotifyChange();
            }


            Runnable runnableHashMap = SendingStateMapUtil.getIntance().getRunnableHashMap(msgId);
            if (runnableHashMap != null) {
                ChattingHandler.getIntance().removeCallbacks(runnableHashMap);
            }
            SendingStateMapUtil.getIntance().removeSendingStateMap(msgId);
            SendingStateMapUtil.getIntance().removeRunnableHashMap(msgId);
            SendingStateMapUtil.getIntance().removeSendAgainHashMap(msgId);
        }
    }

    /**
     * 对方发送信息
     *
     * @param smbn
     */
    public void addReceiverMsgIntoList(SendMsgBeanNew smbn) {
        //私聊 ;发送对象是当前聊天
        // 群聊 ; 群聊id相同
        if (list == null || smbn == null) {
            return;
        }
        // By operator precedence this reads as (a private message from the open chat's friend) OR
        // (a group message for the open group). getSenderid() must be non-null, since equals is
        // called on it first.
        if (smbn.getSenderid().equals(recevierid) && MessageTypeUtil.getIntance().isOneToOneMsg(smbn) ||
                MessageTypeUtil.getIntance().isGroupMsg(smbn) && smbn.getGroupid().equals(recevierid)) {

            // Duplicates are looked for only in the last 15 rows, by msgId or by msgSeq. With 40
            // rows, indexes 25 to 39 are scanned, and a copy older than that is not detected.
            int startCount = list.size() - 15;
            if (startCount < 0) {
                startCount = 0;
            }
            for (int i = startCount; i < list.size(); i++) {
                if (list.get(i) != null) {
                    if (list.get(i).getMsgId() != null && smbn.getMsgId() != null && list.get(i).getMsgId().equals(smbn.getMsgId())) {
                        //list中已经有该条数据
                        return;
                    }
                    if (list.get(i).getMsgSeq() != null && smbn.getMsgSeq() != null && list.get(i).getMsgSeq().equals(smbn.getMsgSeq())) {
                        //list中已经有该条数据
                        return;
                    }
                }

            }

            //将发送来的信息加入到展示的集合中
            updateListMsg(list, smbn);
            // getMsgtype() must be non-null here; vibration messages also call PlayVibration
            // before the redraw.
            if (smbn.getMsgtype().equals("vibration")) {
                if (notifyUiListener != null) {
                    notifyUiListener.PlayVibration();
                }
            }

            if (notifyUiListener != null) {
                notifyUiListener.AdapterNotifyChange();
            }

            playNotifyVoiceAfterReceiveNewMsg(smbn);
            updateAtMeReadState(smbn);

        } else {

            //不是当前聊天的消息，更新未读数
            if (MessageTypeUtil.getIntance().isOneToOneMsg(smbn)) {
                // Private unread counts are keyed by sender id and the message's own operation,
                // group counts by group id and "sendgroup".
                ChatDBUtils.getInstance().updateFriendNoReadNumber(smbn.getSenderid() + "", smbn.getOperation(), true);
            } else if ("sendgroup".equals(smbn.getOperation())) {
                ChatDBUtils.getInstance().updateFriendNoReadNumber(smbn.getGroupid() + "", "sendgroup", true);
            }

            //提示音
            boolean isgroup = "sendgroup".equals(smbn.getOperation()) ? true : false;
            // isgroup is true only for "sendgroup". Any disturb value other than 1 plays the tip
            // sound.
            int disturb = ChatDBUtils.getInstance().getDisturb(MessageTypeUtil.getIntance().getChatId(smbn), isgroup);
            if (disturb != 1) {
                TipsVoiceUtil.getInstance().playFriendsTips();
            }

        }
    }

    /**
     * 将收到的消息加入列表，早于最后一条消息时重新排序
     *
     * @param list
     * @param smbn
     */
    private void updateListMsg(List<SendMsgBeanNew> list, SendMsgBeanNew smbn) {
        if (smbn == null || list == null) {
            return;
        }
        // begin holds the size before the add, so begin - 1 is the previous last row.
        int begin = list.size();
        list.add(smbn);
        if (begin > 0) {

            SendMsgBeanNew receiveMsgBean = list.get(begin - 1);
            if(receiveMsgBean == null){
                return;
            }
            if (smbn.getSendtime() != null && receiveMsgBean.getSendtime() != null) {
                // A result of 1 takes the re-sort path. Any other result, including equal times,
                // leaves smbn appended at the end.
                int compareDate = AppTools.compare_date(receiveMsgBean.getSendtime(), smbn.getSendtime());
                if (1 == compareDate) {
                    //如果新接收到的消息比保存的最后消息的时间早
                    begin = begin - 20;
                    if (begin < 0) {
                        begin = 0;
                    }
                    List<SendMsgBeanNew> arrayList = new ArrayList<SendMsgBeanNew>();
                    for (int i = begin; i < list.size(); i++) {
                        arrayList.add(list.get(i));
                    }
                    if (arrayList.size() > 0) {
                        Collections.sort(arrayList, new Comparator<SendMsgBeanNew>() {
                            @Override
                            public int compare(SendMsgBeanNew lhs, SendMsgBeanNew rhs) {
                                // Rows are ordered by comparing their sendtime strings directly,
                                // so every row in the window needs a non-null sendtime.
                                return lhs.getSendtime().compareTo(rhs.getSendtime());
                            }
                        });
                    }
                    SendMsgBeanNew lastSmgb = null;
                    for (SendMsgBeanNew smbnNew : arrayList) {
                        if (lastSmgb != null) {
                            // Each sorted row is compared with the one before it, and a gap under
                            // 1.5 sets showtime to 1. The first row, and rows with a wider gap,
                            // keep the showtime they already had.
                            double dateCompare = AppTools.dateCompare(lastSmgb.getSendtime(), smbnNew.getSendtime());
                            if (dateCompare < 1.5) {
                                smbnNew.setShowtime(1);
                            }
                        }
                        lastSmgb = smbnNew;
                    }
                    if (arrayList.size() > 0) {
                        // Clearing the subList view removes those rows from list itself, and the
                        // sorted copy is appended in their place.
                        list.subList(begin, list.size()).clear();
                        list.addAll(arrayList);
                    }
                } else {
                    //如果新接收到的消息比本地消息时间要晚，或者在同一时间
                    showTime(list.subList(0, list.size() - 1), smbn);
                    ChatCacheUtil.getInstance().putMsgTime(smbn.getOperation() + "_" + recevierid, smbn.getSendtime());
                }
            }
        }
        if (notifyUiListener != null) {
            notifyUiListener.AdapterNotifyChange();
        }


    }
    /**
     * It is only called for messages of the open chat, and it marks the at-me state read when the
     * message mentions the current user.
     */
    private void updateAtMeReadState(SendMsgBeanNew smbn){
        if(MessageUtils.isAtMeMessage(smbn)){
            ChatDBUtils.getInstance().updateAtMeReadState(ChatUtil.parseId(recevierid),true);
        }
    }

    /**
     * 如果距离上次消息小于1.5分钟，则不刷新接收时间
     *
     * @param list
     * @param smbn
     */
    private void showTime(List<SendMsgBeanNew> list, SendMsgBeanNew smbn) {
        if (list == null) {
            return;
        }
        if (smbn != null) {
            // 间隔小于1.5分钟 不显示时间
            if (list.size() >= 1) {
                String sendtime = list.get(list.size() - 1).getSendtime();
                // Only the last row is compared; e.g. a gap of 1.0 sets showtime to 1 on smbn,
                // while 2.0 leaves it as it was. An empty list leaves smbn untouched.
                double dateCompare = AppTools.dateCompare(sendtime, smbn.getSendtime());
                if (dateCompare < 1.5) {
                    smbn.setShowtime(1);
                }
            }
        }
    }

    /**
     * 当接到消息是在本层或非本层，做不同提示
     *
     * @param smbn
     */
    private void playNotifyVoiceAfterReceiveNewMsg(SendMsgBeanNew smbn) {
        if (smbn == null){
            return;
        }
        // Sound plays only when the chat has no disturb entry in CacheDisturbMapUtil, sound notify
        // is on, and no recording or audio playback is running. A message for the open chat gets
        // the in-chat tip; any other gets the general tip.
        if (MessageTypeUtil.getIntance().isOneToOneMsg(smbn)) {
            if (CacheDisturbMapUtil.getIntance().getDisturbValue("sendmsg_" + smbn.getSenderid()) == null && ChatSettings.getInstance().getSoundNotify() && !ChatSpeech.isRecording() && !AudioCommonPlayerManager.getInstance().isPlaying()) {
                if (smbn.getSenderid() != null && smbn.getSenderid().equals(recevierid)) {
                    TipsVoiceUtil.getInstance().playFriendChattingTips();
                } else {
                    TipsVoiceUtil.getInstance().playFriendsTips();
                }
            }
        } else if (MessageTypeUtil.getIntance().isGroupMsg(smbn)) {
            if (CacheDisturbMapUtil.getIntance().getDisturbValue("sendgroup_" + smbn.getGroupid()) == null && ChatSettings.getInstance().getSoundNotify() && !ChatSpeech.isRecording() && !AudioCommonPlayerManager.getInstance().isPlaying()) {
                if (smbn.getGroupid() != null && smbn.getGroupid().equals(recevierid)) {
                    TipsVoiceUtil.getInstance().playFriendChattingTips();
                } else {
                    TipsVoiceUtil.getInstance().playFriendsTips();
                }
            }
        }
    }

    /**
     * Callbacks for list redraws and vibration; while no listener is set, every call site skips
     * them.
     */
    public interface NotifyUiListener {
        void AdapterNotifyChange();

        void PlayVibration();
    }

    public void setNotifyUiListener(NotifyUiListener notifyUiListener) {
        this.notifyUiListener = notifyUiListener;
    }
}
