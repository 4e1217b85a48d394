/*
 * Base callback for a request. onStart comes first, then onSuccess or onFailure, with optional
 * progress reports in between. The constructor records the type argument T in mClassType.
 */
package com.normelin.royal.apkupdate.interf;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 网络请求回调; mClassType 为泛型参数的类型, 用于把返回的 JSON 解析为该类型
 */
public abstract class IRequestCallBack<T> {

    public Type mClassType;

    public IRequestCallBack() {
        // For new IRequestCallBack<File>() {} the generic superclass is IRequestCallBack<File>, so
        // mClassType becomes File. A subclass whose direct superclass has no type argument falls
        // back to String.
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mClassType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        } else {
            mClassType = String.class;
        }
    }

    public void onStart() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailure(Exception e);

    public void onProgressUpdate(int percent, long sum, boolean done) {
    }
}
