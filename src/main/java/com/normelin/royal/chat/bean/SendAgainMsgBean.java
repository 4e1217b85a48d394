/*
 * Pairs a message to resend with a counter of how many resends have been made.
 */
package com.normelin.royal.chat.bean;

public class SendAgainMsgBean {
	/**
	 * Fixed at 1.
	 */
	public static final int SEND_MSG_TIMES = 1;
	private String sendMsg;
	/** 当次重发了几次 */
	private int againTime;

	public int getAgainTime() {
		return againTime;
	}

	public void setAgainTime(int againTime) {
		this.againTime = againTime;
	}

	public String getSendMsg() {
		return sendMsg;
	}

	/**
	 * The parameter is named msgId, but its value is stored in sendMsg.
	 */
	public void setSendMsg(String msgId) {
		this.sendMsg = msgId;
	}

}
