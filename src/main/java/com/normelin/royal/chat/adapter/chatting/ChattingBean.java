/*
 * Bundles the per-conversation settings and helpers shared by the chat screen's utilities: the
 * receiver, whether it is a group chat, the operation string, mixId and the send helpers.
 * ChattingFunctionItemClick reads these to build intents and outgoing messages.
 */
package com.normelin.royal.chat.adapter.chatting;

import com.normelin.royal.chat.news.SendMessageOperationNew;

/**
 * 聊天界面各工具类
 */
public class ChattingBean {
    private ChattingSendFileUtil chattingSendFileUtil;//发送文件

    private boolean isShowNickname = true;//是否显示nick名字。

    /**
     * Decides whether the group info is loaded, whether the blacklist check applies and whether a
     * member count is passed to the red packet screen.
     */
    private boolean isgroupchat = false;
    /**
     * Callers call toString on this value when building intents, so it has to be set before
     * function items are clicked.
     */
    private String recevierid; //接收消息方的id
    /**
     * Defaults to an empty string rather than null; it is passed to database read-state updates
     * and to the message-sending calls.
     */
    private String operation = "";
    /**
     * Null unless set; it is passed through unchanged to the vibration message builders.
     */
    private Integer mixId = null;

    private SendMessageOperationNew sendMessageOperation;
    private String chatWhiteName;

    public boolean isShowNickname() {
        return isShowNickname;
    }

    public void setShowNickname(boolean showNickname) {
        isShowNickname = showNickname;
    }

    public boolean isgroupchat() {
        return isgroupchat;
    }

    public void setIsgroupchat(boolean isgroupchat) {
        this.isgroupchat = isgroupchat;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Integer getMixId() {
        return mixId;
    }

    public void setMixId(Integer mixId) {
        this.mixId = mixId;
    }

    public SendMessageOperationNew getSendMessageOperation() {
        return sendMessageOperation;
    }

    public void setSendMessageOperation(SendMessageOperationNew sendMessageOperation) {
        this.sendMessageOperation = sendMessageOperation;
    }

    public ChattingSendFileUtil getChattingSendFileUtil() {
        return chattingSendFileUtil;
    }

    public void setChattingSendFileUtil(ChattingSendFileUtil chattingSendFileUtil) {
        this.chattingSendFileUtil = chattingSendFileUtil;
    }

    public String getRecevierid() {
        return recevierid;
    }

    public void setRecevierid(String recevierid) {
        this.recevierid = recevierid;
    }

    public String getChatWhiteName() {
        return chatWhiteName;
    }

    public void setChatWhiteName(String chatWhiteName) {
        this.chatWhiteName = chatWhiteName;
    }
}
