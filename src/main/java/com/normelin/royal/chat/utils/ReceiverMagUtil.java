/*
 * Prepares incoming chat message beans for display. It rewrites image file paths, reads size and
 * duration metadata for video messages, and builds the short texts shown in notifications and in
 * the chat list. getNotificationMsgAndChatListContent joins a category prefix, an @-mention
 * marker, the cached sender name and the summary from getChatContentShow. One lazily created
 * instance is shared through getIntance.
 */
package com.normelin.royal.chat.utils;

import com.normelin.royal.chat.ChatCacheUtil;
import com.normelin.royal.chat.bean.SendMsgBeanNew;
import com.normelin.royal.tools.AppTools;

/**
 * 聊天消息处理工具类
 */
public class ReceiverMagUtil {
	
	/**
	 * Single shared instance, created on the first getIntance call and reused afterwards.
	 */
	private static ReceiverMagUtil receiverMagUtil;

	private ReceiverMagUtil(){}
	
	/**
	 * 获取ReceiverMagUtil单例类
	 */
	public static ReceiverMagUtil getIntance(){
		// The outer check skips locking once the instance exists. The inner check, made under the
		// class lock, stops two racing threads from each building an instance.
		if(receiverMagUtil == null){
			synchronized(ReceiverMagUtil.class){
				if(receiverMagUtil == null){
					receiverMagUtil = new ReceiverMagUtil();
				}
			}
		}
		return receiverMagUtil;
	}

	
	/**
	 * Changes the passed bean in place. A null bean, or a bean with an empty file path, is left as
	 * it is. Only the "image" and "movie" types are touched.
	 */
	public void handleWithFilePath(SendMsgBeanNew bean) {
		if (bean == null)
			return;
		if (bean.getMsgtype().equals("image")) {
			String chatFilePath = bean.getFilepath();
			if (!AppTools.isEmptyString(chatFilePath)) {
				// String.replace swaps every occurrence of the marker substring, not just the
				// first one.
				if (chatFilePath.contains("alrevex-im.oss")) {
					String imFilePath = chatFilePath.replace("alrevex-im.oss",
							"alrevex-im.img");
					bean.setFilepath(imFilePath);

				}
			}
		} else if (bean.getMsgtype().equals("movie")) {
			String chatFilePath = bean.getFilepath();
			if (!AppTools.isEmptyString(chatFilePath)) {
				// Index 0 of the parsed URL data is read as the file size and index 1 as the
				// duration. Any parse failure is caught. A size that was already set stays set
				// even if the duration then fails to parse.
				try {
					String[] extra = MessageUtils.parseVideoUrl(chatFilePath);
					if(extra != null) {

						if(extra.length >= 1 && extra[0] != null){
							bean.setFileSize(Integer.parseInt(extra[0]));
						}

						if(extra.length >= 2 && extra[1] != null){
							// The duration is parsed as a float and truncated toward zero, so
							// "12.9" becomes 12.
							bean.setVideoTime((int)Float.parseFloat(extra[1]));
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}
	

	/**
	 * 获取消息通知的数据
	 * 
	 * @param smbn
	 * @return [0] 通知内容, [1] 消息列表内容
	 */
	public String[] getNotificationMsgAndChatListContent(SendMsgBeanNew smbn) {
		// Index 0 holds the notification text and index 1 the chat-list text.
		String[] result = new String[2];
		// 群聊中对我 @ 我
		String at = "";
		String chatContentShow = "";
		// 群聊中发言人名称
		String senderName = "";
		String notificationMsg = "";
		String chatlistMsg = "";
		String groupid = "";
		// When the bean has no sender id, this stays null and is passed to the name cache as null.
		String sendfromid = null;
		String name = "";
		if (smbn.getGroupid() != null)
			groupid = smbn.getGroupid();
		if (smbn.getSenderid() != null)
			sendfromid = "" + smbn.getSenderid();

		if (smbn.getOperation().equals("sendgroup")) {
			notificationMsg = "(群组消息)";
		} else if (smbn.getOperation().equals("sendmsg")) {
			notificationMsg = "(好友消息)";
		} else {
			// Any operation other than a group or friend message uses a combined lookup key. For
			// example, sender 42 with mix id 7 gives "42_7".
			sendfromid = smbn.getSenderid() + "_" + smbn.getMixId();
			notificationMsg = "(客服信息)";
		}
		name = ChatCacheUtil.getInstance().getName(groupid, sendfromid);

		// Hint messages and empty names get no sender prefix. The notification text carries the
		// name for every category, but the chat list carries it only for group messages.
		if (!AppTools.isEmptyString(name)
				&& !smbn.getMsgtype().equals("hint")) {
			senderName = name + ":";
			if (smbn.getOperation().equals("sendgroup")) {
				chatlistMsg = name + ":";
			}
		}

		// 获取需要显示的数据
		chatContentShow = getChatContentShow(smbn);
		if (!AppTools.isEmptyString(smbn.getAt())) {
			// The at field is a comma-separated id list. Either "0" or the logged-in user's id
			// marks this user as mentioned, and the first match stops the scan.
			String[] array = smbn.getAt().split(",");
			for (int j = 0; j < array.length; j++) {
				if ("0".equals(array[j])
						|| array[j].equals(AppTools.getLoginId())) {
					at = "[有人@我]";
					break;
				}
			}
		}

		// For example, a group message from Ann with content hi that mentions this user gives
		// prefix + marker + "Ann:hi" for the notification and marker + "Ann:hi" for the chat list.
		result[0] = notificationMsg + at + senderName + chatContentShow;
		result[1] = at + chatlistMsg + chatContentShow;
		return result;
	}

	/**
	 * 获取需要在最新消息界面需要显示的数据
	 * 
	 * @param sendMsgBeanNew
	 * @return
	 */
	public String getChatContentShow(SendMsgBeanNew sendMsgBeanNew) {
		// Returns "" for a null bean. Otherwise it starts from the raw content, which may be null,
		// and replaces it with a fixed label for media types. Only the "page" type keeps the
		// content after its label.
		String chatContentShow = "";
		if (sendMsgBeanNew != null) {
			chatContentShow = sendMsgBeanNew.getContent();
			// 对其他消息的处理
			String type = sendMsgBeanNew.getMsgtype();
			if (type != null) {
				if (type.equals("image")) {
					chatContentShow = "[图片]";
				}else if (type.equals("movie")) {
					chatContentShow = "[视频]";
				}else if (type.equals("voice")) {
					chatContentShow = "[语音]";
				}else if (type.equals("position")) {
					chatContentShow = "[位置]";
				}else if (type.equals("url")) {
					chatContentShow = "[链接]";
				} else if (type.equals("page")) {
					chatContentShow = "[红包]" + chatContentShow;
				} else if (sendMsgBeanNew.getMsgtype().equals("vibration")
						) {
					chatContentShow = "[抖一抖]";
				}
			}
		}
		return chatContentShow;
	}
}
