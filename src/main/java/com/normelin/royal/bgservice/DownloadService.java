/*
 * Downloads a package file from apkUrl on a worker thread and reports results to one registered
 * callback on the main thread. A client binds or starts the service with an apkUrl extra,
 * registers through DownloadBinder.addCallback, and then calls start. download streams the bytes
 * to update.apk, posts integer percentages, posts "finish" or "error", and stops the service
 * whether it succeeds or fails.
 */
package com.normelin.royal.bgservice;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.normelin.royal.view.CheckVersionLoading;
import com.orhanobut.logger.Logger;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 后台下载新版本安装包(apkUrl), 下载完成后打开安装界面; 通过 DownloadBinder 回调下载进度和 "finish"
 */
public class DownloadService extends Service {

    private String apkUrl;
    /**
     * Only one callback is kept; a second addCallback replaces the first.
     */
    private CheckVersionLoading.ICallbackResult callback;
    /**
     * Set by start on the caller's thread and cleared only in download's finally block.
     */
    private boolean downloading = false;
    /**
     * Bound to the main looper, so notifyResult delivers callbacks on the UI thread even though
     * download runs on a worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final DownloadBinder binder = new DownloadBinder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Takes apkUrl only when the extra is present, so a later intent without it keeps the
        // earlier URL.
        if (intent != null && intent.getStringExtra("apkUrl") != null) {
            apkUrl = intent.getStringExtra("apkUrl");
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null && intent.getStringExtra("apkUrl") != null) {
            apkUrl = intent.getStringExtra("apkUrl");
        }
        return binder;
    }

    public class DownloadBinder extends Binder {

        public void addCallback(CheckVersionLoading.ICallbackResult callbackResult) {
            callback = callbackResult;
        }

        /** 开始下载; 已在下载时不重复开始 */
        public void start() {
            // With no known URL, returns without starting a thread or posting any callback, so the
            // caller hears nothing.
            if (downloading || apkUrl == null || apkUrl.length() == 0) {
                return;
            }
            downloading = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download();
                }
            }).start();
        }
    }

    private void download() {
        File apkFile = new File(getExternalFilesDir(null), "update.apk");
        Response response = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS).build();
            response = client.newCall(new Request.Builder().url(apkUrl).build()).execute();
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an exception, so it takes the same
            // "error" path as network failures.
            if (!response.isSuccessful() || body == null) {
                throw new IllegalStateException("download failed: " + response.code());
            }
            long total = body.contentLength();
            is = body.byteStream();
            fos = new FileOutputStream(apkFile);
            byte[] buf = new byte[8192];
            long sum = 0;
            int len;
            int lastProgress = -1;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Integer percent. With a total of 2,000,000 bytes, the first 8192-byte read gives
                // 819200 / 2,000,000 = 0, and 1,000,000 bytes gives 50. When the length is unknown
                // (contentLength -1), the value stays at 0.
                int progress = total > 0 ? (int) (sum * 100 / total) : 0;
                // Posts only on change; lastProgress starts at -1, so the first chunk always
                // reports.
                if (progress != lastProgress) {
                    lastProgress = progress;
                    notifyResult(progress);
                }
            }
            // Closed before "finish" so the file is fully written when the installer opens it;
            // closeQuietly later closes these streams again.
            fos.close();
            is.close();
            response.close();
            notifyResult("finish");
            // If installApk throws, the catch below also posts "error", after "finish" has already
            // gone out.
            installApk(apkFile);
        } catch (Exception e) {
            Logger.e("DownloadService: " + e);
            notifyResult("error");
        } finally {
            closeQuietly(fos);
            closeQuietly(is);
            closeQuietly(response);
            downloading = false;
            // While a client stays bound, Android keeps the service alive until it unbinds.
            stopSelf();
        }
    }

    private void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }

    private void notifyResult(final Object result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.OnBackResult(result);
                }
            }
        });
    }

    private void installApk(File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a Service context rather than an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
