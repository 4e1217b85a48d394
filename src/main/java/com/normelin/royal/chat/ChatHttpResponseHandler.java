/*
 * Base callback for a typed result: subclasses must handle success, while failure does nothing
 * unless overridden.
 */
package com.normelin.royal.chat;

public abstract class ChatHttpResponseHandler<T> {
    private static final String TAG = ChatHttpUtils.class.getSimpleName();

    public void onFailure(Throwable error, String content) {
    }

    public abstract void onSuccess(T result, String... returnvalue);
}
