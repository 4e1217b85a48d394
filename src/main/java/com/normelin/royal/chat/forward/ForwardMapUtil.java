/*
 * Tracks forwarded messages by message id until their send result comes back. forwardMsgInMap
 * records the conversation id and operation of an outgoing message. forwardMsgUpdateChatList later
 * writes the send state of that conversation to the chat list database and drops the entry. Once
 * no entries remain, it posts an "update_chat_list" event on the default EventBus.
 */
package com.normelin.royal.chat.forward;

import android.text.TextUtils;

import com.normelin.royal.chat.bean.ForwardMapBean;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.chat.db.ChatDBUtils;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class ForwardMapUtil {
    private Map<String, ForwardMapBean> frowardMap = new HashMap<String, ForwardMapBean>();

    private static ForwardMapUtil forwardMapUtil;

    private ForwardMapUtil() {

    }

    public static ForwardMapUtil getIntance() {
        if (forwardMapUtil == null) {
            synchronized (ForwardMapUtil.class) {
                if (forwardMapUtil == null) {
                    forwardMapUtil = new ForwardMapUtil();
                }
            }
        }
        return forwardMapUtil;
    }

    public void putForwardMapValue(String sendMsgId, ForwardMapBean bean) {
        // The field is initialised when declared, so this only rebuilds the map if it was set to
        // null.
        if (frowardMap == null) {
            frowardMap = new HashMap<String, ForwardMapBean>();
        }
        frowardMap.put(sendMsgId, bean);
    }

    public void removeMap(String sendMsgId) {
        if (frowardMap != null) {
            frowardMap.remove(sendMsgId);
        }
    }

    public ForwardMapBean getForwardMapValue(String key) {
        if (frowardMap != null) {
            return frowardMap.get(key);
        }
        return null;
    }

    public void clear() {
        if (frowardMap != null) {
            frowardMap.clear();
        }
    }

    public boolean isContainsKey(String msgId) {
        if (frowardMap == null) {
            return false;
        }
        return frowardMap.containsKey(msgId);
    }

    public void forwardMsgInMap(SendMsgBeanNew sendMsg) {
        if (sendMsg != null) {
            ForwardMapBean fbean = new ForwardMapBean();
            fbean.setOperation(sendMsg.getOperation());
            // Chat id by operation: "sendmsg" and "sendUser" use the receiver id, "sendgroup" uses
            // the group id, and "sendCustom" uses receiver and mixId, so receiver 42 with mix 7
            // gives "42_7". Any other operation stores an entry with no chat id.
            if ("sendmsg".equals(sendMsg.getOperation())
                    || "sendUser".equals(sendMsg.getOperation())) {
                fbean.setChatId("" + sendMsg.getRecevierid());

            } else if ("sendgroup".equals(sendMsg.getOperation())) {
                fbean.setChatId("" + sendMsg.getGroupid());

            } else if ("sendCustom".equals(sendMsg.getOperation())) {
                fbean.setChatId(sendMsg.getRecevierid() + "_" + sendMsg.getMixId());
            }
            putForwardMapValue(sendMsg.getMsgId(), fbean);
        }
    }

    public void forwardMsgUpdateChatList(String msgId, int sendState) {
        if (TextUtils.isEmpty(msgId) || !isContainsKey(msgId)) {// 不是转发消息，不需要更新会话
            return;
        }
        ForwardMapBean fbean = getForwardMapValue(msgId);
        if (fbean != null) {
            ChatDBUtils.getInstance().updateChatListSendState(fbean.getChatId(), fbean.getOperation(),
                    sendState);
        }
        // The entry is removed even when its stored bean was null.
        removeMap(msgId);
        // The event is posted only after the last pending forward resolves, so the list refreshes
        // once for a batch of forwards.
        if (frowardMap.size() < 1) {
            EventBus.getDefault().post("", "update_chat_list");
        }
    }

}
