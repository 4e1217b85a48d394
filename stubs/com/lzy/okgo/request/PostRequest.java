// Stand-in for OkGo 3 (com.lzy.okgo.request.PostRequest): a form POST of the params.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.util.Map;

import okhttp3.FormBody;

public class PostRequest<T> extends Request<T, PostRequest<T>> {

    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        FormBody.Builder fb = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                fb.add(e.getKey(), e.getValue());
            }
        }
        return newBuilder(url).post(fb.build()).build();
    }
}
