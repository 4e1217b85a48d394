// Stand-in for WCDB (com.tencent.wcdb.database.SQLiteDatabase): hands every call on to Android's
// android.database.sqlite.SQLiteDatabase (no cipher: the password is not applied).
package com.tencent.wcdb.database;

import android.content.ContentValues;
import android.database.CursorWrapper;

import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.DatabaseErrorHandler;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public final class SQLiteDatabase {

    private static final Map<android.database.sqlite.SQLiteDatabase, SQLiteDatabase> WRAPPERS = new WeakHashMap<>();

    private final android.database.sqlite.SQLiteDatabase db;
    private boolean asyncCheckpointEnabled;

    private SQLiteDatabase(android.database.sqlite.SQLiteDatabase db) {
        this.db = db;
    }

    /** the one wrapper of an Android database */
    static SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (db == null) {
            return null;
        }
        synchronized (WRAPPERS) {
            SQLiteDatabase w = WRAPPERS.get(db);
            if (w == null) {
                w = new SQLiteDatabase(db);
                WRAPPERS.put(db, w);
            }
            return w;
        }
    }

    /**
     * Any Android SQL error reaching here is not a WCDB exception, so it always becomes a plain
     * SQLiteException. WCDB itself throws narrower subclasses, such as its constraint or disk I/O
     * exceptions, so catch blocks written for those never match in this stub.
     */
    static SQLiteException translate(RuntimeException e) {
        if (e instanceof SQLiteException) {
            return (SQLiteException) e;
        }
        return new SQLiteException(e.getMessage(), e);
    }

    static android.database.DatabaseErrorHandler errorHandler(final DatabaseErrorHandler handler) {
        if (handler == null) {
            return null;
        }
        return new android.database.DatabaseErrorHandler() {
            @Override
            public void onCorruption(android.database.sqlite.SQLiteDatabase dbObj) {
                handler.onCorruption(wrap(dbObj));
            }
        };
    }

    public static SQLiteDatabase openOrCreateDatabase(File file, byte[] password, SQLiteCipherSpec cipher,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return wrap(android.database.sqlite.SQLiteDatabase.openDatabase(file.getPath(), factory,
                    android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY, errorHandler(errorHandler)));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public static SQLiteDatabase openOrCreateDatabaseInWalMode(String path, byte[] password, SQLiteCipherSpec cipher,
            android.database.sqlite.SQLiteDatabase.CursorFactory factory) {
        try {
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return wrap(android.database.sqlite.SQLiteDatabase.openDatabase(path, factory,
                    android.database.sqlite.SQLiteDatabase.CREATE_IF_NECESSARY
                            | android.database.sqlite.SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING, null));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    /** the Android database behind this one */
    public android.database.sqlite.SQLiteDatabase getAndroidDatabase() {
        return db;
    }

    public void execSQL(String sql) {
        try {
            db.execSQL(sql);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        try {
            return new WcdbCursor(db.rawQuery(sql, selectionArgs));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        try {
            return new WcdbCursor(db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public long insert(String table, String nullColumnHack, ContentValues values) {
        return db.insert(table, nullColumnHack, values);
    }

    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return db.update(table, values, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            return db.delete(table, whereClause, whereArgs);
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public SQLiteStatement compileStatement(String sql) {
        try {
            return new SQLiteStatement(db.compileStatement(sql));
        } catch (android.database.SQLException e) {
            throw translate(e);
        }
    }

    public void beginTransaction() {
        db.beginTransaction();
    }

    public void setTransactionSuccessful() {
        db.setTransactionSuccessful();
    }

    public void endTransaction() {
        db.endTransaction();
    }

    public boolean isOpen() {
        return db.isOpen();
    }

    public String getPath() {
        return db.getPath();
    }

    public void setVersion(int version) {
        db.setVersion(version);
    }

    public int getVersion() {
        return db.getVersion();
    }

    /** WCDB checkpoints WAL in the background when set; Android's SQLite checkpoints by itself, so this is a flag only */
    public boolean getAsyncCheckpointEnabled() {
        return asyncCheckpointEnabled;
    }

    public void setAsyncCheckpointEnabled(boolean enabled) {
        asyncCheckpointEnabled = enabled;
    }

    public void close() {
        db.close();
    }

    private static final class WcdbCursor extends CursorWrapper implements Cursor {
        WcdbCursor(android.database.Cursor cursor) {
            super(cursor);
        }
    }
}
