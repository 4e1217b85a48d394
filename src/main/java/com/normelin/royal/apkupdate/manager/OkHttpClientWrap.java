/*
 * Keeps one lazily created instance wrapping one OkHttpClient. It offers an asynchronous form POST
 * that delivers the response body as a string, and an asynchronous download that writes a response
 * to a file and reports progress. Both methods call onStart on the caller's thread and then
 * enqueue the call. Every later callback is relayed through a Handler on the main looper, so
 * callers may touch views from them. Each response is closed in a finally block whatever the
 * outcome.
 */
package com.normelin.royal.apkupdate.manager;

import android.os.Handler;
import android.os.Looper;

import com.normelin.royal.apkupdate.interf.IRequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 升级模块使用的 OkHttp 封装: 表单 POST 与安装包下载, 回调在主线程
 */
public class OkHttpClientWrap {

    /**
     * Created on the first getInstance call; because the method is synchronized, creation happens
     * once even with concurrent callers.
     */
    private static OkHttpClientWrap instance;

    private final OkHttpClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private OkHttpClientWrap() {
        // Connecting may take 15 s. Reads and writes get 60 s each, which bounds how long any
        // single read of a download may stall.
        mClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static synchronized OkHttpClientWrap getInstance() {
        if (instance == null) {
            instance = new OkHttpClientWrap();
        }
        return instance;
    }

    public void post(String url, Map<String, String> params, final IRequestCallBack<String> callBack, Object tag) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Pairs with a null key or a null value are skipped rather than sent. A null map
                // sends an empty form.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        // The tag is stored on the request, where OkHttp returns it from Request.tag().
        Request request = new Request.Builder().url(url).tag(tag).post(builder.build()).build();
        callBack.onStart();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Non-2xx codes become an IOException, so they reach onFailure just like
                    // network errors instead of reaching onSuccess.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    // The body is read here on OkHttp's worker thread, because string() does I/O
                    // and consumes the body. A missing body becomes an empty string.
                    final String str = response.body() == null ? "" : response.body().string();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(str);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e);
                        }
                    });
                } finally {
                    // Closing in finally releases the response whether the call succeeded or
                    // failed.
                    response.close();
                }
            }
        });
    }

    public void downLoadApk(String url, final String absFilePath, final IRequestCallBack<File> callBack) {
        Request request = new Request.Builder().url(url).build();
        callBack.onStart();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("Unexpected code " + response.code());
                    }
                    final File file = new File(absFilePath);
                    // Missing parent directories are created before the file is opened for
                    // writing.
                    if (file.getParentFile() != null && !file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // contentLength is -1 when the server sends no length. In that case every
                    // progress report shows 0 percent until the final report of 100.
                    final long total = body.contentLength();
                    is = body.byteStream();
                    fos = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long sum = 0;
                    int len;
                    int lastPercent = -1;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Example: with a total of 1,000,000 bytes, after two 8192-byte reads sum
                        // is 16,384 and percent is 16,384*100/1,000,000 = 1. Doing the arithmetic
                        // in long keeps sum*100 from overflowing.
                        final int percent = total > 0 ? (int) (sum * 100 / total) : 0;
                        // Progress is posted only when the whole percent changes, so at most about
                        // 101 posts reach the main thread however many chunks arrive.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            // sum keeps changing, so its current value is copied into a final
                            // local for the posted runnable.
                            final long done = sum;
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onProgressUpdate(percent, done, false);
                                }
                            });
                        }
                    }
                    fos.flush();
                    final long finalSum = sum;
                    // Final progress and success share one runnable, so the listener always sees
                    // done=true immediately before onSuccess.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onProgressUpdate(100, finalSum, true);
                            callBack.onSuccess(file);
                        }
                    });
                } catch (final Exception e) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e);
                        }
                    });
                } finally {
                    // Errors while closing the streams are swallowed, so they cannot replace the
                    // callback already posted. The response is closed after the streams.
                    try {
                        if (is != null) is.close();
                        if (fos != null) fos.close();
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
    }
}
