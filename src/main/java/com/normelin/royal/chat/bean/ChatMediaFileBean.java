/*
 * A Parcelable reference to one chat media item, holding its url, message id and an int video
 * flag. msgId and isVideo have no setters, so after construction only setUrl changes a field,
 * apart from the CREATOR filling a new instance.
 */
package com.normelin.royal.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ChatMediaFileBean implements Parcelable {
	private String url;
	private String msgId;
	private int isVideo;

	public ChatMediaFileBean(String url, String msgId, int isVideo){
		this.url = url;
		this.msgId = msgId;
		this.isVideo = isVideo;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMsgId() {
		return msgId;
	}

	/**
	 * Returns the raw int flag, not a boolean.
	 */
	public int isVideo() {
		return isVideo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order is url, msgId, isVideo; createFromParcel reads them in this same order.
		dest.writeString(this.url);
		dest.writeString(this.msgId);
		dest.writeInt(this.isVideo);
	}

	public static final Creator<ChatMediaFileBean> CREATOR = new Creator<ChatMediaFileBean>() {
		@Override
		public ChatMediaFileBean createFromParcel(Parcel source) {
			// With no Parcel constructor, this builds a placeholder bean and then overwrites its
			// private fields, which is allowed because the code sits inside the class itself.
			ChatMediaFileBean bean = new ChatMediaFileBean("", "", 0);
			bean.url = source.readString();
			bean.msgId = source.readString();
			bean.isVideo = source.readInt();
			return bean;
		}

		@Override
		public ChatMediaFileBean[] newArray(int size) {
			return new ChatMediaFileBean[size];
		}
	};
}
