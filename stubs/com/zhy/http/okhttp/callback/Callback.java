// Stand-in for zhy okhttputils 2.6 (com.zhy.http.okhttp.callback.Callback): the callback shape of the 2.6 API,
// with the request id passed to every step.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    /** runs on the calling thread before the request is sent */
    public void onBefore(Request request, int id) {
    }

    /** runs on the main thread after onResponse or onError */
    public void onAfter(int id) {
    }

    /** upload/download progress, on the main thread */
    public void inProgress(float progress, long total, int id) {
    }

    public boolean validateReponse(Response response, int id) {
        return response.isSuccessful();
    }

    /** runs on a background thread and turns the response into the result */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);

    public static final Callback CALLBACK_DEFAULT = new Callback() {
        @Override
        public Object parseNetworkResponse(Response response, int id) throws Exception {
            return null;
        }

        @Override
        public void onError(Call call, Exception e, int id) {
        }

        @Override
        public void onResponse(Object response, int id) {
        }
    };
}
