/*
 * Holds one row of the friend list or the recent-contacts list. It stores the friend, the last
 * message text and time, the unread count and per-chat flags for pinned, do-not-disturb, removed
 * chat and mentioned. It is Serializable with a fixed id so rows can be passed between screens or
 * stored whole. There is no logic beyond getters and setters, so callers decide what each value
 * means.
 */
package com.normelin.royal.chat.bean;

import java.io.Serializable;

/**
 * 好友列表，最近联系人列表
 */
public class FriendListBean implements Serializable{
	private static final long serialVersionUID = -1102744216059644232L;
	
	private String userId;//用户编号
	private String friendid;//朋友的用户编号
	private String headImage;//朋友的图像名称
	private String onceContent;//上条信息的内容
	/**
	 * A preformatted time string, not a timestamp, so sorting by it is plain text comparison
	 * unless the caller parses it.
	 */
	private String time;//最后通信的时间字符串
	private String friendName;//朋友名称
	/**
	 * Starts at 0 for a new row. The setter accepts any int, negative values included.
	 */
	private int whetherReadNumber = 0 ;//未查看的信息数量
	/**
	 * The id used as the other side when chatting, which may differ from friendid.
	 */
	private String mixId;//用于聊天时的对方ID
	private String customType;//消息类型
	private String operation;
	private String permission;//权限字

	/**
	 * The int flags below all default to 0. Their setters store any int, so which non-zero values
	 * count as yes is decided by the callers.
	 */
	private int wheatherTop = 0;//是否置顶
	private int wheatherDisturb = 0;//是否免打扰
	private int wheatherRemoveChat = 0;//是否删除聊天

	/**
	 * 0 by default, meaning no mention.
	 */
	private int wheatherAtMe = 0;//是否@我

	public String getOperation() {
		return operation;
	}
	public void setOperation(String operation) {
		this.operation = operation;
	}
    public String getFriendid() {
		return friendid;
	}
	public void setFriendid(String friendid) {
		this.friendid = friendid;
	}
	public String getHeadImage() {
		return headImage;
	}
	public void setHeadImage(String headImage) {
		this.headImage = headImage;
	}
	public String getOnceContent() {
		return onceContent;
	}
	public void setOnceContent(String onceContent) {
		this.onceContent = onceContent;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getFriendName() {
		return friendName;
	}
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public int getWhetherReadNumber() {
		return whetherReadNumber;
	}
	public void setWhetherReadNumber(int whetherReadNumber) {
		this.whetherReadNumber = whetherReadNumber;
	}

	public int getWheatherTop() {
		return wheatherTop;
	}

	public void setWheatherTop(int wheatherTop) {
		this.wheatherTop = wheatherTop;
	}

	public int getWheatherDisturb() {
		return wheatherDisturb;
	}

	public void setWheatherDisturb(int wheatherDisturb) {
		this.wheatherDisturb = wheatherDisturb;
	}

	public int getWheatherRemoveChat() {
		return wheatherRemoveChat;
	}

	public void setWheatherRemoveChat(int wheatherRemoveChat) {
		this.wheatherRemoveChat = wheatherRemoveChat;
	}

	public String getMixId() {
		return mixId;
	}

	public void setMixId(String mixId) {
		this.mixId = mixId;
	}

	public String getCustomType() {
		return customType;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public int getWheatherAtMe() {
		return wheatherAtMe;
	}

	public void setWheatherAtMe(int wheatherAtMe) {
		this.wheatherAtMe = wheatherAtMe;
	}

	/**
	 * A static accessor for the class's serialVersionUID constant; it does not depend on any
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
