/*
 * Holds a chat's user id, user name, URL, group flag and a list of files, and flattens them into
 * an Android Parcel. writeToParcel and the protected Parcel constructor must handle the fields in
 * the same order. CREATOR is the hook the platform uses to rebuild instances.
 */
package com.normelin.royal.bean.clean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatCacheBean implements Parcelable {
    public String userId;
    public String userName;
    public String url;
    public List<File> cacheFileList;
    public boolean isGroup;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.url);
        dest.writeList(this.cacheFileList);
        // The flag is written as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(isGroup ? (byte) 1 : (byte) 0);
    }

    public ChatCacheBean() {
    }

    /**
     * Reads userId, userName, url, the list and then the byte, exactly as writeToParcel wrote
     * them; swapping any two reads would put values into the wrong fields.
     */
    protected ChatCacheBean(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.url = in.readString();
        // A fresh list is created so readList has a target to fill, so cacheFileList is non-null
        // after unparceling.
        this.cacheFileList = new ArrayList<File>();
        in.readList(this.cacheFileList, File.class.getClassLoader());
        this.isGroup = in.readByte() != 0;
    }

    public static final Parcelable.Creator<ChatCacheBean> CREATOR = new Parcelable.Creator<ChatCacheBean>() {
        @Override
        public ChatCacheBean createFromParcel(Parcel source) {
            return new ChatCacheBean(source);
        }

        @Override
        public ChatCacheBean[] newArray(int size) {
            return new ChatCacheBean[size];
        }
    };
}
