/*
 * Turns an HTTP response body into the callback's result: the body text is read once, with a
 * missing body read as empty. The type argument on the concrete subclass then decides the result:
 * the text itself when that type is String or none is found, otherwise the text parsed with Gson.
 */
package com.zhy.http.okhttp.callback;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 把响应体按泛型类型用 Gson 解析；泛型为 String 时直接返回原文
 */
public abstract class BeanCallBack<T> extends Callback<T> {

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String string = response.body() == null ? "" : response.body().string();
        Type type = getBeanType();
        if (type == null || type == String.class) {
            return (T) string;
        }
        return new Gson().fromJson(string, type);
    }

    /**
     * Only the direct superclass is read, so new BeanCallBack<Foo>() {} yields Foo, while a
     * subclass of a non-generic subclass yields null and gets the raw text.
     */
    private Type getBeanType() {
        Type genType = getClass().getGenericSuperclass();
        if (genType instanceof ParameterizedType) {
            return ((ParameterizedType) genType).getActualTypeArguments()[0];
        }
        return null;
    }
}
