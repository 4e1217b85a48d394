/*
 * Column names of the collected-message table. CONTENT_PROJECTION lists them and toContentValues
 * uses them as keys. The fields are static but not final, so assigning one at runtime changes the
 * name that every later query and insert uses.
 */
package com.normelin.royal.chat.bean;

/**
 * 消息收藏
 */
public class ChatMessageCollectionBeanColumn {
    public static String ID = "_id";
    public static String MESSAGE_USERID = "message_userid";
    public static String MESSAGE_NAME = "message_name";
    public static String MESSAGE_ICON = "message_icon";
    public static String MESSAGE_SOURCE = "message_source";
    public static String COLLECTION_TIME = "collection_time";
    public static String COLLECTION_CONTENT = "collection_content";
    public static String COLLECTION_LABEL = "collection_label";
}
