// Stand-in for WCDB (com.tencent.wcdb.DatabaseErrorHandler): told when a database file turns out to be corrupt.
package com.tencent.wcdb;

import com.tencent.wcdb.database.SQLiteDatabase;

public interface DatabaseErrorHandler {
    void onCorruption(SQLiteDatabase dbObj);
}
