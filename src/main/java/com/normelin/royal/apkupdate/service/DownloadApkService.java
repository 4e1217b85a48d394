/*
 * Downloads an update APK from the URL in the start intent, moves it to a fixed file for that URL,
 * checks its MD5, and then shows an install dialog or opens the system installer. onStart reads
 * the extras and calls downLoadByCustom. That method's callback parses the downloaded archive and
 * retries once if parsing fails; otherwise it starts MD5EncodeFileTask to hash the file off the
 * main thread. A static list of URLs in progress, also read through urlIsDownloading, stops a
 * second start for the same URL. When automatic download is off, the Notif* methods share one
 * notification id to show progress, completion and failure, and shared preferences mirror the
 * download state until onDestroy resets them.
 */
package com.normelin.royal.apkupdate.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.activity.DialogActivity;
import com.normelin.royal.apkupdate.common.Const;
import com.normelin.royal.apkupdate.interf.IRequestCallBack;
import com.normelin.royal.apkupdate.manager.NetHelper;
import com.normelin.royal.apkupdate.util.SignUtil;
import com.normelin.royal.apkupdate.util.StorageUtil;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal_home.R;
import com.normelin.utils.StatusBarManager;
import com.alrevex.core.storages.sharedprefer.AlrevexSharedPrefer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;


public class DownloadApkService extends Service {
    private final String TAG = getClass().getSimpleName();
    /**
     * mNeedShowDialog picks the install dialog over launching the installer directly. When
     * isAutoDownLoad is true, no notification or toast is shown.
     */
    private boolean mNeedShowDialog, isAutoDownLoad;
    /**
     * When false, any non-empty hash is accepted without comparing it to mMD5Value.
     */
    private boolean mNeedCheckMd5 = true;
    /**
     * Set to true on each accepted start and cleared just before the single retry.
     */
    private boolean mDownloadAgain;//安装包有误时只重新下载一次

    private String mLoadUrl;
    private String mMD5Value;
    /**
     * Destination path built by StorageUtil from the MD5 of the URL, so repeated downloads of one
     * URL land on the same file.
     */
    private String mNewApkFilePath;

    private File mNewApkFile;

    private Notification mNotification;
    private NotificationManager mNotificationManager;
    /**
     * Progress, completion and failure notifications all use this id, so each one replaces the one
     * before.
     */
    private int mUpdateNotifId = 20160715;

    /**
     * Static so every instance of the service sees it. Entries are added in downLoadByCustom and
     * removed in the success and failure callbacks.
     */
    private static List<String> mListUrlDownloading = new ArrayList<String>();

    public static boolean urlIsDownloading(String url) {
        return mListUrlDownloading.contains(url);
    }


    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        if (intent != null) {
            mLoadUrl = intent.getStringExtra("key_jump_update_download_data1");
            mMD5Value = intent.getStringExtra("key_jump_update_download_data2");
            mNeedShowDialog = intent.getBooleanExtra("key_jump_update_download_data3", true);
            isAutoDownLoad = intent.getBooleanExtra("key_jump_update_download_data4", true);
            mNeedCheckMd5 = intent.getBooleanExtra("key_jump_update_download_data_checkmd5", true);

            // A repeat start for a URL already in the list returns here without starting a second
            // download.
            if (mLoadUrl != null && !mLoadUrl.isEmpty()) {
                if (mListUrlDownloading.contains(mLoadUrl)) {
                    return;
                }

                mNewApkFilePath = StorageUtil.getUpdateApkLocalName(UIUtil.getContext(), mLoadUrl);
                // Marks a download as in progress for readers of shared preferences. The callbacks
                // and onDestroy clear it.
                AlrevexSharedPrefer.getInstance().setBoolean("key_update_forcing_downloading", true);
                mDownloadAgain = true;
                downLoadByCustom();
            }

        } else {
            stopSelf();
        }
    }

    /**
     * Copies the URL and destination into locals so the callbacks of this call keep using them
     * even if a later onStart overwrites the fields.
     */
    private void downLoadByCustom() {
        final String loadUrl = mLoadUrl;
        final String newApkFilePath = mNewApkFilePath;
        mListUrlDownloading.add(loadUrl);
        // The network download writes to the shared temporary path Const.APKTEMPPATH and is
        // renamed into place on success.
        NetHelper.getInstance().downloadSilence(loadUrl, Const.APKTEMPPATH, new IRequestCallBack<File>() {
            @Override
            public void onSuccess(File downloadFile) {
                mListUrlDownloading.remove(loadUrl);

                Const.isClickDownLoad = false;

                AlrevexSharedPrefer.getInstance().setBoolean("key_update_forcing_downloading", false);

                // Any old file at the destination is deleted first so the rename can put the new
                // download there.
                mNewApkFile = new File(newApkFilePath);
                if (mNewApkFile.exists())
                {
                    mNewApkFile.delete();
                }

                downloadFile.renameTo(mNewApkFile);

                deleteTmpFile();
                // getPackageArchiveInfo returns null when the file cannot be parsed as a package.
                // That null is what sends the flow to the retry branch instead of the hash check.
                PackageInfo packageInfo = getPackageManager().getPackageArchiveInfo(mNewApkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
                if (packageInfo != null) {
                    // Hashing runs on a new cached pool, and its result comes back to
                    // onPostExecute on the main thread.
                    new MD5EncodeFileTask().executeOnExecutor(Executors.newCachedThreadPool(), "");

                    if (!isAutoDownLoad) {
                        // Posted as soon as the archive parses, while the MD5 task may still be
                        // running, so this notification does not reflect the hash check.
                        NotifBarFinish();
                    }
                } else {
                    if (!isAutoDownLoad) {
                        NotifBarFailed(UIUtil.getString(R.string.apk_download_error));
                        UIUtil.showToastShort(UIUtil.getString(R.string.apk_package_error_download_again));
                    }
                    // Example: the first parse fails, so the flag is cleared and the download runs
                    // again. If the second parse also fails, the flag is already false and the
                    // flow stops there.
                    if (mDownloadAgain) {
                        mDownloadAgain = false;
                        downLoadByCustom();
                    }
                }
            }

            @Override
            public void onFailure(Exception error) {
                // The URL is removed so a later start can try again; this path has no automatic
                // retry.
                mListUrlDownloading.remove(loadUrl);
                AlrevexSharedPrefer.getInstance().setBoolean("key_update_forcing_downloading", false);
                if (!isAutoDownLoad) {
                    NotifBarFailed(UIUtil.getString(R.string.apk_download_error));
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onProgressUpdate(int progress, long totalBytes, boolean isExist) {
                if (!isAutoDownLoad) {
                    NotifBarProgress(progress);
                }
                AlrevexSharedPrefer.getInstance().setInt("key_update_download_precent", progress);
            }
        });
    }

    /**
     * Returns an empty string when the file is gone, and onPostExecute treats that as nothing to
     * do.
     */
    private class MD5EncodeFileTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... param) {
            return mNewApkFile.exists() ? SignUtil.md5EncodeFile(mNewApkFile) : "";
        }

        @Override
        protected void onPostExecute(String md5Value) {
            // A null or empty hash leads to neither an install nor a failure notification.
            if (md5Value != null && md5Value.length() > 0) {
                // The comparison ignores case, so upper- and lower-case hex digits both match. A
                // null expected value counts as a mismatch whenever the check is on, and a
                // mismatch deletes the downloaded file.
                if (mNeedCheckMd5 && (!md5Value.equalsIgnoreCase(mMD5Value))) {
                    if (mNewApkFile.exists()) {
                        mNewApkFile.delete();
                    }
                    if (!isAutoDownLoad) {
                        NotifBarFailed(UIUtil.getString(R.string.apk_download_error));
                    }
                    return;
                } else {
                    if (mNeedShowDialog) {
                        // The dialog receives the APK path and the expected MD5.
                        Intent alipayIntent = new Intent(UIUtil.getContext(), DialogActivity.class);
                        alipayIntent.putExtra("key_jump_base_data1", mNewApkFile.getAbsolutePath());
                        alipayIntent.putExtra("key_jump_base_data2", mMD5Value);
                        alipayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(alipayIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            Uri apkUri = FileProvider.getUriForFile(getApplicationContext(), "com.normelin.royal_home.provider", mNewApkFile);
                            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            intent.setDataAndType(Uri.parse("file://" + mNewApkFile.getAbsolutePath()), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        startActivity(intent);
                    }
                }
            }
            super.onPostExecute(md5Value);
        }
    }


    /**
     * Deletes only hidden files ending in ".tmp" in the cache root; subfolders and other files are
     * kept.
     */
    private void deleteTmpFile() {
        File dir = StorageUtil.getCacheRoot(UIUtil.getContext());
        File[] files = dir.listFiles();
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".") && name.endsWith(".tmp")) {
                file.delete();
            }
        }
    }

    private void deleteTempFile() {
        File tempFile = new File(Const.APKTEMPPATH);
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    private void NotifBarProgress(int newProgress) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The title reads app name, a space, the updating text, then the percentage followed by
        // "%".
        String ContentTitle = UIUtil.getString(R.string.app_name) + " " + UIUtil.getString(R.string.app_update_ing) + newProgress + "%";
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);

        mNotification = StatusBarManager.createNotifiycation(RoyalApplication.getInstance(), ContentTitle, "", "", newProgress, contentIntent);

        mNotificationManager.notify(mUpdateNotifId, mNotification);
    }

    private void NotifBarFinish() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Cancels the progress notification before posting the tap-to-install notification under
        // the same id.
        mNotificationManager.cancel(mUpdateNotifId);
        if (mNotification != null) {
            mNotification = null;
        }
        String title = UIUtil.getString(R.string.app_name) + " " + UIUtil.getString(R.string.app_update_finish);
        String text = UIUtil.getString(R.string.app_update_click_install);
        Intent notificationIntent = new Intent();
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.setAction(Intent.ACTION_VIEW);
        // Content URI from the provider authority built from the package name plus ".provider", so
        // the installer can read the file.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", mNewApkFile);

        notificationIntent.setDataAndType(uri, "application/vnd.android.package-archive");

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        mNotification = StatusBarManager.createNotifiycation(RoyalApplication.getInstance(), title, text, title, -1, contentIntent
        );

        mNotificationManager.notify(mUpdateNotifId, mNotification);

    }

    /**
     * Used for both download and MD5 failures. After posting, it stops the service, which leads to
     * onDestroy resetting the preferences.
     */
    private void NotifBarFailed(String message) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.cancel(mUpdateNotifId);
        if (mNotification != null) {
            mNotification = null;
        }
        String title = UIUtil.getString(R.string.app_name) + " " + UIUtil.getString(R.string.apk_download_error);
        String text = message;
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        mNotification = StatusBarManager.createNotifiycation(RoyalApplication.getInstance(), title, text, title, -1, contentIntent
        );

        mNotificationManager.notify(mUpdateNotifId, mNotification);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the in-progress flag and resets the percentage to 0, so readers do not see a
        // stale download state after the service ends.
        AlrevexSharedPrefer.getInstance().setBoolean("key_update_forcing_downloading", false);
        AlrevexSharedPrefer.getInstance().setInt("key_update_download_precent", 0);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
