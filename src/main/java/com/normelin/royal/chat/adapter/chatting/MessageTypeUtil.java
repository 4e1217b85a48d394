/*
 * Classifies a chat message by its operation string and derives a conversation id from it. A
 * single lazily created instance serves all callers. Each check treats a null message as not
 * matching.
 */
package com.normelin.royal.chat.adapter.chatting;

import com.normelin.royal.chat.bean.SendMsgBeanNew;

public class MessageTypeUtil {

    private static MessageTypeUtil messageTypeUtil = null;

    private MessageTypeUtil() {
    }

    /**
     * Double-checked creation: the class lock is taken only while the instance is still null.
     */
    public static MessageTypeUtil getIntance() {
        if (messageTypeUtil == null) {
            synchronized (MessageTypeUtil.class) {
                if (messageTypeUtil == null) {
                    messageTypeUtil = new MessageTypeUtil();
                }
            }
        }
        return messageTypeUtil;
    }

    /**
     * 聊天消息
     */
    public boolean isChattingMsg(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return false;
        }
        boolean isGroup = "sendgroup".equals(smbn.getOperation());
        boolean isAlone = "sendmsg".equals(smbn.getOperation());
        // Both "sendCustom" and "sendUser" count as custom one-to-one chats, so four operation
        // values make a message a chatting message.
        boolean isCustom = "sendCustom".equals(smbn.getOperation()) || "sendUser".equals(smbn.getOperation());
        boolean isChatting = isGroup || isAlone || isCustom;
        return isChatting;
    }

    /**
     * 群聊消息
     */
    public boolean isGroupMsg(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return false;
        }
        boolean isGroup = "sendgroup".equals(smbn.getOperation());
        return isGroup;
    }

    /**
     * 单聊
     */
    public boolean isAloneMsg(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return false;
        }
        boolean isAlone = "sendmsg".equals(smbn.getOperation());
        return isAlone;
    }

    /**
     * 自定义对话
     */
    public boolean isCustomMsg(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return false;
        }
        boolean isCustom = "sendCustom".equals(smbn.getOperation()) || "sendUser".equals(smbn.getOperation());
        return isCustom;
    }

    /**
     * 一对一聊天
     */
    public boolean isOneToOneMsg(SendMsgBeanNew smbn) {
        return isAloneMsg(smbn) || isCustomMsg(smbn);
    }

    /**
     * 获取聊天 ID
     */
    public String getChatId(SendMsgBeanNew smbn) {
        if (smbn == null) {
            return "";
        }
        String chatId = "";
        // Non-chat operations and "sendCustom" fall through and return an empty string. For
        // example, operation "sendUser" with sender 42 and mix id 7 gives "42_7", while "sendmsg"
        // from sender 42 gives "42".
        if (isChattingMsg(smbn)) {
            if (isGroupMsg(smbn)) {
                // 群聊
                chatId = smbn.getGroupid().toString();
            } else if (isAloneMsg(smbn)) {
                // 单聊
                chatId = smbn.getSenderid().toString();
            } else if ("sendUser".equals(smbn.getOperation())) {
                chatId = smbn.getSenderid() + "_" + smbn.getMixId();
            }
        }
        return chatId;
    }

}
