// Stand-in for WCDB (com.tencent.wcdb.database.SQLiteOpenHelper): creates, upgrades and opens a database through
// Android's SQLiteOpenHelper (no cipher: the password is not applied).
package com.tencent.wcdb.database;

import android.content.Context;

import com.tencent.wcdb.DatabaseErrorHandler;

public abstract class SQLiteOpenHelper {

    private final android.database.sqlite.SQLiteOpenHelper helper;

    public SQLiteOpenHelper(Context context, String name, byte[] password, SQLiteCipherSpec cipher,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, int version,
            DatabaseErrorHandler errorHandler) {
        helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version,
                SQLiteDatabase.errorHandler(errorHandler)) {
            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(SQLiteDatabase.wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(SQLiteDatabase.wrap(db), oldVersion, newVersion);
            }
        };
    }

    public void setWriteAheadLoggingEnabled(boolean enabled) {
        helper.setWriteAheadLoggingEnabled(enabled);
    }

    public SQLiteDatabase getWritableDatabase() {
        try {
            return SQLiteDatabase.wrap(helper.getWritableDatabase());
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public SQLiteDatabase getReadableDatabase() {
        try {
            return SQLiteDatabase.wrap(helper.getReadableDatabase());
        } catch (android.database.SQLException e) {
            throw SQLiteDatabase.translate(e);
        }
    }

    public void close() {
        helper.close();
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
}
