/*
 * Holds one collected chat message and converts it between a SQLite row and an Android Parcel.
 * toContentValues and toBean handle the database side, and the Parcel constructor and
 * writeToParcel handle the parcel side. In the database the message list is one JSON text column
 * built by Gson, while a parcel carries it as a typed list. toBean reads by fixed index, so the
 * cursor it gets must come from a query using CONTENT_PROJECTION. The parcel constructor must read
 * fields in the same order writeToParcel writes them.
 */
package com.normelin.royal.chat.bean;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 消息收藏
 */
public class ChatMessageCollectionBean  implements Parcelable {


    /**
     * Indexes that toBean uses to read cursor columns. Each one equals the position of the
     * matching name in CONTENT_PROJECTION, so moving an entry in one place without the other makes
     * toBean read the wrong column.
     */
    public static final int COLUMN_ID = 0;
    public static final int COLUMN_MESSAGE_USERID = 1;
    public static final int COLUMN_MESSAGE_NAME = 2;
    public static final int COLUMN_MESSAGE_ICON = 3;
    public static final int COLUMN_MESSAGE_SOURCE = 4;

    public static final int COLUMN_COLLECTION_TIME = 5;
    public static final int COLUMN_COLLECTION_CONTENT = 6;
    public static final int COLUMN_COLLECTION_LABEL = 7;
    public static final String TABLE_NAME = "ChatMessageCollectionBean";

    /**
     * Projection to pass to the query whose cursor goes to toBean. The row id is first, which is
     * why COLUMN_ID is 0.
     */
    public static final String CONTENT_PROJECTION[] = {
            ChatMessageCollectionBeanColumn.ID,
            ChatMessageCollectionBeanColumn.MESSAGE_USERID,
            ChatMessageCollectionBeanColumn.MESSAGE_NAME,
            ChatMessageCollectionBeanColumn.MESSAGE_ICON,
            ChatMessageCollectionBeanColumn.MESSAGE_SOURCE,
            ChatMessageCollectionBeanColumn.COLLECTION_TIME,
            ChatMessageCollectionBeanColumn.COLLECTION_CONTENT,
            ChatMessageCollectionBeanColumn.COLLECTION_LABEL};

    /**
     * -1 means the bean was not read from the table. toContentValues never writes id, so inserts
     * and updates built from it leave the id column alone.
     */
    public int id = -1;
    public String userId;
    public String userName;
    public String userIcon;
    public int userSource;
    public String collectionLabel;
    public long collectionTime;
    /**
     * May be null. It is stored as JSON text in the table and as a typed list in a parcel.
     */
    public List<SendMsgBeanNew> sendMsgBeanNewList;

    public ChatMessageCollectionBean(){

    }


    /**
     * Reads in exactly the order writeToParcel writes: collectionLabel comes last, after the list,
     * not in field order. A new field must take the same position in both methods, or every later
     * value is read from the wrong place.
     */
    protected ChatMessageCollectionBean(Parcel in) {
        id = in.readInt();
        userId = in.readString();
        userName = in.readString();
        userIcon = in.readString();
        userSource = in.readInt();
        collectionTime = in.readLong();
        sendMsgBeanNewList = in.createTypedArrayList(SendMsgBeanNew.CREATOR);
        collectionLabel = in.readString();
    }

    /**
     * id is left out of the values. A null list is written as "[]", so the content column always
     * holds a JSON array; a list of two messages becomes a two-element array from Gson.
     */
    public ContentValues toContentValues(){
        ContentValues values = new ContentValues();
        values.put(ChatMessageCollectionBeanColumn.MESSAGE_USERID,userId);
        values.put(ChatMessageCollectionBeanColumn.MESSAGE_NAME,userName);
        values.put(ChatMessageCollectionBeanColumn.MESSAGE_ICON,userIcon);
        values.put(ChatMessageCollectionBeanColumn.MESSAGE_SOURCE,userSource);
        values.put(ChatMessageCollectionBeanColumn.COLLECTION_TIME,collectionTime);
        values.put(ChatMessageCollectionBeanColumn.COLLECTION_CONTENT,sendMsgBeanNewList == null ? "[]" : new Gson().toJson(sendMsgBeanNewList));
        values.put(ChatMessageCollectionBeanColumn.COLLECTION_LABEL,collectionLabel);
        return values;
    }

    /**
     * Reads the cursor's current row, so the caller must have moved the cursor onto a row first. A
     * stored "[]" comes back as an empty list, not null.
     */
    public static ChatMessageCollectionBean toBean(Cursor cursor){
        ChatMessageCollectionBean bean = new ChatMessageCollectionBean();
        bean.id = cursor.getInt(COLUMN_ID);
        bean.userId = cursor.getString(COLUMN_MESSAGE_USERID);
        bean.userName = cursor.getString(COLUMN_MESSAGE_NAME);
        bean.userIcon = cursor.getString(COLUMN_MESSAGE_ICON);
        bean.userSource = cursor.getInt(COLUMN_MESSAGE_SOURCE);
        bean.collectionTime = cursor.getLong(COLUMN_COLLECTION_TIME);
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // SendMsgBeanNew objects instead of generic maps.
        bean.sendMsgBeanNewList = new Gson().fromJson(cursor.getString(COLUMN_COLLECTION_CONTENT),
                new TypeToken<List<SendMsgBeanNew>>(){}.getType());
        bean.collectionLabel = cursor.getString(COLUMN_COLLECTION_LABEL);
        return bean;
    }

    /**
     * Lets Android rebuild beans and bean arrays from a parcel; createFromParcel hands the parcel
     * to the protected constructor.
     */
    public static final Creator<ChatMessageCollectionBean> CREATOR = new Creator<ChatMessageCollectionBean>() {
        @Override
        public ChatMessageCollectionBean createFromParcel(Parcel in) {
            return new ChatMessageCollectionBean(in);
        }

        @Override
        public ChatMessageCollectionBean[] newArray(int size) {
            return new ChatMessageCollectionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userIcon);
        dest.writeInt(userSource);
        dest.writeLong(collectionTime);
        // A null list is written as a length marker that createTypedArrayList turns back into
        // null, so null survives the round trip.
        dest.writeTypedList(sendMsgBeanNewList);
        dest.writeString(collectionLabel);
    }
}
