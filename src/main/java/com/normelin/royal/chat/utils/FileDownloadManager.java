/*
 * Downloads are deduplicated by URL. The first request for a URL starts one asynchronous
 * OkHttpClientManager download, and later requests for the same URL, made while its entry is still
 * in downTaskMap, only add their callback to that URL's list. The single inner callback passes
 * progress, success and failure on to every listed callback. downloadFile also posts each of these
 * on the default EventBus under fixed tags. Success or failure removes the URL's entry, so the
 * next call starts a fresh download. offLineDownloadFile shares the same map but uses the
 * result-callback form of downloadAsyn and posts no events or progress.
 */
package com.normelin.royal.chat.utils;

import android.text.TextUtils;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.elsabex.MBaseEvent;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

import org.simple.eventbus.EventBus;

public class FileDownloadManager {

    /**
     * Maps a URL to the callbacks waiting on it. An entry is created only when the request that
     * starts the download brings a non-null callback, and it is removed when that download
     * succeeds or fails.
     */
    private static Map<String, List<OkHttpClientManager.FileDownLoadCallBack>> downTaskMap =
            new HashMap<String, List<OkHttpClientManager.FileDownLoadCallBack>>();

    /**
     * True only while an entry exists. A download started with a null callback has no entry, so it
     * reports false even while it runs.
     */
    public static boolean isDownloading(String url) {
        return downTaskMap.containsKey(url);
    }

    /**
     * Both download methods are static synchronized, so the containsKey/put pair below cannot
     * interleave between two starting callers.
     */
    public static synchronized void downloadFile(final String url, String savePath, final OkHttpClientManager.FileDownLoadCallBack fileDownLoadCallBack) {
        // An empty URL or save path returns silently, and the passed callback is never invoked.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(savePath)) {
            return;
        }

        // The save path is created as a directory tree if missing. The result of mkdirs is not
        // checked.
        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        // A download for this URL is already running, so the caller only joins it and no second
        // request is made.
        if (downTaskMap.containsKey(url)) {
            if (fileDownLoadCallBack != null) {
                List<OkHttpClientManager.FileDownLoadCallBack> fileDownLoadCallBackList = downTaskMap.get(url);
                fileDownLoadCallBackList.add(fileDownLoadCallBack);
            }
        } else {
            // With a null callback no entry is stored, so a later call for the same URL starts
            // another download.
            if (fileDownLoadCallBack != null) {
                List<OkHttpClientManager.FileDownLoadCallBack> fileDownLoadCallBackList = new ArrayList<>();
                fileDownLoadCallBackList.add(fileDownLoadCallBack);

                downTaskMap.put(url, fileDownLoadCallBackList);
            }

            OkHttpClientManager.downloadAsyn(url, savePath, new OkHttpClientManager.FileDownLoadCallBack() {
                @Override
                public void onProgress(int progress) {
                    // The list is looked up on every event, so a callback that joined after the
                    // download started still receives the later progress and the result.
                    List<OkHttpClientManager.FileDownLoadCallBack> callBacks = downTaskMap.get(url);
                    if (callBacks != null) {
                        for (OkHttpClientManager.FileDownLoadCallBack callBack : callBacks) {
                            callBack.onProgress(progress);
                        }
                    }
                    EventBus.getDefault().post(new MBaseEvent(url, progress),
                            "mbase_event_tag_down_file_progress");
                }

                @Override
                public void onSuccess(String filePath) {
                    List<OkHttpClientManager.FileDownLoadCallBack> callBacks = downTaskMap.get(url);
                    if (callBacks != null) {
                        for (OkHttpClientManager.FileDownLoadCallBack callBack : callBacks) {
                            callBack.onSuccess(filePath);
                        }
                    }
                    // Removed only after every callback has run. From here on, a call for this URL
                    // starts a new download.
                    downTaskMap.remove(url);
                    EventBus.getDefault().post(new MBaseEvent(url, filePath),
                            "mbase_event_tag_down_file_success");
                }

                @Override
                public void onFailure(Exception e) {
                    List<OkHttpClientManager.FileDownLoadCallBack> callBacks = downTaskMap.get(url);
                    if (callBacks != null) {
                        for (OkHttpClientManager.FileDownLoadCallBack callBack : callBacks) {
                            callBack.onFailure(e);
                        }
                    }
                    downTaskMap.remove(url);
                    // The failure event carries the exception itself, while the success event
                    // carries the file path and the progress event carries the percentage.
                    EventBus.getDefault().post(new MBaseEvent(url, e),
                            "mbase_event_tag_down_file_failure");
                }
            });
        }
    }
    
    /**
     * Uses the same deduplication as downloadFile, but the result arrives through ResultCallback:
     * onError maps to onFailure and onResponse to onSuccess. No progress is reported.
     */
    public static synchronized void offLineDownloadFile(final String url, String savePath, final OkHttpClientManager.FileDownLoadCallBack fileDownLoadCallBack) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (TextUtils.isEmpty(savePath)) {
            return;
        }

        File file = new File(savePath);
        if (!file.exists()) {
            file.mkdirs();
        }

        if (downTaskMap.containsKey(url)) {
            if (fileDownLoadCallBack != null) {
                List<OkHttpClientManager.FileDownLoadCallBack> fileDownLoadCallBackList = downTaskMap.get(url);
                fileDownLoadCallBackList.add(fileDownLoadCallBack);
            }
        } else {
            if (fileDownLoadCallBack != null) {
                List<OkHttpClientManager.FileDownLoadCallBack> fileDownLoadCallBackList = new ArrayList<>();
                fileDownLoadCallBackList.add(fileDownLoadCallBack);

                downTaskMap.put(url, fileDownLoadCallBackList);
            }
            Logger.d("---线程池下载消息----");
            OkHttpClientManager.downloadAsyn(url, savePath,new OkHttpClientManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    List<OkHttpClientManager.FileDownLoadCallBack> callBacks = downTaskMap.get(url);
                    if (callBacks != null) {
                        for (OkHttpClientManager.FileDownLoadCallBack callBack : callBacks) {
                            callBack.onFailure(e);
                        }
                    }
                    downTaskMap.remove(url);
                }

                @Override
                public void onResponse(String response) {
                    List<OkHttpClientManager.FileDownLoadCallBack> callBacks = downTaskMap.get(url);
                    if (callBacks != null) {
                        for (OkHttpClientManager.FileDownLoadCallBack callBack : callBacks) {
                            // The response string is handed to onSuccess exactly as received.
                            callBack.onSuccess(response);
                        }
                    }
                    downTaskMap.remove(url);
                }
            });
        }
    }
}
