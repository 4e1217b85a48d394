/*
 * Sends network requests through OkHttpClientWrap and routes their results back to the caller's
 * IRequestCallBack. Each request gets a unique tag, and the caller's callback is stored in a
 * concurrent map under it. An inner adapter that holds only the tag forwards start, progress,
 * success and failure to whatever callback is still mapped. Once a success or failure is
 * delivered, the entry is removed, so later events for that tag are dropped.
 */
package com.normelin.royal.apkupdate.manager;

import com.google.gson.Gson;
import com.normelin.royal.apkupdate.interf.IRequestCallBack;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * @desc 仅仅作网络请求的调度者
 * 不要在这里作业务相关操作
 */
public class NetHelper {

    private final String TAG = this.getClass().getSimpleName();

    private static NetHelper instance;
    /**
     * Maps each request tag to its caller's callback. An entry lives until a success or failure
     * for that tag is delivered.
     */
    private Map<String, IRequestCallBack> mCallbackMap = new ConcurrentHashMap<>();

    private NetHelper() {
    }

    public static NetHelper getInstance() {
        if (instance == null) {
            synchronized (NetHelper.class) {
                instance = new NetHelper();
            }
        }

        return instance;
    }

    public void postSilence(String url, Map<String, String> param, IRequestCallBack IRequestCallBack) {
        String tag = NET_TAG();
        // Every tag is new (NET_TAG), so the callback is always stored.
        mCallbackMap.put(tag, IRequestCallBack);

        Logger.t(TAG).d("postSilence: " + url);
        SilenceNetResponseCallback silenceCallback = new SilenceNetResponseCallback(tag);
        // The tag is passed to the client wrapper along with the adapter that will look it up.
        OkHttpClientWrap.getInstance().post(url, param, silenceCallback, tag);
    }

    public void downloadSilence(String url, String absFilePath, IRequestCallBack IRequestCallBack) {
        String tag = NET_TAG();
        mCallbackMap.put(tag, IRequestCallBack);

        Logger.t(TAG).d("downloadSilence : tag = " + tag + " url : " + url);
        FileDownloadCallBack fileDownloadCallBack = new FileDownloadCallBack(tag);

        try {
            OkHttpClientWrap.getInstance().downLoadApk(url, absFilePath, fileDownloadCallBack);
        } catch (Exception e) {
            fileDownloadCallBack.onFailure(e);
        }
    }

    /**
     * Removing a tag that is absent does nothing.
     */
    public void removeRequestCallback(String tag) {
        IRequestCallBack IRequestCallBack = mCallbackMap.get(tag);
        if (IRequestCallBack != null) {
            mCallbackMap.remove(tag);
        }
    }

    /**
     * 每次请求的标识
     */
    private static final AtomicLong sLastTag = new AtomicLong();

    private static String NET_TAG() {
        // The tag is the current time in milliseconds as a decimal string, raised past the
        // previous tag when needed so that every tag is distinct.
        long now = System.currentTimeMillis();
        long prev;
        long next;
        do {
            prev = sLastTag.get();
            // If now is 1000 and the last tag was 1000, next becomes 1001. If now is 1005, next is
            // 1005. The loop retries when another thread changed sLastTag between the read and
            // compareAndSet.
            next = Math.max(now, prev + 1);
        } while (!sLastTag.compareAndSet(prev, next));
        return String.valueOf(next);
    }

    /**
     * Adapter for text responses that converts the body to the type the caller's callback expects.
     */
    private class SilenceNetResponseCallback extends IRequestCallBack<String> {

        private String tag;

        public SilenceNetResponseCallback(String tag) {
            this.tag = tag;
        }

        @Override
        public void onStart() {
            if (mCallbackMap.get(tag) != null) {
                mCallbackMap.get(tag).onStart();
            }
        }

        @Override
        public void onSuccess(String str) {
            Logger.t(TAG).d(str.toString());
            IRequestCallBack IRequestCallBack = mCallbackMap.get(tag);
            // If the entry is already gone, the response is dropped and nothing is removed.
            if (IRequestCallBack == null) return;

            // A callback typed as String gets the raw body. Any other type is parsed by Gson into
            // the callback's mClassType. A null result, as Gson gives for an empty body, is
            // reported as a failure.
            if(IRequestCallBack.mClassType == String.class){
                IRequestCallBack.onSuccess(str);
            }
            else {
                Object parseObject = new Gson().fromJson(str, IRequestCallBack.mClassType);

                if (parseObject == null) {
                    IRequestCallBack.onFailure(new RuntimeException("SilenceNetResponseCallback : onSuccess : parseObject is null."));
                } else {
                    IRequestCallBack.onSuccess(parseObject);
                }
            }
            // Runs after both the success path and the parse-failure path, so each response is
            // delivered at most once.
            removeRequestCallback(tag);
        }

        @Override
        public void onFailure(Exception e) {
            // The entry is removed after the first failure, so a repeated failure for the same tag
            // finds nothing and is ignored.
            if (mCallbackMap.get(tag) != null) {
                mCallbackMap.get(tag).onFailure(e);
                removeRequestCallback(tag);
            }
        }
    }

    /**
     * Adapter for file downloads. Progress updates pass through without removing the entry, so
     * they may arrive any number of times before the result.
     */
    private class FileDownloadCallBack extends IRequestCallBack<File> {

        private String tag;

        public FileDownloadCallBack(String tag) {
            this.tag = tag;
        }

        @Override
        public void onStart() {
            if (mCallbackMap.get(tag) != null) {
                mCallbackMap.get(tag).onStart();
            }
        }

        @Override
        public void onProgressUpdate(int percent, long sum, boolean done) {
            IRequestCallBack IRequestCallBack = mCallbackMap.get(tag);
            if (IRequestCallBack != null) {
                IRequestCallBack.onProgressUpdate(percent, sum, done);
            }
        }

        @Override
        public void onSuccess(File file) {

            // A null file is turned into a failure through this adapter's own onFailure, which
            // also removes the map entry.
            if (file == null) {
                onFailure(new RuntimeException("onSuccess : file is null."));
                return;
            }

            IRequestCallBack IRequestCallBack = mCallbackMap.get(tag);
            if (IRequestCallBack == null)
                return;
            IRequestCallBack.onSuccess(file);
            removeRequestCallback(tag);
        }

        @Override
        public void onFailure(Exception e) {
            if (mCallbackMap.get(tag) != null) {
                mCallbackMap.get(tag).onFailure(e);
                removeRequestCallback(tag);
            }
        }
    }

}
