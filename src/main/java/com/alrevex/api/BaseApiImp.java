/*
 * Wraps OkHttpUtils GET, POST and file-upload calls for the API classes, running a ParamHelper
 * signing step on each parameter map before it is sent. The postResquest, postRequestWithTimeOut
 * and getResquest variants share one rule. When ConsumerApplication holds no appkey, they first
 * request one through ApiManager.getAppKey, store it, and only then sign and send the original
 * request. Any failure of that fetch goes to the caller's callback. The php and file variants skip
 * that check and sign at once. Where a tag is missing, most variants tag the request with its url.
 */
package com.alrevex.api;

import com.solveren.core.base.ConsumerApplication;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.response.GetAppKeyResponse;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.BeanCallBack;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.util.Map;

/**
 * ApiImp基类
 */
public class BaseApiImp {

    /**
     * POST请求
     *
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void postResquest(final String url,
                                       final Map<String, String> paramMap,
                                       final BaseMetaCallBack callback) {
        // The url doubles as the tag.
        postResquest(url, paramMap, callback, url);
    }

    /**
     * POST请求
     *
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void postResquest(final String url,
                                       final Map<String, String> paramMap,
                                       final BaseMetaCallBack callback, final Object tag) {
        // With no stored appkey, the real request is deferred into the callback of an appkey fetch
        // tagged "getAppkey". Calls made before that reply arrives each see the empty key and
        // start their own fetch.
        if (StringUtil.isEmpty(ConsumerApplication.getAppkey())) {

            ApiManager.getAppKey(
                    DeviceUtils.getIMEI(OldBaseApplication.getInstance()),
                    new BaseMetaCallBack<GetAppKeyResponse>() {

                        @Override
                        public void onError(int errorCode, String errorMessage,
                                            int position) {
                            // The fetch's error code and message go straight to the caller's
                            // callback, and the original request is never sent.
                            callback.onError(errorCode, errorMessage, position);
                        }

                        @Override
                        public void onSuccess(GetAppKeyResponse response,
                                              int position) {
                            // The key is stored before signing, so every later call finds it and
                            // takes the else branch directly.
                            if (response.body != null
                                    && !StringUtil.isEmpty(response.body.appkey)) {
                                ConsumerApplication
                                        .setAppkey(response.body.appkey);
                                ParamHelper.generatePostKey(url,
                                        paramMap);
                                OkHttpUtils.post().url(url).params(paramMap)
                                        .tag(tag == null ? url : tag).build()
                                        .execute(callback);
                            } else {
                                // A reply with no body or an empty appkey ends in
                                // CODE_APPKEY_EMPTY_ERROR, and nothing is stored.
                                callback.onError(ResponseReturnCode.CODE_APPKEY_EMPTY_ERROR, "appkey获取失败，请重试！", position);
                            }

                        }
                    }, "getAppkey");
        } else {
            // When the key is already present, the map is signed with generatePostKey against the
            // url and posted at once. A null tag falls back to the url.
            ParamHelper.generatePostKey(url, paramMap);
            OkHttpUtils.post().url(url).params(paramMap).tag(tag != null ? tag : url).build()
                    .execute(callback);
        }
    }

    /**
     * POST请求  附带超时 毫秒
     *
     * @param timeOut
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void postRequestWithTimeOut(final long timeOut, final String url,
                                                 final Map<String, String> paramMap,
                                                 final BaseMetaCallBack callback, final Object tag) {
        // Same flow as postResquest, with timeOut in milliseconds applied to the connect, read and
        // write phases alike. For example, 5000 allows each phase five seconds. The appkey fetch
        // itself runs with the default timeouts.
        if (StringUtil.isEmpty(ConsumerApplication.getAppkey())) {

            ApiManager.getAppKey(
                    DeviceUtils.getIMEI(OldBaseApplication.getInstance()),
                    new BaseMetaCallBack<GetAppKeyResponse>() {

                        @Override
                        public void onError(int errorCode, String errorMessage,
                                            int position) {
                            callback.onError(errorCode, errorMessage, position);
                        }

                        @Override
                        public void onSuccess(GetAppKeyResponse response,
                                              int position) {
                            if (response.body != null
                                    && !StringUtil.isEmpty(response.body.appkey)) {
                                ConsumerApplication
                                        .setAppkey(response.body.appkey);
                                ParamHelper.generatePostKey(url,
                                        paramMap);
                                OkHttpUtils.post().url(url).params(paramMap)
                                        .tag(tag == null ? url : tag).build()
                                        .connTimeOut(timeOut)
                                        .readTimeOut(timeOut)
                                        .writeTimeOut(timeOut)
                                        .execute(callback);
                            } else {
                                callback.onError(ResponseReturnCode.CODE_APPKEY_EMPTY_ERROR, "appkey获取失败，请重试！", position);
                            }

                        }
                    }, "getAppkey");
        } else {
            ParamHelper.generatePostKey(url, paramMap);
            OkHttpUtils.post().url(url).params(paramMap)
                    .tag(tag != null ? tag : url).build()
                    .connTimeOut(timeOut)
                    .readTimeOut(timeOut)
                    .writeTimeOut(timeOut)
                    .execute(callback);
        }
    }

    /**
     * get请求
     *
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void getResquest(final String url,
                                      final Map<String, String> paramMap,
                                      final BaseMetaCallBack callback) {
        // Passes a null tag, which the four-argument version replaces with the url. The result
        // matches the three-argument POST overload.
        getResquest(url, paramMap, callback, null);
    }

    /**
     * get请求
     *
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void getResquest(final String url,
                                      final Map<String, String> paramMap,
                                      final BaseMetaCallBack callback, final Object tag) {
        // Same appkey flow as postResquest, but the map is signed with generateGetKey and sent as
        // query parameters of a GET.
        if (StringUtil.isEmpty(ConsumerApplication.getAppkey())) {

            ApiManager.getAppKey(
                    DeviceUtils.getIMEI(OldBaseApplication.getInstance()),
                    new BaseMetaCallBack<GetAppKeyResponse>() {

                        @Override
                        public void onError(int errorCode, String errorMessage,
                                            int position) {
                            callback.onError(errorCode, errorMessage, position);
                        }

                        @Override
                        public void onSuccess(GetAppKeyResponse response,
                                              int position) {
                            if (response.body != null
                                    && !StringUtil.isEmpty(response.body.appkey)) {
                                ConsumerApplication
                                        .setAppkey(response.body.appkey);
                                ParamHelper.generateGetKey(url,
                                        paramMap);
                                OkHttpUtils.get().url(url).params(paramMap)
                                        .tag(tag == null ? url : tag).build()
                                        .execute(callback);
                            } else {
                                callback.onError(ResponseReturnCode.CODE_APPKEY_EMPTY_ERROR, "appkey获取失败，请重试！", position);
                            }

                        }
                    }, "getAppkey");
        } else {
            ParamHelper.generateGetKey(url, paramMap);
            OkHttpUtils.get().url(url).params(paramMap)
                    .tag(tag != null ? tag : url).build()
                    .execute(callback);
        }
    }

    /**
     * php post
     *
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void phpPostResquest(final String url,
                                          final Map<String, String> paramMap,
                                          final Callback callback) {
        // Signs with ParamHelper.generateKey, which takes no url. The request is sent without an
        // appkey check and without a tag.
        ParamHelper.generateKey(paramMap);
        OkHttpUtils.post().url(url).params(paramMap).build()
                .execute(callback);
    }


    /**
     * php post
     *
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void phpPostResquest(final String url,
                                          final Map<String, String> paramMap,
                                          final Callback callback, final Object tag) {
        // The tag is passed as given, with no url fallback.
        ParamHelper.generateKey(paramMap);
        OkHttpUtils.post().url(url).params(paramMap).tag(tag).build()
                .execute(callback);
    }


    /**
     * php get
     *
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void phpGetResquest(final String url,
                                         final Map<String, String> paramMap,
                                         final Callback callback) {
        // GET counterpart of phpPostResquest: the same generateKey signing, no appkey check and no
        // tag.
        ParamHelper.generateKey(paramMap);
        OkHttpUtils.get().url(url).params(paramMap).build()
                .execute(callback);
    }

    /**
     * php get
     *
     * @param url
     * @param paramMap
     * @param callback
     */
    protected static void phpGetResquest(final String url,
                                         final Map<String, String> paramMap,
                                         final Callback callback, final Object tag) {
        // The tag is used as given, with no url fallback.
        ParamHelper.generateKey(paramMap);
        OkHttpUtils.get().url(url).params(paramMap).tag(tag).build()
                .execute(callback);
    }


    /**
     * 带文件post请求
     *
     * @param file
     * @param urlResource
     * @param paramMap
     * @param callback
     */
    protected static void filePostResquest(final File file, final String urlResource,
                                           final Map<String, String> paramMap,
                                           final Callback callback) {
        // The file goes under a form field named after the file, with the same value as its
        // filename. The map is signed with generatePostKey, but no appkey check runs. file must
        // not be null because getName() is called on it.
        ParamHelper.generatePostKey(urlResource, paramMap);
        OkHttpUtils.post().addFile(file.getName(), file.getName(), file).url(urlResource).params(paramMap).build()
                .execute(callback);
    }

    /**
     * 带文件post请求
     *
     * @param file
     * @param urlResource
     * @param paramMap
     * @param callback
     */
    protected static void filePostResquest(final File file, final String urlResource,
                                           final Map<String, String> paramMap,
                                           final Callback callback, final Object tag) {
        // Same upload as the three-argument version, with the tag falling back to urlResource when
        // null.
        ParamHelper.generatePostKey(urlResource, paramMap);
        OkHttpUtils.post().addFile(file.getName(), file.getName(), file).url(urlResource).params(paramMap).tag(tag != null ? tag : urlResource).build()
                .execute(callback);
    }

    /**
     * * POST请求
     *
     * @param url
     * @param paramMap
     * @param callback
     * @param tag      请求标识
     */
    protected static void postResquest(final String url,
                                       final Map<String, String> paramMap,
                                       final BeanCallBack callback, final Object tag) {

        // Overload for BeanCallBack callers such as CommonApiImpl.checkVersionUpdate. The appkey
        // flow matches the BaseMetaCallBack version. Errors arrive through the three-argument
        // onError with a null Call and an Exception carrying only the message, so the error code
        // is dropped.
        if (StringUtil.isEmpty(ConsumerApplication.getAppkey())) {

            ApiManager.getAppKey(
                    DeviceUtils.getIMEI(OldBaseApplication.getInstance()),
                    new BaseMetaCallBack<GetAppKeyResponse>() {

                        @Override
                        public void onError(int errorCode, String errorMessage,
                                            int position) {
                            callback.onError(null, new Exception(errorMessage), position);
                        }

                        @Override
                        public void onSuccess(GetAppKeyResponse response,
                                              int position) {
                            if (response.body != null
                                    && !StringUtil.isEmpty(response.body.appkey)) {
                                ConsumerApplication
                                        .setAppkey(response.body.appkey);
                                ParamHelper.generatePostKey(url,
                                        paramMap);
                                OkHttpUtils.post().url(url).params(paramMap)
                                        .tag(tag == null ? url : tag).build()
                                        .execute(callback);
                            } else {
                                // An empty or missing appkey is reported as an Exception with this
                                // message, and nothing is stored.
                                callback.onError(null, new Exception("appkey获取失败，请重试！"), position);
                            }

                        }
                    }, "getAppkey");
        } else {
            ParamHelper.generatePostKey(url, paramMap);
            OkHttpUtils.post().url(url).params(paramMap).tag(tag != null ? tag : url).build()
                    .execute(callback);
        }
    }


}
