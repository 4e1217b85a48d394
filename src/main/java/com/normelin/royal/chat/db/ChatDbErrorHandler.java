/*
 * Repairs the encrypted chat database when WCDB reports corruption. The work runs on an io thread:
 * it closes the shared helper, loads master backup info from a "-mbak" file when one exists, has
 * RepairKit copy what it can recover into a fresh "-recover" database, and then swaps that file in
 * for the original. The boolean outcome is logged on the main thread. mDisposable holds the
 * running subscription, so another corruption callback that arrives while a repair is still in
 * progress returns early.
 */
package com.normelin.royal.chat.db;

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

/**
 * wcdb的数据库错误处理
 */

public class ChatDbErrorHandler implements DatabaseErrorHandler {
    private Disposable mDisposable;

    @Override
    public void onCorruption(final SQLiteDatabase corruptDb) {
        // Prevents two repairs from running at once on the same files.
        if (getDbIsRepairing())
            return;
        mDisposable = Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                // Closes the helper's connection so the corrupt file is not held open while it is
                // read and later deleted.
                if (corruptDb != null && corruptDb.isOpen()) {
                    ChatDatabaseHelper.getInstance().close();
                }


                RepairKit kit = null;
                File masterDbFile = RoyalApplication.getInstance().
                        getDatabasePath(ChatDatabaseHelper.DATABSE_NAME);
                File masterBackupFile = new File(masterDbFile.getPath() + "-mbak");
                File outputDbFile = RoyalApplication.getInstance().getDatabasePath(
                        ChatDatabaseHelper.DATABSE_NAME + "-recover");
                RepairKit.MasterInfo info = null;
                boolean success = false;
                // Backup info is optional. If the backup is missing or fails to load, info stays
                // null and RepairKit works without it.
                if (masterBackupFile.exists()) {
                    try {
                        info = RepairKit.MasterInfo.load(masterBackupFile.getPath(),
                                ChatDatabaseHelper.PASSPHRASE,
                                null);
                    } catch (SQLiteException ex) {
                        info = null;
                    }
                }
                SQLiteDatabase db = null;
                try {
                    kit = new RepairKit(masterDbFile.getPath(), ChatDatabaseHelper.PASSPHRASE,
                            ChatDatabaseHelper.cipher, info);
                    // Removes output left by an earlier attempt so recovered data is written into
                    // an empty database.
                    if (outputDbFile.exists())
                        outputDbFile.delete();
                    db = SQLiteDatabase
                            .openOrCreateDatabase(outputDbFile, ChatDatabaseHelper.PASSPHRASE,
                                    ChatDatabaseHelper.cipher,
                                            null, null);
                    // A result of -1 counts as failure; any other value is treated as success.
                    int result = kit.output(db, 0);
                    success = result != -1;
                    if (!success)
                        throw new SQLiteException("Repair output failed.");
                    db.setVersion(15);
                    // The output database and the kit are closed before any file is touched. kit
                    // is nulled so the finally block does not release it a second time.
                    db.close();
                    kit.release();
                    kit = null;
                    // Both the delete and the rename must succeed, otherwise the repair is
                    // reported as failed.
                    if (!masterDbFile.delete() || !outputDbFile.renameTo(masterDbFile)) {
                        throw new SQLiteException("Cannot rename database.");
                    }
                } catch (SQLiteException ex) {
                    success = false;
                } finally {
                    if (kit != null)
                        kit.release();
                    if (db != null && db.isOpen())
                        db.close();
                }
                // Emits exactly one value and then completes.
                e.onNext(success);
                e.onComplete();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (Boolean.TRUE.equals(aBoolean)) {
                    Logger.e("--db repair---数据库修复成功-----");
                } else {
                    Logger.e("--db repair--数据库修复失败-------");
                }
            }
        });
    }

    /**
     * Returns false before any repair has started, and true while the last subscription is not
     * disposed.
     */
    public boolean getDbIsRepairing() {
        if (mDisposable == null) {
            return false;
        } else {
            return !mDisposable.isDisposed();
        }
    }

}
