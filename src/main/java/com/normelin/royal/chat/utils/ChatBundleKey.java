/*
 * String key constants for passing a chat message, its offline flag and failed-message state and
 * id.
 */
package com.normelin.royal.chat.utils;

public class ChatBundleKey {
	public static final String CHAT_BEAN = "chatBean";
	/** 判断是否为离线消息 */
	public static final String IS_OFF_LINE_MSG = "isOffLineMsg";
	/** 消息状态失败 */
	public static final String MSG_FAIL_STATE ="msgFailState";
	/** 更新消息状态 */
	public static final String UPDATE_MSG_STATE ="updateMsgState";
	/** 消息失败的id */
	public static final String FAIL_MSG_ID ="failMsgId";
}
