/*
 * Opens one encrypted, write-ahead-logged chat database per process and routes every read and
 * write through it. getInstance builds the singleton lazily under the file name that
 * ChatToolsNew.chatdbName() returns, and setNullDB closes it so the next getInstance builds a new
 * one. On first creation onCreate lays down the chat tables, two sendtime indexes and the
 * collection table, then saves a RepairKit master backup. The insert, query, delete, update and
 * getStatement helpers share one pattern: return early while chatDbErrorHandler reports a repair,
 * reopen the shared mDb through openWriteDB, run the operation, and turn any exception into a log
 * line plus a neutral result.
 */
package com.normelin.royal.chat.db;

import android.content.ContentValues;
import android.content.Context;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.chat.bean.ChatMessageCollectionBeanColumn;
import com.normelin.royal.chat.utils.ChatToolsNew;
import com.normelin.royal.tools.AppTools;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.tencent.wcdb.database.SQLiteStatement;
import com.tencent.wcdb.repair.RepairKit;

public class ChatDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Double-checked singleton slot; volatile so a thread reading it outside the lock sees a fully
     * constructed helper, and setNullDB clearing it forces the next getInstance to construct anew.
     */
    private static volatile ChatDatabaseHelper mDBHelper;
    private final String TAG = ChatDatabaseHelper.class.getCanonicalName();
    /**
     * Shared handle that openWriteDB overwrites on every data call, so the data methods below
     * always operate on whatever handle the latest openWriteDB left here.
     */
    private SQLiteDatabase mDb = null;
    /**
     * Passed to the superclass; opening a file stamped with a lower version calls onUpgrade, which
     * here only refreshes the RepairKit master backup.
     */
    public static final int DATABASE_VERSION = 15;
    // chat_message表：
    public static final String DATABASE_TABLE1 = "chat_message";
    // chat_message_group表：
    public static final String DATABASE_TABLE2 = "chat_message_group";
    // chat_group_members表：
    public static final String DATABASE_TABLE3 = "chat_group_members";
    // chat_group_setting表：
    public static final String DATABASE_TABLE4 = "chat_group_setting";
    // friends表：
    public static final String DATABASE_TABLE5 = "friends";

    // chat_list表：
    public static final String DATABASE_TABLE10 = "chat_list";
    // order_notice表：
    public static final String DATABASE_TABLE11 = "order_notice";
    //system_notice表：
    public static final String DATABASE_TABLE12 = "system_notice";
    /**
     * Cipher key bytes handed to the superclass, to the direct fallback open in openWriteDB and to
     * both RepairKit.MasterInfo.save calls; all four must use the same bytes or the file and its
     * backup cannot be read together.
     */
    public static final byte[] PASSPHRASE = "secret_key".getBytes();
    /**
     * Mutable because getInstance rewrites it on each call, but the value only reaches the
     * superclass when a new helper is constructed, i.e. the first call or the first call after
     * setNullDB.
     */
    public static String DATABSE_NAME = "chat.db";

    /**
     * One handler shared by the helper and by every data method, which poll getDbIsRepairing() to
     * skip work while a repair is in progress.
     */
    static final ChatDbErrorHandler chatDbErrorHandler = new ChatDbErrorHandler();
    /**
     * SQLCipher page size 1024 and cipher format 2 describe how the file is encrypted; an existing
     * database can only be opened with the same settings.
     */
    static final SQLiteCipherSpec cipher = new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(2);

    private ChatDatabaseHelper(Context context) {
        // Handing the key, cipher spec and error handler to the superclass means
        // getWritableDatabase opens the file encrypted and reports corruption to
        // chatDbErrorHandler.
        super(context, DATABSE_NAME, PASSPHRASE, cipher, null, DATABASE_VERSION,
                chatDbErrorHandler);
        // Enables WAL on the helper-managed connection; openWriteDB's fallback opens in WAL mode
        // as well, so both paths agree on journal mode.
        setWriteAheadLoggingEnabled(true);
    }

    // 创建chat_message表的语句：
    private static final String DATABASE_CREATE1 = "create table " + DATABASE_TABLE1
            + " (msgid                varchar(32)                    null,"
            + "senderid             varchar                        null,"
            + "recevierid           varchar                        null,"//消息接受者
            + "operation            varchar(64)                    null,"
            + "msgtype              varchar(64)                    null,"
            + "content              text                           null,"
            + "title                varchar                        null,"
            + "redpagenum           integer                        null,"
            + "countmoney           varchar(64)                    null,"
            + "pagetype             varchar(64)                    null,"
            + "filepath             varchar                        null,"
            + "sendtime             varchar(64)                    null,"
            + "readstate            integer                        null default 0," //新消息提示0、已读，1、未读
            + "state                integer                        null default 1," //是否收到对方消息的标识0、真，1、假
            + "url                  varchar                        null,"
            + "originalpath         varchar                        null,"
            + "latitude             varchar(32)                    null,"
            + "longitude            varchar(32)                    null,"
            + "msgseq               varchar(64)                    null,"
            + "textorfile           integer                        null default 0,"
            + "bucketname           varchar(124)                   null,"
            + "objectkey            varchar(124)                   null,"
            + "filesize             integer                        null," //文件大小字段
            + "videotime            integer                        null," //视频时间
            + "width                integer                        null," //图片宽度
            + "height               integer                        null," //图片高度
            + "thumb                varchar                        null,"//缩略图地址
            + "mixid                integer                        null,"//自增标记
            + "constraint pk_chat_message primary key (msgseq)" + "\t)";

    // 创建chat_message_group表的语句：
    private static final String DATABASE_CREATE2 = "create table " + DATABASE_TABLE2
            + "  (msgid                varchar(32)                    null," + "senderid             varchar                        null,"
            + "groupid              varchar                        null,"
            + "operation            varchar(64)                    null,"
            + "msgtype              varchar(64)                    null,"
            + "content              text                           null,"
            + "title                varchar                        null,"
            + "redpagenum           integer                        null,"  //保留字段
            + "countmoney           varchar(64)                    null,"  //保留字段
            + "pagetype             varchar(64)                    null,"  //保留字段
            + "filepath             varchar                        null,"
            + "sendtime             varchar(64)                    null,"
            + "readstate            integer                        null default 0,"  //新消息提示已读，未读
            + "state                integer                        null default 1,"
            + "url                  varchar                        null,"
            + "originalpath         varchar                        null,"
            + "latitude             varchar(32)                    null,"  //保留字段
            + "longitude            varchar(32)                    null,"  //保留字段
            + "msgseq               varchar(64)                    null,"
            + "textorfile           integer                        null default 0,"
            + "bucketname           varchar(124)                   null,"
            + "objectkey            varchar(124)                   null,"
            + "filesize             integer                        null," //文件大小字段
            + "videotime            integer                        null," //视频时间
            + "width                integer                        null," //图片宽度
            + "height               integer                        null," //图片高度
            + "thumb                varchar                        null,"//缩略图地址
            + "constraint pk_chat_message_group primary key (msgseq)" + " )";

    // 创建chat_group_members表的语句：
    private static final String DATABASE_CREATE3 = "create table " + DATABASE_TABLE3
            + " (" + "\tgroupid              varchar                        null," + "\tuserid               varchar                        null," // 群成员ID
            + "\tusername             varchar(32)                    null," // 群昵称
            + "\tnickname             varchar(32)                    null," // 用户昵称
            + "\tname                 varchar(32)                    null, "
            + "photo                varchar                        null, "
            + "fname                varchar(32)                    null, "
            + "phone                varchar(32)                    null,"
            + "localphoto            varchar                        null," // 本地头像
            + "userModiVer           integer                        null," // 保留字段
            + "goodFriendModiVer     integer                        null," // 保留字段
            + "modiVer               integer                        null," // 群成员版本号
            + "v1                    integer                        null," // 保留字段
            + "constraint pk_chat_group_members primary key (groupid,userid)" + " )";

    // 创建chat_group_setting表的语句：
    private static final String DATABASE_CREATE4 = "create table " + DATABASE_TABLE4
            + " (" + "groupid              varchar                        null,"// 群聊ID
            + "photo                varchar                        null,"// 群聊头像
            + "groupname            varchar(32)                    null,"// 群昵称
            + "chattop              integer                        null default 0,"// 保留字段
            + "disturb              integer                        null default 0,"// 保留字段
            + "background           varchar(124)                   null,"// 保留字段
            + "showmember           integer                        null default 1,"// 保留字段
            + "saveinphone          integer                        null default 0,"// 保留字段
            + "number               integer                        null,"// 群成员人数
            + "localphoto           varchar                        null," // 本地头像
            + "userid               integer                        null,"// 群主ID
            + "modiVer              integer                        null,"// 不用于版本号
            + "v2                   integer                        null," // 保留字段
            + "allowinvite          integer                        null default 1," // 是否允许群成员邀请
            + "constraint pk_chat_group_setting primary key (groupid) " + " )";

    // 创建friends表的语句：
    private static final String DATABASE_CREATE5 = "create table " + DATABASE_TABLE5
            + " (" + "userid               varchar                        not null PRIMARY KEY," // 好友id
            + "photo                varchar                        null," // 头像
            + "name                 varchar(32)                    null,"
            + "nickname             varchar(32)                    null,"
            + "username             varchar(32)                    null," // 好友昵称
            + "groupingid           integer                        null,"
            + "chattop              integer                        null default 0,"
            + "disturb              integer                        null default 0,"
            + "background           varchar(124)                   null,"
            + "phone                varchar(32)                    null,"
            + "modiVer              integer                        null,"
            + "localphoto           varchar                        null," // 本地头像
            + "goodFriendModiVer    integer                        null,"
            + "isfriend             integer                        null,"
            + "ulid                 integer                        null,"
            + "prov                 varchar(32)                    null,"
            + "city                 varchar(32)                    null,"
            + "sex                  integer                        null,"
            + "v1                   integer                        null," // 保留字段
            + "storename            varchar(32)                    null )";

    
	// chat_list表：
	private static final String DATABASE_CREATE10 = "create table " + DATABASE_TABLE10
			+ " (" + "chatid               varchar                        null,"
			+ "operation            varchar(64)                    null,"
			+ "content              text                           null,"
			+ "lasttime             varchar(64)                    null,"
			+ "readnum              integer                        null default 0," // 不用于读未读，只用于未读消息汇总
			+ "atme                 integer                        null default 0,"
			+ "chatname             varchar(64)                    null,"
			+ "sendMsgState         integer                        null,"
			+ "drafts               text                           null,"
			+ "mixid                integer                        null,"//自增标记
			+ "chattop              integer                        null default 0,"
			+ "disturb              integer                        null default 0,"
			+ "constraint pk_chat_list primary key (chatid,operation) )";

	// order_notice表：
	private static final String DATABASE_CREATE11 = "create table " + DATABASE_TABLE11
			+ " (" + "orderid         varchar,"
			+ "senderid        varchar,"
			+ "saletype        integer,"
			+ "msgseq          varchar(124),"
			+ "time            varchar(32),"
			+ "content         text,"
			+ "readnum         integer,"// 已读未读
			+ "ext             text null,"// ext信息
			+ "msgtype         varchar,constraint pk_order_notice primary key"
			+ " (msgseq)" + ")";


	//system_notice表：
	private static final String DATABASE_CREATE12 = "create table " + DATABASE_TABLE12
			+ " (" + "recevierid           varchar,"
			+ "senderid             varchar,"
			+ "photo                varchar,"// 图像
			+ "url                  varchar,"
			+ "filepath             varchar,"// 本地图像
			+ "name                 varchar(64),"// 标题
			+ "msgseq               varchar(64),"
			+ "sendtime             varchar(24),"
			+ "msgtype              varchar(64),"
			+ "operation            varchar(64),"
			+ "content              text,"
			+ "readnum              integer,"// 已读/未读
			+ "storeid              varchar(32),"
			+ "authentication       integer,"
			+ "title                text,"
			+ "ext                  text null,"// ext信息
			+ "constraint pk_system_notice primary key (msgseq)" + ")";

    /**
     * Prefix used only for the collection table, so running its creation again on an existing file
     * leaves the table untouched instead of failing.
     */
    private static final String CREATE_TABLE_PRE = "create table IF NOT EXISTS ";

    private static final String DELETE1_INDEX1 = "DROP INDEX IF EXISTS "
            + "index_msgseq";
    /**
     * The index named index_msgseq covers sendtime of chat_message, speeding up time-ordered reads
     * of one-to-one messages.
     */
    private static final String CREATE1_INDEX1 = "CREATE INDEX "
            + "index_msgseq" + " ON " + DATABASE_TABLE1 + " (" + "sendtime"
            + ")";
    private static final String DELETE2_INDEX1 = "DROP INDEX IF EXISTS "
            + "index_group_groupid";
    /**
     * Same sendtime index for the group message table.
     */
    private static final String CREATE2_INDEX1 = "CREATE INDEX "
            + "index_group_groupid" + " ON " + DATABASE_TABLE2 + " ("
            + "sendtime" + ")";

    /**
     * The lazy singleton entry point that every caller uses to reach the database.
     */
    public static ChatDatabaseHelper getInstance() {
        // Recomputed on every call, but an already built helper keeps the name it was constructed
        // with.
        DATABSE_NAME = ChatToolsNew.chatdbName();
        if (mDBHelper == null) {
            // Locking on the class and re-checking inside makes two racing first callers construct
            // only one helper.
            synchronized (ChatDatabaseHelper.class) {
                if (mDBHelper == null) {
                    // Uses the application context, so the singleton does not keep any Activity
                    // alive.
                    mDBHelper = new ChatDatabaseHelper(RoyalApplication.getInstance());
                }
            }
        }
        return mDBHelper;
    }

    /**
     * 关闭并清空当前实例，下次调用getInstance时重新实例化。
     */
    public static synchronized void setNullDB() {
        // The null check lets setNullDB run repeatedly, e.g. twice on logout, without a
        // NullPointerException.
        if (mDBHelper != null) {
            mDBHelper.close();
        }
        // Cleared after close so no caller can obtain the closed helper again; mDb is not reset
        // here and is replaced by the next openWriteDB on a new helper.
        mDBHelper = null;
    }

    /**
     * Runs once, inside the open transaction, when the file has no schema yet; each plain create
     * table statement would fail on a file that already had the table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建chat_message表：
        db.execSQL(DATABASE_CREATE1);

        // 创建chat_message_group表：
        db.execSQL(DATABASE_CREATE2);

        // 创建chat_group_members表：
        db.execSQL(DATABASE_CREATE3);

        // 创建chat_group_setting表：
        db.execSQL(DATABASE_CREATE4);

        // 创建friends表:
        db.execSQL(DATABASE_CREATE5);

        // 创建chat_list表：
        db.execSQL(DATABASE_CREATE10);

        // 创建order_notice表：
        db.execSQL(DATABASE_CREATE11);

        //创建system_notice表：
        db.execSQL(DATABASE_CREATE12);

        // Indexes are created only after their tables exist; the DROP counterparts above are not
        // executed anywhere in this class.
        db.execSQL(CREATE1_INDEX1);
        db.execSQL(CREATE2_INDEX1);

        // Created last with IF NOT EXISTS, so it is the one table that tolerates being created
        // twice.
        createChatMessageCollectionTable(db);
        
        // Records schema metadata to the file path plus "-mbak", encrypted with the same key, so
        // RepairKit can later recover data from a corrupt file; it runs after every table exists
        // so the backup captures the full schema.
        RepairKit.MasterInfo.save(db, db.getPath() + "-mbak", PASSPHRASE);
    }

    /**
     * Runs whenever the stored version is below 15; the only work is refreshing the master backup.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	try {

        // Rewrites the "-mbak" backup so it reflects the schema of the file being opened.
        RepairKit.MasterInfo.save(db, db.getPath() + "-mbak", PASSPHRASE);
    	} catch (SQLiteException e) {
			// A failed backup is caught and printed so the upgrade, and therefore the open, still
			// completes.
			e.printStackTrace();
		}
    }

    /**
     * Builds the column list from ChatMessageCollectionBeanColumn constants; renaming a constant
     * changes the column name only for newly created tables, because IF NOT EXISTS skips existing
     * ones.
     */
    private void createChatMessageCollectionTable(SQLiteDatabase db) {
        // ID is an autoincrement primary key, so rows are inserted without it and SQLite assigns
        // increasing ids that are never reused.
        String chatMessageCollectionBeanTable = " ("
                + ChatMessageCollectionBeanColumn.ID + " integer primary key autoincrement, "
                + ChatMessageCollectionBeanColumn.MESSAGE_USERID + " TEXT, "
                + ChatMessageCollectionBeanColumn.MESSAGE_NAME + " TEXT, "
                + ChatMessageCollectionBeanColumn.MESSAGE_ICON + " TEXT, "
                + ChatMessageCollectionBeanColumn.MESSAGE_SOURCE + " INTEGER, "
                + ChatMessageCollectionBeanColumn.COLLECTION_TIME + " INTEGER, "
                + ChatMessageCollectionBeanColumn.COLLECTION_CONTENT + " TEXT, "
                + ChatMessageCollectionBeanColumn.COLLECTION_LABEL + " TEXT ) "
                + ";";
        // The table name is literal text rather than a constant, so readers of this table must
        // spell it exactly "ChatMessageCollectionBean".
        db.execSQL(CREATE_TABLE_PRE + "ChatMessageCollectionBean"
                + chatMessageCollectionBeanTable);
    }
    /**
     * 打开可写数据库
     *
     * @return 返回数据库
     */
    public SQLiteDatabase openWriteDB() {
        // The helper hands back its cached connection once opened, so calling this before every
        // operation is cheap after the first call.
        mDb = getWritableDatabase();
        //判断数据库是否已经打开
        if (null == mDb || !mDb.isOpen()) {
            // Closes a handle that exists but reports itself closed before it is replaced.
            if (null != mDb) {
                mDb.close();
                mDb = null;
            }
            Logger.t(TAG).e("数据库未打开！");
            // Fallback open straight from the file path with the same key and cipher spec; this
            // path does not run onCreate or onUpgrade and does not attach chatDbErrorHandler.
            mDb = SQLiteDatabase.openOrCreateDatabaseInWalMode(RoyalApplication.getInstance().getDatabasePath(ChatToolsNew.chatdbName()).getPath(),//数据库地址
                    PASSPHRASE, cipher, null);
        }
        //判断异步checkpoint是否已开启
        if (!mDb.getAsyncCheckpointEnabled()) {
            // Turns on asynchronous WAL checkpointing once per connection; later calls see the
            // flag set and skip this block.
            mDb.setAsyncCheckpointEnabled(true);
            Logger.t(TAG).e("开启异步checkpoint");
        }
        // Callers get the same object as mDb, so the data methods below may test either.
        return mDb;
    }

    /**
     * Runs a raw SQL statement and reports nothing to the caller; failure, repair in progress or a
     * closed database are visible only in the log.
     */
    public void insert(String sql) {
        try {
            // While a repair runs, the write is dropped rather than queued, so the data is lost
            // unless the caller retries.
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return;
            }
            // Refreshes mDb; the following check is what guards against the handle still being
            // unusable.
            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return;
            }
            // Timing brackets only execSQL, so the logged value excludes opening; e.g. start 1000
            // and end 1012 logs 12 ms.
            long startT = System.currentTimeMillis();
            mDb.execSQL(sql);
            long endT = System.currentTimeMillis();

            Logger.t(TAG).d("插入成功！耗时===" + (endT - startT));
        } catch (Exception e) {
            // The exception is swallowed and only the SQL is logged, so callers cannot tell
            // success from failure.
            Logger.t(TAG).e("--数据库插入失败--sql=" + sql);
        }
    }

    /**
     * Returns the new row id, or -1 when the arguments are invalid, a repair is running, the
     * database cannot be opened or an exception is thrown.
     */
    public long insert(String tableName, ContentValues values) {
        long result = -1;
        try {
            // AppTools.isEmpty rejects the table name; a null values map also short-circuits
            // before any database work.
            if (AppTools.isEmpty(tableName) || values == null) {
                return -1;
            }
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return result;
            }
            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return result;
            }
            // Android-style insert also yields -1 on a constraint failure such as a duplicate
            // msgseq primary key, so -1 covers both error paths.
            result = mDb.insert(tableName, null, values);
        } catch (Exception e) {
            Logger.t(TAG).e("--数据库插入失败--table=" + tableName);
        }
        return result;
    }

    /**
     * Returns a cursor already positioned on the first row, or null when there are no rows, during
     * a repair or on error; callers must read the current row before moveToNext and must close it.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return null;
            }
            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return null;
            }
            // Runs on the writable connection because openWriteDB is the only open path used here.
            Cursor result = mDb.rawQuery(sql, selectionArgs);
            if (result != null) {
                // Checking moveToFirst turns an empty result into null: zero rows closes the
                // cursor and returns null, while three rows returns it sitting on the first row.
                if (result.moveToFirst()) {
                    cursor = result;
                } else {
                    // Closed here because the caller will never receive this empty cursor.
                    result.close();
                }
            }
        } catch (Exception e) {
            Logger.t(TAG).e("--查询出错--sql=" + sql);
        }
        return cursor;
    }

    /**
     * Structured counterpart of rawQuery with the same contract: positioned on the first row, or
     * null for empty, repairing or failed queries.
     */
    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having, String orderBy) {
        Cursor cursor = null;
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return null;
            }
            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return null;
            }
            Cursor result = mDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            if (result != null) {
                // Same empty-result rule as rawQuery, so a null return does not distinguish no
                // rows from an error.
                if (result.moveToFirst()) {
                    cursor = result;
                } else {
                    // Released here since no caller ever sees an empty cursor.
                    result.close();
                }
            }
        } catch (Exception e) {
            Logger.t(TAG).e("--数据库查询出错--table=" + table);
        }
        return cursor;
    }

    /**
     * Runs any raw SQL but logs it as a delete; errors are logged and swallowed.
     */
    public void delete(String sql) {
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return;
            }
            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return;
            }
            // Success is logged only if execSQL returns without throwing.
            mDb.execSQL(sql);
            Logger.t(TAG).d("删除成功");
        } catch (Exception e) {
            Logger.t(TAG).e("---删除出错--sql=" + sql);
        }
    }

    /**
     * Deletes by table and where clause with bound arguments; the affected row count from
     * mDb.delete is discarded.
     */
    public void delete(String tableName, String whereClause, String[] whereArgs) {
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return;
            }
            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return;
            }
            // A null whereClause deletes every row of the table, following the Android delete
            // contract.
            mDb.delete(tableName, whereClause, whereArgs);
            Logger.t(TAG).d("删除成功");
        } catch (Exception e) {
            Logger.t(TAG).e("--删除出错--table=" + tableName);
        }
    }

    /**
     * Same guard sequence as the raw insert and delete, with no success log and no result.
     */
    public void update(String sql) {
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.t(TAG).e("---数据库正在修复中！--");
                return;
            }

            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return;
            }
            // Any SQL passes through; the method name does not restrict the statement type.
            mDb.execSQL(sql);
        } catch (Exception e) {
            Logger.t(TAG).e("--更新出错--sql=" + sql);
        }
    }

    /**
     * Structured update whose affected row count is discarded; errors only reach the log.
     */
    public void update(String tableName, ContentValues values,
                       String whereClause, String[] whereArgs) {
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                // Logs without the TAG prefix, unlike most of the other guards.
                Logger.e("---数据库正在修复中！--");
                return;
            }
            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return;
            }
            // A null whereClause updates all rows of the table, following the Android update
            // contract.
            mDb.update(tableName, values, whereClause, whereArgs);
        } catch (Exception e) {
            Logger.t(TAG).e("--更新数据库出错--table=" + tableName);
        }

    }

    /**
     * Compiles SQL into a reusable statement on the current mDb, returning null during repair,
     * when the database cannot be opened, or when compilation throws.
     */
    public SQLiteStatement getStatement(String sql) {
        SQLiteStatement statement = null;
        try {
            if (chatDbErrorHandler.getDbIsRepairing()) {
                Logger.e("---数据库正在修复中！--");
                return null;
            }
            openWriteDB();
            if (null == mDb || !mDb.isOpen()) {
                Logger.t(TAG).e("数据库打开失败！");
                return null;
            }
            // The statement belongs to the connection held in mDb; a later setNullDB closes the
            // helper, so the statement should be used and closed before that.
            statement = mDb.compileStatement(sql);
        } catch (Exception e) {
            Logger.t(TAG).e("--statement出错--" + sql);
        }
        // A null return folds every failure case together, so callers must null-check before
        // binding or executing.
        return statement;
    }

}
