/*
 * Sends signed GET and POST requests through OkGo, and makes sure an appkey is present first. When
 * ConsumerApplication holds no appkey, a request first calls ApiManager.getAppKey, stores the
 * returned key, and only then signs and sends. Otherwise it signs and sends at once. ParamHelper
 * adds the common fields and the sign into the same paramMap that OkGo then sends, so that map
 * must be mutable and is changed for the caller. A failed key fetch reaches the caller's callback
 * through onError, and the request is not sent.
 */
package com.solveren.api.base;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.solveren.api.ApiManager;
import com.solveren.bean.BaseResponse;
import com.solveren.bean.BaseResponseCode;
import com.solveren.bean.register.GetAppKeyResponse;
import com.solveren.core.base.ConsumerApplication;
import com.solveren.utils.PhoneUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Api基类，其他Api请继承此类
 */
public class BaseApiImp {
    protected static <T extends BaseResponse> void postResquest(final String url, final BaseCallback<T> callback) {
        // A new HashMap gives ParamHelper a mutable map to fill, and the url serves as the tag.
        BaseApiImp.postResquest(url, new HashMap<String, String>(), callback, url);
    }

    protected static <T extends BaseResponse> void postResquest(final String url, Map<String, String> paramMap, final BaseCallback<T> callback) {
        BaseApiImp.postResquest(url, paramMap, callback, url);
    }

    protected static <T extends BaseResponse> void postResquest(final String url, final Map<String, String> paramMap, final BaseCallback<T> callback, final Object tag) {
        // A null or empty appkey starts a key fetch. The request waits inside the fetch callback
        // because signing reads the appkey from ConsumerApplication.
        if (TextUtils.isEmpty(ConsumerApplication.getAppkey())) {
            ApiManager.getAppKey(PhoneUtils.getIMEI(), new BaseCallback<GetAppKeyResponse>() {

                @Override
                public void onSuccess(GetAppKeyResponse getAppKeyResponse) {
                    if (getAppKeyResponse != null
                            && getAppKeyResponse.body != null
                            && !TextUtils.isEmpty(getAppKeyResponse.body.appkey)) {
                        // The key must be stored before signing, because generatePostKey reads it
                        // from ConsumerApplication. Later requests then take the direct branch
                        // below.
                        ConsumerApplication.setAppkey(getAppKeyResponse.body.appkey);
                        ParamHelper.generatePostKey(url, paramMap);
                        // A null tag falls back to the url. Requests that share a tag can be
                        // cancelled together through OkGo.
                        OkGo.<T>post(url)
                                .tag(tag == null ? url : tag)
                                .params(paramMap)
                                .execute(callback);
                    } else {
                        // A response with no body or an empty appkey is reported as
                        // CODE_APPKEY_EMPTY_ERROR, and no request is sent.
                        callback.onError(BaseResponseCode.CODE_APPKEY_EMPTY_ERROR, "appkey获取失败，请重试！");
                    }
                }

                @Override
                public void onError(int resultCode, String resultMsg) {
                    // A failure of the key fetch itself is passed on with its own code and
                    // message.
                    callback.onError(resultCode, resultMsg);
                }
            });
        } else {
            // Signing runs right before sending, so every call gets a fresh timestamp and nonce.
            ParamHelper.generatePostKey(url, paramMap);
            OkGo.<T>post(url)
                    .tag(tag == null ? url : tag)
                    .params(paramMap)
                    .execute(callback);
        }
    }

    protected static <T extends BaseResponse> void getResquest(final String url, final BaseCallback<T> callback) {
        BaseApiImp.getResquest(url, new HashMap<String, String>(), callback);
    }

    protected static <T extends BaseResponse> void getResquest(final String url, final Map<String, String> paramMap, final BaseCallback<T> callback) {
        // The null tag becomes the url in the final overload, so GET requests are tagged the same
        // way as POST ones.
        BaseApiImp.getResquest(url, paramMap, callback, null);
    }

    protected static <T extends BaseResponse> void getResquest(final String url, final Map<String, String> paramMap, final BaseCallback<T> callback, final Object tag) {
        // This follows the same deferred flow as the POST version, but the request is signed with
        // method GET.
        if (TextUtils.isEmpty(ConsumerApplication.getAppkey())) {
            ApiManager.getAppKey(PhoneUtils.getIMEI(), new BaseCallback<GetAppKeyResponse>() {

                @Override
                public void onSuccess(GetAppKeyResponse getAppKeyResponse) {
                    if (getAppKeyResponse != null
                            && getAppKeyResponse.body != null
                            && !TextUtils.isEmpty(getAppKeyResponse.body.appkey)) {
                        // The key is stored first so that generateGetKey signs with it.
                        ConsumerApplication.setAppkey(getAppKeyResponse.body.appkey);
                        ParamHelper.generateGetKey(url, paramMap);
                        OkGo.<T>get(url)
                                .tag(tag == null ? url : tag)
                                .params(paramMap)
                                .execute(callback);
                    } else {
                        callback.onError(BaseResponseCode.CODE_APPKEY_EMPTY_ERROR, "appkey获取失败，请重试！");
                    }
                }

                @Override
                public void onError(int resultCode, String resultMsg) {
                    callback.onError(resultCode, resultMsg);
                }
            });
        } else {
            // The full url is used as the signed path, the same as for POST.
            ParamHelper.generateGetKey(url, paramMap);
            OkGo.<T>get(url)
                    .tag(tag == null ? url : tag)
                    .params(paramMap)
                    .execute(callback);
        }
    }
}
