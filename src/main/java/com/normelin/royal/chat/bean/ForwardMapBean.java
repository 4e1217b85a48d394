/*
 * Holds a message forwarded from the web client: an operation string and the id of the target
 * chat. Both are plain strings with no checks.
 */
package com.normelin.royal.chat.bean;

/**
 * WEB端转发消息
 */
public class ForwardMapBean {
	private String operation; 
	private String chatId;
	
	public String getChatId() {
		return chatId;
	}

	public void setChatId(String chatId) {
		this.chatId = chatId;
	}

	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
}
