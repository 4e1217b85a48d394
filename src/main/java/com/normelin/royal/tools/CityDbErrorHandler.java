/*
 * Repairs the encrypted Royal.db database when the WCDB library reports corruption. onCorruption
 * starts an RxJava job that closes the live database on an I/O thread and loads master info from
 * the -mbak backup when one exists. RepairKit then copies readable data into a fresh
 * Royal.db-recover file, and on success the damaged file is deleted and the recovered one is
 * renamed into its place. The boolean outcome is logged on the main thread. mDisposable is the
 * only state, and getDbIsRepairing reads it so that a second corruption report during a repair is
 * ignored.
 */
package com.normelin.royal.tools;

import com.normelin.royal.RoyalApplication;
import com.orhanobut.logger.Logger;
import com.tencent.wcdb.DatabaseErrorHandler;
import com.tencent.wcdb.database.SQLiteDatabase;
import com.tencent.wcdb.database.SQLiteException;
import com.tencent.wcdb.repair.RepairKit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/* 数据库损坏时使用RepairKit修复*/
public class CityDbErrorHandler implements DatabaseErrorHandler {

    /**
     * Subscription of the most recent repair job, null until the first corruption. It is never
     * cleared here, but the RxJava lambda observer reports itself disposed once the stream
     * completes, so a later corruption can start a new repair.
     */
    private Disposable mDisposable;

    @Override
    public void onCorruption(final SQLiteDatabase dbObj) {
        // The recovery database below is opened with this same handler, so corruption found while
        // writing it calls back here; returning early keeps to one repair at a time.
        if (getDbIsRepairing()) {
            return;
        }
        mDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                if (dbObj != null && dbObj.isOpen()) {
                    // Close database (must do this before repairing)
                    DatabaseHelper.getInstance().close();
                }

                // Try to repair database

                boolean repairOk = true;
                // Both start null so that the finally block can tell whether the kit still needs
                // releasing, and so that repair can go ahead without master info.
                RepairKit repairKit = null;
                RepairKit.MasterInfo masterInfo = null;

                File curFile = RoyalApplication.getInstance().getDatabasePath("Royal.db");
                File backupFile = new File(curFile.getPath() + "-mbak");    /*   表示数据库临时备份文件*/
                File recoverFile = RoyalApplication.getInstance().getDatabasePath("Royal.db-recover"); /*   恢复后的数据库文件*/

                /* Fetch master info */
                if (backupFile.exists()) {
                    try {
                        masterInfo = RepairKit.MasterInfo.load(backupFile.getPath(),
                                DatabaseHelper.PASSPHRASE,              /*   数据库密码*/
                                null);
                    } catch (SQLiteException e1) {
                        // A backup that cannot be read is treated as absent, and RepairKit then
                        // runs with null master info instead of aborting.
                        masterInfo = null;
                    }
                }

                /* Repair cipher database */
                try {
                    repairKit = new RepairKit(curFile.getPath(),
                            DatabaseHelper.PASSPHRASE,              /*   数据库密码*/
                            DatabaseHelper.cipher,          /*   加密参数,可以为null,表示默认参数*/
                            masterInfo);
                    SQLiteDatabase recoverDb;

                    /*   将修复输出到新的数据库文件中.*/
                    if (recoverFile.exists()) {
                        recoverFile.delete();   /*   删除已存在的临时文件*/
                    }

                    /*   打开恢复后的目标新数据库,因为创建数据库前已经去掉了这个文件, 所以可确保recoverDb是一个新建的数据库.*/
                    recoverDb = SQLiteDatabase.openOrCreateDatabase(recoverFile,      /*   要打开的数据库文件名*/
                            DatabaseHelper.PASSPHRASE,                                  /*   数据库密码.*/
                            DatabaseHelper.cipher,                                              /*   加密参数,可以为null,表示默认参数*/
                            null,                                        /*   CursorFactory,为null表示默认*/
                            CityDbErrorHandler.this);                   /*   指定出错处理者,可以为null*/

                    /*   执行导出操作*/
                    if (repairKit.output(recoverDb, 0) == -1) {
                        // A -1 from output marks the result as failed. The version is still set,
                        // but the file swap is skipped afterwards.
                        repairOk = false;
                    }

                    /*  Set user version*/
                    recoverDb.setVersion(24);
                    // Closed before the file swap, so the recovered file is no longer open when it
                    // is renamed over Royal.db.
                    recoverDb.close();

                    repairKit.release();
                    // Setting the field to null after release stops the finally block from
                    // releasing the same kit a second time.
                    repairKit = null;

                    // Drop the original database file
                    if (repairOk && (!curFile.delete() || !recoverFile.renameTo(curFile))) {
                        // Reached only when output succeeded, and the && skips the rename if
                        // deleting the damaged file fails. The throw is caught below, so the job
                        // reports false.
                        throw new SQLiteException("Cannot rename database.");
                    }
                } catch (SQLiteException e4) {
                    // Any SQLiteException from opening, exporting or swapping ends as a false
                    // result rather than an error signal.
                    repairOk = false;
                } finally {
                    // Non-null only when an exception escaped before the normal release above.
                    if (repairKit != null) {
                        repairKit.release();
                    }
                }

                // Exactly one value is emitted, followed by completion, which leaves mDisposable
                // disposed once it is delivered.
                e.onNext(repairOk);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    Logger.d("--数据库修复成功--");
                } else {
                    Logger.d("--数据库修复失败--");
                }
            }
        });


    }


    /**
     * Returns false before the first corruption callback. After that it reports whether the
     * latest subscription is still active.
     */
    public boolean getDbIsRepairing() {
        if (mDisposable == null) {
            return false;
        }
        return !mDisposable.isDisposed();
    }


}
