// Stand-in for WCDB (com.tencent.wcdb.repair.RepairKit): recovers what can still be read from a damaged database into a
// new one, using the schema saved by MasterInfo.save when the damaged file's own schema is unreadable.
package com.tencent.wcdb.repair;

import android.content.ContentValues;
import android.database.Cursor;

import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class RepairKit {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String SEPARATOR = "\u0000";

    private android.database.sqlite.SQLiteDatabase source;
    private final MasterInfo masterInfo;

    public RepairKit(String path, byte[] key, SQLiteCipherSpec cipher, MasterInfo master) {
        masterInfo = master;
        try {
            source = android.database.sqlite.SQLiteDatabase.openDatabase(path, null,
                    android.database.sqlite.SQLiteDatabase.OPEN_READONLY
                            | android.database.sqlite.SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        } catch (RuntimeException e) {
            throw new SQLiteException("Failed to open database for repair: " + path, e);
        }
    }

    /** copies every readable table into db; answers the number of tables copied, or -1 when nothing could be read */
    public int output(SQLiteDatabase db, int flags) {
        List<String[]> tables = readSchema(source);
        if (tables.isEmpty() && masterInfo != null) {
            tables = masterInfo.tables;
        }
        if (tables.isEmpty()) {
            return -1;
        }
        int copied = 0;
        for (String[] t : tables) {
            String name = t[0];
            String sql = t[1];
            try {
                db.execSQL(sql);
            } catch (RuntimeException e) {
                continue;
            }
            Cursor c = null;
            try {
                c = source.rawQuery("SELECT * FROM \"" + name.replace("\"", "\"\"") + "\"", null);
                android.database.sqlite.SQLiteDatabase target = db.getAndroidDatabase();
                while (c.moveToNext()) {
                    ContentValues values = new ContentValues();
                    for (int i = 0; i < c.getColumnCount(); i++) {
                        String col = c.getColumnName(i);
                        switch (c.getType(i)) {
                            case Cursor.FIELD_TYPE_INTEGER:
                                values.put(col, c.getLong(i));
                                break;
                            case Cursor.FIELD_TYPE_FLOAT:
                                values.put(col, c.getDouble(i));
                                break;
                            case Cursor.FIELD_TYPE_BLOB:
                                values.put(col, c.getBlob(i));
                                break;
                            case Cursor.FIELD_TYPE_NULL:
                                values.putNull(col);
                                break;
                            default:
                                values.put(col, c.getString(i));
                                break;
                        }
                    }
                    target.insert(name, null, values);
                }
                copied++;
            } catch (RuntimeException e) {
                // rows past the damage are lost; what was read stays
                copied++;
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return copied == 0 ? -1 : copied;
    }

    public void release() {
        if (source != null) {
            source.close();
            source = null;
        }
    }

    private static List<String[]> readSchema(android.database.sqlite.SQLiteDatabase db) {
        List<String[]> tables = new ArrayList<>();
        if (db == null) {
            return tables;
        }
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT name, sql FROM sqlite_master WHERE type='table' AND sql IS NOT NULL"
                    + " AND name NOT LIKE 'sqlite_%' AND name <> 'android_metadata'", null);
            while (c.moveToNext()) {
                tables.add(new String[]{c.getString(0), c.getString(1)});
            }
        } catch (RuntimeException e) {
            tables.clear();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return tables;
    }

    /** the schema of a database, saved beside it so that a damaged copy can still be rebuilt */
    public static class MasterInfo {
        final List<String[]> tables;

        private MasterInfo(List<String[]> tables) {
            this.tables = tables;
        }

        public static boolean save(SQLiteDatabase db, String path, byte[] key) {
            List<String[]> tables = readSchema(db.getAndroidDatabase());
            try (Writer w = new OutputStreamWriter(new FileOutputStream(path), UTF8)) {
                for (String[] t : tables) {
                    w.write(t[0] + SEPARATOR + t[1].replace("\n", " ") + "\n");
                }
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        public static MasterInfo load(String path, byte[] key, String[] tableFilter) {
            List<String[]> tables = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path)), UTF8))) {
                String line;
                while ((line = r.readLine()) != null) {
                    int sep = line.indexOf(SEPARATOR);
                    if (sep <= 0) {
                        continue;
                    }
                    String name = line.substring(0, sep);
                    if (tableFilter != null && !java.util.Arrays.asList(tableFilter).contains(name)) {
                        continue;
                    }
                    tables.add(new String[]{name, line.substring(sep + 1)});
                }
            } catch (IOException e) {
                throw new SQLiteException("Cannot load master info: " + path, e);
            }
            return new MasterInfo(tables);
        }
    }
}
