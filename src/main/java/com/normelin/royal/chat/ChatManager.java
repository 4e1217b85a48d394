package com.normelin.royal.chat;

public class ChatManager {
	
	private static ChatManager instance;
	
	private boolean isForceOutLine = false; // 在线情况下被从后台踢下线。
	
	
	/**
	 * Created lazily without locking. The flag lives only in memory and starts false in each new
	 * process.
	 */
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
}
