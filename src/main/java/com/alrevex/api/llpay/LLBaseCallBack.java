/*
 * Adapts an OkHttpUtils Callback for the wallet endpoints. It parses each reply body with Gson
 * into the subclass's response type, then routes it either to onSuccess or to the string-coded
 * onError. Network, parse and business failures all reach that same onError, with "100" for
 * network errors and "101" for data errors.
 */
package com.alrevex.api.llpay;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.alrevex.bean.llpay.LLBaseResponse;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 连连提供的相关接口的自定义回调
 *
 * @param <T>
 */

public abstract class LLBaseCallBack<T extends LLBaseResponse> extends Callback<T> {

    public static final String CODE_NET_ERROR = LLPayResponseRetureCode.CODE_NET_ERROR;
    public static final String CODE_DATA_ERROR = LLPayResponseRetureCode.CODE_DATA_ERROR;


    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // Reads T from the direct superclass, so getClass() must extend LLBaseCallBack<Concrete>
        // directly, as an anonymous new LLBaseCallBack<Foo>(){} does. A deeper subclass or a raw
        // one makes this cast or the parse fail.
        Type type = ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments()[0];
        String json = response.body().string();
        return new Gson().fromJson(json, type);
    }

    @Override
    public void onResponse(T response, int id) {
        if (response != null && response.isSuccess()) {
            onSuccess(response, id);
        } else {
            if (response != null && response.getCode() != null) {
                onError(response.getCode(), response.getMessage(), id);
            } else {
                // A null response, or one that has no code, is reported as a network error.
                onError(CODE_NET_ERROR, response != null ? response.getMessage() : null, id);
            }
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // JSON 解析异常归为数据错误，其余未取消的请求归为网络错误
        if (e instanceof JsonParseException
                || e instanceof JsonSyntaxException
                || e instanceof JsonIOException) {
            onError(CODE_DATA_ERROR, "JSON解析异常", id);
        } else if (!call.isCanceled()) {
            onError(CODE_NET_ERROR, "网络异常", id);
        }
    }

    public abstract void onSuccess(T response, int id);

    public abstract void onError(String code, String msg, int id);
}
