/*
 * Holds one global-search hit, made up of an id, title, photo, content text and a group flag. It
 * can travel as a Serializable or as a Parcelable. The parcel form writes the four strings and
 * then the flag in a fixed order, and the protected constructor reads them back in that same
 * order, so the two must change together.
 */
package com.normelin.royal.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 全局搜索的一条结果: 好友、群聊或某个会话的聊天记录
 */
public class SearchResultChild implements Serializable, Parcelable {

    private String chatId;
    private String title;
    private String photo;
    private String content;
    /**
     * This flag is true for a group-chat hit, and the parcel stores it as one byte.
     */
    private boolean group;

    public SearchResultChild() {
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.chatId);
        dest.writeString(this.title);
        dest.writeString(this.photo);
        dest.writeString(this.content);
        // The flag is written as 1 or 0, and the reading constructor treats any non-zero byte as
        // true.
        dest.writeByte(this.group ? (byte) 1 : (byte) 0);
    }

    /**
     * Fields are read in exactly the order writeToParcel wrote them, so a new field must be added
     * at the same position in both methods.
     */
    protected SearchResultChild(Parcel in) {
        this.chatId = in.readString();
        this.title = in.readString();
        this.photo = in.readString();
        this.content = in.readString();
        this.group = in.readByte() != 0;
    }

    /**
     * Parcelable requires this public static CREATOR field; it rebuilds instances through the
     * protected constructor and makes typed arrays.
     */
    public static final Parcelable.Creator<SearchResultChild> CREATOR = new Parcelable.Creator<SearchResultChild>() {
        @Override
        public SearchResultChild createFromParcel(Parcel source) {
            return new SearchResultChild(source);
        }

        @Override
        public SearchResultChild[] newArray(int size) {
            return new SearchResultChild[size];
        }
    };
}
