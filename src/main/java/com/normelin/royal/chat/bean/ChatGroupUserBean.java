/*
 * Describes one member of a group chat: group and user ids, names, phone, photo paths, three
 * version counters, v1 and a selection flag. It is both Serializable and Parcelable. writeToParcel
 * and the Parcel constructor must handle the same fields in the same order, because Parcel values
 * are read back by position, not by name.
 */
package com.normelin.royal.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ChatGroupUserBean implements Serializable, Parcelable{
	/**
	 * Stored Serializable forms carry this id, and a changed value makes them fail to deserialize.
	 */
	private static final long serialVersionUID = -4885250550562705788L;
	private String gchatid;
	private String userid;
	private String username;
	private String nickname;
	private String name;
	private String photo;
	/**
	 * Kept apart from name and nickname, as the field comment notes.
	 */
	private String fname; // 好友表中的备注名
	private String phone;
	private String localphoto;
	private int userModiVer = 0;
	private int goodFriendModiVer = 0;
	private int modiVer = 0;
	private int v1 = 0;
	/**
	 * Checkbox state for list selection; it travels through the Parcel as a byte.
	 */
	private boolean box_isSelect;

	public boolean isBox_isSelect() {
		return box_isSelect;
	}

	public void setBox_isSelect(boolean box_isSelect) {
		this.box_isSelect = box_isSelect;
	}
	/**
	 * Maps to gchatid, so the accessor and field names differ in case and wording.
	 */
	public String getGroupid() {
		return gchatid;
	}

	public void setGroupid(String gchatid) {
		this.gchatid = gchatid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLocalphoto() {
		return localphoto;
	}

	public void setLocalphoto(String localphoto) {
		this.localphoto = localphoto;
	}

	public int getUserModiVer() {
		return userModiVer;
	}

	public void setUserModiVer(int userModiVer) {
		this.userModiVer = userModiVer;
	}

	public int getGoodFriendModiVer() {
		return goodFriendModiVer;
	}

	public void setGoodFriendModiVer(int goodFriendModiVer) {
		this.goodFriendModiVer = goodFriendModiVer;
	}

	public int getModiVer() {
		return modiVer;
	}

	public void setModiVer(int modiVer) {
		this.modiVer = modiVer;
	}

	public int getV1() {
		return v1;
	}

	public void setV1(int v1) {
		this.v1 = v1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags) {
		dest.writeString(this.gchatid);
		dest.writeString(this.userid);
		dest.writeString(this.username);
		dest.writeString(this.nickname);
		dest.writeString(this.name);
		dest.writeString(this.photo);
		dest.writeString(this.fname);
		dest.writeString(this.phone);
		dest.writeString(this.localphoto);
		dest.writeInt(this.userModiVer);
		dest.writeInt(this.goodFriendModiVer);
		dest.writeInt(this.modiVer);
		dest.writeInt(this.v1);
		// The flag is written as 1 or 0 because Parcel has no writeBoolean before API 29.
		dest.writeByte(this.box_isSelect ? (byte) 1 : (byte) 0);
	}

	/**
	 * A plain constructor for normal creation, beside the Parcel one.
	 */
	public ChatGroupUserBean() {
	}

	/**
	 * Reads the fields back in exactly the order writeToParcel wrote them.
	 */
	protected ChatGroupUserBean(Parcel in) {
		this.gchatid = in.readString();
		this.userid = in.readString();
		this.username = in.readString();
		this.nickname = in.readString();
		this.name = in.readString();
		this.photo = in.readString();
		this.fname = in.readString();
		this.phone = in.readString();
		this.localphoto = in.readString();
		this.userModiVer = in.readInt();
		this.goodFriendModiVer = in.readInt();
		this.modiVer = in.readInt();
		this.v1 = in.readInt();
		// Any nonzero byte reads as true.
		this.box_isSelect = in.readByte() != 0;
	}

	/**
	 * Parcelable needs this static CREATOR to rebuild instances and to allocate typed arrays.
	 */
	public static final Creator<ChatGroupUserBean> CREATOR = new Creator<ChatGroupUserBean>() {
		@Override
		public ChatGroupUserBean createFromParcel(Parcel source) {
			return new ChatGroupUserBean(source);
		}

		@Override
		public ChatGroupUserBean[] newArray(int size) {
			return new ChatGroupUserBean[size];
		}
	};
}
