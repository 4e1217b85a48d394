// Stand-in for OkGo 3 (com.lzy.okgo.callback.AbsCallback): convertResponse runs on a background thread, the other
// steps on the main thread (onStart on the calling one).
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable t = response.getException();
        if (t != null) {
            t.printStackTrace();
        }
    }

    public void onFinish() {
    }
}
