// Stand-in for WCDB (com.tencent.wcdb.database.SQLiteCipherSpec): cipher settings. This stand-in runs on Android's
// plain SQLite, which has no cipher, so the settings are kept but files are not encrypted.
package com.tencent.wcdb.database;

public class SQLiteCipherSpec {
    public int pageSize = 1024;
    public int sqlCipherVersion;

    public SQLiteCipherSpec setPageSize(int size) {
        pageSize = size;
        return this;
    }

    public SQLiteCipherSpec setSQLCipherVersion(int version) {
        sqlCipherVersion = version;
        return this;
    }
}
