/*
 * Keeps one encrypted WCDB database file holding region tables (province, city, area, town), a
 * smart-town city list, account rows and two township tables. getInstance lazily builds a single
 * helper on the application context. Every SQL method first checks the error handler's repairing
 * flag, then calls openWriteDB, which refreshes the shared mDb handle before the SQL runs on it.
 * onCreate creates the tables and saves a master-table backup for RepairKit, and onUpgrade simply
 * reruns it.
 */
package com.normelin.royal.tools;

import android.content.Context;

import com.normelin.royal.RoyalApplication;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;
import com.tencent.wcdb.database.SQLiteCipherSpec;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteOpenHelper;
import com.tencent.wcdb.database.SQLiteStatement;
import com.tencent.wcdb.repair.RepairKit;

/**
 * 在本地加密sqlite库中存储城市、账号等信息
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private final String TAG = DatabaseHelper.class.getCanonicalName();

	/**
	 * Every create statement uses "if not exists", so onUpgrade can rerun them all on a database
	 * that already has these tables without an error.
	 */
	private static final String DATABASE_CREATE0 = "create table if not exists royal_province (provid VARCHAR(32),province VARCHAR(32),providcode VARCHAR(32),provlng  VARCHAR(32),provlat  VARCHAR(32) )";
	private static final String DATABASE_CREATE1 = "create table if not exists royal_city (cityid VARCHAR(32),city VARCHAR(32),provid VARCHAR(32),citycode VARCHAR(32),citylng  VARCHAR(32),citylat  VARCHAR(32))";
	private static final String DATABASE_CREATE2 = "create table if not exists royal_area (areaid VARCHAR(32),area VARCHAR(32),cityid VARCHAR(32),areacode VARCHAR(32),arealng  VARCHAR(32),arealat  VARCHAR(32))";
	private static final String DATABASE_CREATE4 = "create table if not exists royal_town (townid VARCHAR(32),town VARCHAR(32),areaid VARCHAR(32))";
	private static final String DATABASE_CREATE18 = "create table if not exists smarttown_city (vid VARCHAR(64),vname VARCHAR(32),pvid VARCHAR(32),pvname VARCHAR(32),sortLetters VARCHAR(32))";
	private static final String DATABASE_CREATE15 = "create table if not exists royal_account (userId VARCHAR(32),account VARCHAR(32),password VARCHAR(32))";
	private static final String DATABASE_CREATE16 = "create table if not exists royal_special_up_township (provid VARCHAR(32),cityid VARCHAR(32),areaid VARCHAR(32),tsid VARCHAR(32),addrname VARCHAR(128) )";
	private static final String DATABASE_CREATE17 = "create table if not exists royal_special_township (provid VARCHAR(32),cityid VARCHAR(32),areaid VARCHAR(32),tsid VARCHAR(32),addrname VARCHAR(128) )";
	/**
	 * openWriteDB's direct open also uses this name, through getDatabasePath, so both open paths
	 * reach the same file.
	 */
	public static final String DATABSE_NAME = "Royal.db";
	/**
	 * The same passphrase goes to the constructor, the direct open in openWriteDB and the
	 * master-info backup; all three must match for the file and its backup to be readable.
	 */
	public static final byte[] PASSPHRASE = "secret_key".getBytes();

	// 本地数据库的表名
	public static final String DATABASE_TABLE0 = "royal_province";
	public static final String DATABASE_TABLE1 = "royal_city";
	public static final String DATABASE_TABLE2 = "royal_area";
	public static final String DATABASE_TABLE4 = "royal_town";
	public static final String DATABASE_TABLE11 = "royal_search";
	public static final String DATABASE_TABLE16 = "royal_special_up_township";
	public static final String DATABASE_TABLE17 = "royal_special_township";

	// 智能商圈表
	public static final String DATABASE_TABLE18 = "smarttown_city";
	public static final String DATABASE_TABLE18_VID = "vid";
	public static final String DATABASE_TABLE18_VNAME = "vname";
	public static final String DATABASE_TABLE18_PVID = "pvid";
	public static final String DATABASE_TABLE18_PVNAME = "pvname";
	public static final String DATABASE_TABLE18_VSORTLETTERS = "sortLetters";

	public static final String DATABASE_TABLE15 = "royal_account";

	/**
	 * Raising this makes the helper call onUpgrade, which only adds missing tables; existing
	 * tables keep their columns and rows.
	 */
	public static final int DATABASE_VERSION = 24;// 本地数据库的版本号
	private static DatabaseHelper mDatabaseHelper = null;
	/**
	 * Shared handle, reassigned by each openWriteDB call and used by the SQL methods right after
	 * it.
	 */
	private SQLiteDatabase mDb = null;

	/**
	 * Instances come only from getInstance. cipher and cityDbErrorHandler are static fields set
	 * when the class loads, so they exist before this constructor runs.
	 */
	private DatabaseHelper(Context context) {
		super(context, DATABSE_NAME, DatabaseHelper.PASSPHRASE, cipher, null,
				DATABASE_VERSION, cityDbErrorHandler);
		setWriteAheadLoggingEnabled(true);
	}

	public static DatabaseHelper getInstance() {
		if (mDatabaseHelper == null) {
			synchronized (DatabaseHelper.class) {
				if (mDatabaseHelper == null) {
					mDatabaseHelper = new DatabaseHelper(RoyalApplication.getInstance());
				}
			}
		}
		return mDatabaseHelper;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE0);
		db.execSQL(DATABASE_CREATE1);
		db.execSQL(DATABASE_CREATE2);
		db.execSQL(DATABASE_CREATE4);
		db.execSQL(DATABASE_CREATE18);
		db.execSQL(DATABASE_CREATE15);
		db.execSQL(DATABASE_CREATE16);
		db.execSQL(DATABASE_CREATE17);
		// 备份主表信息, 供数据库损坏时修复
		RepairKit.MasterInfo.save(db, db.getPath() + "-mbak", PASSPHRASE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Reruns onCreate, so an upgrade only creates absent tables and saves the master backup
		// again.
		onCreate(db);
	}

	/**
	 * Its getDbIsRepairing flag gates every SQL method; while it is set they log and do nothing.
	 */
	static final CityDbErrorHandler cityDbErrorHandler = new CityDbErrorHandler();
	/**
	 * Page size and SQLCipher version must match the settings the file was written with, or an
	 * existing database cannot be opened.
	 */
	static final SQLiteCipherSpec cipher = new SQLiteCipherSpec().setPageSize(1024).setSQLCipherVersion(2);

	public SQLiteDatabase openWriteDB() {
		// getWritableDatabase comes first; the direct open below runs only when it gives null or a
		// closed handle, and it uses the same file, passphrase and cipher spec.
		mDb = getWritableDatabase();
		if (null == mDb|| (!mDb.isOpen())) {
			if (mDb != null) {
				mDb.close();
				mDb = null;
			}
			Logger.e("数据库未打开！");
			mDb = SQLiteDatabase.openOrCreateDatabaseInWalMode(RoyalApplication.getInstance().getDatabasePath(DATABSE_NAME).getPath(),
					PASSPHRASE, cipher, null);
		}
		if(!mDb.getAsyncCheckpointEnabled()) {
			mDb.setAsyncCheckpointEnabled(true);
			Logger.t(TAG).e("开启异步checkpoint");
		}

		return mDb;
	}

	/**
	 * 执行插入语句
	 *
	 * @param SQL 插入的sql语句
	 */
	public void insert(String SQL) {
		try {
			// update and delete follow the same steps: skip while repairing, reopen, run the SQL
			// as given, and print any SQLException instead of throwing it.
			if (cityDbErrorHandler.getDbIsRepairing()) {
				Logger.t(TAG).e("---数据库正在修复中！--");
			} else {
				openWriteDB();
				if (null != mDb && mDb.isOpen()) {
					mDb.execSQL(SQL);
					System.out.println("插入成功！！");
				} else {
					Logger.t(TAG).e("数据库打开失败！");
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行更新语句
	 *
	 * @param SQL 更新的sql语句
	 */
	public void update(String SQL) {
		try {
			if (cityDbErrorHandler.getDbIsRepairing()) {
				Logger.t(TAG).e("---数据库正在修复中！--");
			} else {
				openWriteDB();
				if (null != mDb && mDb.isOpen()) {
					mDb.execSQL(SQL);
					System.out.println("更新成功！");
				} else {
					Logger.t(TAG).e("数据库打开失败！");
				}

			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 执行删除语句
	 *
	 * @param SQL 删除的sql语句
	 */
	public void delete(String SQL) {
		try {
			if (cityDbErrorHandler.getDbIsRepairing()) {
				Logger.t(TAG).e("---数据库正在修复中！--");
			} else {
				openWriteDB();
				if (null != mDb && mDb.isOpen()) {
					mDb.execSQL(SQL);
					System.out.println("删除成功");
				} else {
					Logger.t(TAG).e("数据库打开失败！");
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 调用@rawQuery(sql, new String[] { "data" });
	 *
	 * @param sql 查询的sql语句
	 * @return 已移到第一行的游标, 数据库不可用时为null
	 */
	public Cursor rawQuery(String sql, String[] args) {
		// There is no try/catch here, so a SQLException from the query reaches the caller; null
		// comes back while repairing or when the database is not open.
		if (cityDbErrorHandler.getDbIsRepairing()) {
			Logger.t(TAG).e("---数据库正在修复中！--");
		} else {
			openWriteDB();
			if (null != mDb && mDb.isOpen()) {
				Cursor cur = mDb.rawQuery(sql, args);
				// The cursor is returned on its first row; on an empty result moveToFirst returns
				// false, so check getCount before reading. The caller closes it.
				if (null != cur)
					cur.moveToFirst();
				return cur;
			} else {
				Logger.t(TAG).e("数据库打开失败！");
			}
		}
		return null;
	}

	/**
	 * 返回编译好的语句
	 *
	 * @param sql 要编译的sql语句
	 * @return 编译后的语句, 失败时为null
	 */
	public SQLiteStatement getStatement(String sql) {
		SQLiteStatement sqlStatement = null;
		// Catches any Exception, so an invalid statement gives null, as the repairing and not-open
		// cases do.
		try {
			if (cityDbErrorHandler.getDbIsRepairing()) {
				Logger.t(TAG).e("---数据库正在修复中！--");
			} else {
				openWriteDB();
				if (null != mDb && mDb.isOpen()) {
					sqlStatement = mDb.compileStatement(sql);
				} else {
					Logger.t(TAG).e("数据库打开失败！");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sqlStatement;
	}
}
