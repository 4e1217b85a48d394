/*
 * Holds one contact group: an id, a num string, a display name and an ordered list of
 * ChatFriendBean children. The list starts empty and no member replaces it, so it is never null.
 * Children are read and removed by index, and a bad index throws IndexOutOfBoundsException.
 */
package com.normelin.royal.shares.beans;

import com.normelin.royal.chat.bean.ChatFriendBean;

import java.util.ArrayList;
import java.util.List;

public class FriendGroup {
	private String fcgryid;
	private String num;
	private String packetname;
	private List<ChatFriendBean> children = new ArrayList<ChatFriendBean>();

	public String getFcgryid() {
		return fcgryid;
	}

	public void setFcgryid(String fcgryid) {
		this.fcgryid = fcgryid;
	}

	public String getPacketname() {
		return packetname;
	}

	public void setPacketname(String packetname) {
		this.packetname = packetname;
	}

	public void addChildrenItem(ChatFriendBean item) {
		children.add(item);
	}

	/**
	 * Removing by index shifts every later child down by one, so positions held from before the
	 * call now point one child further on.
	 */
	public void removeChildrenItem(int position) {
		children.remove(position);
	}

	public int getChildrenCount() {
		return children.size();
	}

	public ChatFriendBean getChildItem(int childrenPosition) {
		return children.get(childrenPosition);
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}
}
