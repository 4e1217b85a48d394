/*
 * Wraps one lazily created OkHttpClient behind static helpers. These cover synchronous GET and
 * form POST, asynchronous GET and POST (from a map, Param pairs or a JSON string), cancelling by
 * tag, and file download. Asynchronous requests go through deliverResult. It reads the body on
 * OkHttp's worker thread and turns it into a String or a Gson-parsed object, depending on the
 * callback's type argument. It then posts onResponse or onError to the main thread through
 * mDelivery. Downloads stream the body into a file named after the URL's last path segment, and
 * post progress and the final path the same way.
 */
package com.normelin.royal.okhttpengine;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 封装：表单/JSON POST、GET、文件下载，结果在主线程回调。
 */
public class OkHttpClientManager {

    /**
     * The content type sent with the JSON-string POST overload.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Created on first use by getInstance; every static helper reaches the shared client through
     * it.
     */
    private static OkHttpClientManager mInstance;
    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;
    private final Gson mGson;

    /**
     * Connect, read and write each time out after 30 seconds.
     */
    private OkHttpClientManager() {
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        // A Handler on the main looper, so every result, error and progress callback runs on the
        // UI thread whichever thread started the request.
        mDelivery = new Handler(Looper.getMainLooper());
        mGson = new Gson();
    }

    /**
     * synchronized so that two threads calling for the first time cannot build two clients.
     */
    public static synchronized OkHttpClientManager getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpClientManager();
        }
        return mInstance;
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /************************** 同步 **************************/

    /** 同步 GET，返回响应体字符串 */
    public static String getAsString(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        Response response = getInstance().mOkHttpClient.newCall(request).execute();
        try {
            // The body is read fully into a string, and the response is closed in finally even if
            // reading fails. A non-2xx status is not treated as an error: the error page's text is
            // returned like any other body.
            return response.body() == null ? "" : response.body().string();
        } finally {
            response.close();
        }
    }

    /** 同步表单 POST */
    public static Response post(String url, Map<String, String> params) throws IOException {
        Request request = new Request.Builder().url(url).post(buildFormBody(params)).build();
        // The caller owns the returned Response and must close it; the status code is not checked
        // here.
        return getInstance().mOkHttpClient.newCall(request).execute();
    }

    /************************** 异步 GET **************************/

    public static void getAsyn(String url, ResultCallback<?> callback) {
        Request request = new Request.Builder().url(url).build();
        getInstance().deliverResult(callback, request);
    }

    public static void getAsyn(String url) {
        // With no callback the request is still sent, and its body is read and then discarded.
        getAsyn(url, null);
    }

    /************************** 异步 POST **************************/

    public static void postAsyn(String url, ResultCallback<?> callback) {
        // An empty Param array gives an empty form body, but the request is still a POST.
        postAsyn(url, callback, new Param[0]);
    }

    public static void postAsyn(String url, ResultCallback<?> callback, Map<String, ?> params) {
        postAsyn(url, callback, params, null);
    }

    public static void postAsyn(String url, ResultCallback<?> callback, Map<String, ?> params, Object tag) {
        // Only this overload can attach a tag, which is what cancel(tag) matches against.
        Request.Builder builder = new Request.Builder().url(url).post(buildFormBody(params));
        if (tag != null) {
            builder.tag(tag);
        }
        getInstance().deliverResult(callback, builder.build());
    }

    public static void postAsyn(String url, ResultCallback<?> callback, Param... params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Param param : params) {
                // A null Param or null key is skipped, and a null value is sent as an empty
                // string; for example, Param("a", null) is sent as a=.
                if (param != null && param.key != null) {
                    builder.add(param.key, param.value == null ? "" : param.value);
                }
            }
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        getInstance().deliverResult(callback, request);
    }

    /** 以 JSON 字符串为请求体 POST */
    public static void postAsyn(String url, ResultCallback<?> callback, String json) {
        // A null JSON string is sent as an empty body that still carries the JSON content type.
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        Request request = new Request.Builder().url(url).post(body).build();
        getInstance().deliverResult(callback, request);
    }

    /** 取消 tag 对应的请求 */
    public static void cancel(Object tag) {
        if (tag == null) {
            return;
        }
        OkHttpClient client = getInstance().mOkHttpClient;
        // Both queued and running calls are searched and compared with equals. A matched call is
        // cancelled, and deliverResult's onFailure stays silent for cancelled calls, so the
        // callback hears nothing.
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /************************** 下载 **************************/

    /** 下载到 destFileDir，成功回调保存后的文件路径 */
    public static void downloadAsyn(final String url, final String destFileDir, final ResultCallback<String> callback) {
        final Request request = new Request.Builder().url(url).build();
        // This overload reuses the ResultCallback path: a failure goes to onError, and success
        // delivers the absolute path of the saved file.
        getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getInstance().sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // No progress callback is passed here, so saveFile reports no progress.
                    File file = getInstance().saveFile(response, destFileDir, url, null);
                    getInstance().sendSuccessCallback(file.getAbsolutePath(), callback);
                } catch (Exception e) {
                    getInstance().sendFailedCallback(request, e, callback);
                }
            }
        });
    }

    public static void downloadAsyn(final String url, final String destFileDir, final FileDownLoadCallBack callback) {
        final Request request = new Request.Builder().url(url).build();
        // The main-thread Handler is captured once, and every post for this download goes through
        // it.
        final Handler delivery = getInstance().mDelivery;
        getInstance().mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // Progress runnables are posted to the same Handler while the file is written,
                    // and onSuccess is posted only after saveFile returns. So on the main thread
                    // all progress updates run before success.
                    final File file = getInstance().saveFile(response, destFileDir, url, callback);
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(file.getAbsolutePath());
                            }
                        }
                    });
                } catch (final Exception e) {
                    delivery.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(e);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * A response that is not successful, or has no body, is closed and turned into an IOException;
     * the callers then report it as a failure. The target directory is created if it is missing,
     * and an existing file with the same name is overwritten.
     */
    private File saveFile(Response response, String destFileDir, String url, final FileDownLoadCallBack callback) throws IOException {
        if (!response.isSuccessful() || response.body() == null) {
            response.close();
            throw new IOException("download failed, code " + response.code());
        }
        File dir = new File(destFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, getFileName(url));
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // contentLength is -1 when the server does not send a length. In that case the total >
            // 0 test fails and no progress is reported.
            long total = response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            long sum = 0;
            int lastProgress = -1;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (callback != null && total > 0) {
                    // The percentage is worked out in long arithmetic before the cast; for
                    // example, 51200 of 204800 bytes gives 25. A post happens only when the whole
                    // percentage changes, so a large file sends about one update per percent
                    // rather than one per 2048-byte chunk.
                    final int progress = (int) (sum * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        mDelivery.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(progress);
                            }
                        });
                    }
                }
            }
            // Both streams and the response are closed in finally, on success and on failure
            // alike, and errors from close are ignored.
            fos.flush();
            return file;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            response.close();
        }
    }

    /**
     * Drops any query string, then keeps the text after the last slash; for example,
     * /files/app.apk?v=2 becomes app.apk, and text with no slash is returned whole.
     */
    private static String getFileName(String path) {
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        int separatorIndex = name.lastIndexOf('/');
        return separatorIndex < 0 ? name : name.substring(separatorIndex + 1);
    }

    /************************** 内部 **************************/

    private static RequestBody buildFormBody(Map<String, ?> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                Object value = entry.getValue();
                builder.add(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
        }
        return builder.build();
    }

    /**
     * Sends the request asynchronously and passes the result to the callback on the main thread.
     */
    private void deliverResult(final ResultCallback<?> callback, final Request request) {
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call ends silently, so no onError is posted for it.
                if (call.isCanceled()) {
                    return;
                }
                sendFailedCallback(request, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The body is read before the callback check, so the response is consumed even
                    // when nobody listens.
                    final String string = response.body() == null ? "" : response.body().string();
                    if (callback == null) {
                        return;
                    }
                    // A non-2xx status becomes onError carrying the status code, and the body text
                    // is dropped.
                    if (!response.isSuccessful()) {
                        sendFailedCallback(request, new IOException("request failed, code " + response.code()), callback);
                        return;
                    }
                    // An identity comparison is enough, because getSuperclassTypeParameter hands
                    // back String.class itself. Any other type is parsed by Gson, and a parse
                    // exception goes to onError through the catch below.
                    if (callback.mType == String.class) {
                        sendSuccessCallback(string, callback);
                    } else {
                        Object o = mGson.fromJson(string, callback.mType);
                        sendSuccessCallback(o, callback);
                    }
                } catch (Exception e) {
                    sendFailedCallback(request, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Posts to the main thread, and checks the callback for null there.
     */
    private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(request, e);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void sendSuccessCallback(final Object object, final ResultCallback<?> callback) {
        mDelivery.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    ((ResultCallback<Object>) callback).onResponse(object);
                }
            }
        });
    }

    /************************** 回调、参数 **************************/

    public static abstract class ResultCallback<T> {
        /**
         * The resolved T of the concrete subclass; deliverResult reads it in the same package.
         */
        Type mType;

        public ResultCallback() {
            // Worked out once from the concrete subclass, so a callback must be an anonymous or
            // named subclass with a real type argument. For example, new
            // ResultCallback<StarSearchBean>(){...} resolves to StarSearchBean.
            mType = getSuperclassTypeParameter(getClass());
        }

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            // If the direct superclass is not parameterized, as with a raw subclass or a subclass
            // of a non-generic subclass, String is assumed and the raw body is delivered.
            if (superclass instanceof Class) {
                return String.class;
            }
            ParameterizedType parameterized = (ParameterizedType) superclass;
            // The first type argument is canonicalized, so types such as List<Data> come out in a
            // form Gson can parse into.
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }

        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }

    /** 文件下载回调（主线程） */
    public static abstract class FileDownLoadCallBack {
        /**
         * Receives a whole percentage on the main thread, and only when the response states its
         * content length.
         */
        public abstract void onProgress(int progress);

        public abstract void onSuccess(String filePath);

        public abstract void onFailure(Exception e);
    }

    /**
     * A key/value pair for the Param form-POST overload. A null key is skipped there, and a null
     * value is sent as empty.
     */
    public static class Param {
        String key;
        String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
