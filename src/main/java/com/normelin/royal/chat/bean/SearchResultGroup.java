/*
 * Holds one section of a search result: a type, a heading and its child entries. It can be passed
 * as Serializable or as a Parcelable. writeToParcel and the Parcel constructor must write and read
 * the fields in the same order (type, name, list), or the data will shift when read back.
 */
package com.normelin.royal.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchResultGroup implements Serializable, Parcelable {
    /**
     * Four section types, numbered 0 to 3; the groupType field is not checked against them.
     */
    public static final int GROUP_TYPE_FRIENDS = 0;
    public static final int GROUP_TYPE_GROUPS = 1;
    public static final int GROUP_TYPE_MESSAGES = 2;
    public static final int GROUP_TYPE_COLLECTS = 3;
    
    private int groupType;
    private String groupName;
    private List<SearchResultChild> childList;
    
    /**
     * Starts the child list empty, so callers can add entries without a null check, unless
     * setChildList later passes null.
     */
    public SearchResultGroup() {
        childList = new ArrayList<>();
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<SearchResultChild> getChildList() {
        return childList;
    }

    public void setChildList(List<SearchResultChild> childList) {
        this.childList = childList;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.groupType);
        dest.writeString(this.groupName);
        // Each child is written through its own Parcelable code, so SearchResultChild must also be
        // Parcelable.
        dest.writeTypedList(this.childList);
    }

    protected SearchResultGroup(Parcel in) {
        this.groupType = in.readInt();
        this.groupName = in.readString();
        // Uses SearchResultChild.CREATOR to rebuild each child, matching the writeTypedList call
        // in writeToParcel.
        this.childList = in.createTypedArrayList(SearchResultChild.CREATOR);
    }

    /**
     * Android uses this creator to rebuild a group from a Parcel and to make typed arrays of
     * groups.
     */
    public static final Parcelable.Creator<SearchResultGroup> CREATOR = new Parcelable.Creator<SearchResultGroup>() {
        @Override
        public SearchResultGroup createFromParcel(Parcel source) {
            return new SearchResultGroup(source);
        }

        @Override
        public SearchResultGroup[] newArray(int size) {
            return new SearchResultGroup[size];
        }
    };
}
