/*
 * Base for the chat database operation classes; getDbHelper returns
 * ChatDatabaseHelper.getInstance() on every call.
 */
package com.normelin.royal.chat.db;

/**
 *
 * 基础的操作类
 */
public class BaseOperationChatDb {

	protected ChatDatabaseHelper getDbHelper() {
		return ChatDatabaseHelper.getInstance();
	}
}
