/*
 * Holds process-wide chat state in a lazily created singleton with no locking. It keeps a flag for
 * being forced offline by the server and checks whether chat may connect. Checking and closing the
 * long-lived channel are handed to ChannelManage's own singleton.
 */
package com.normelin.royal.chat;

import com.normelin.royal.chat.netty.ChannelManage;
import com.normelin.royal.tools.AppTools;

public class ChatManager {
	
	private static ChatManager instance;
	
	private boolean isForceOutLine = false; // 在线情况下被从后台踢下线。
	
	
	public static ChatManager getInstance(){
		if(instance == null){
			instance = new ChatManager();
		}
		return instance;
	}


	public boolean isForceOutLine(){
		return isForceOutLine;
	}


	public void setForceOutLine(boolean isForceOutLine){
		this.isForceOutLine = isForceOutLine;
	}

	/** 聊天长连接是否可用 */
	public boolean isChatChannelOpen(){
		return ChannelManage.getInstance().isChannelOpen();
	}

	/** 已登录且没有被踢下线时才可以连接聊天 */
	public boolean isChatable(){
		return !isForceOutLine && !AppTools.isEmptyString(AppTools.getLoginId());
	}

	public void closeChannel(){
		ChannelManage.getInstance().closeChannel();
	}
}
