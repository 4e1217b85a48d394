// Stand-in for zhy okhttputils 2.6 (com.zhy.http.okhttp.builder.GetBuilder): a GET with the params in the query.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.HttpUrl;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    @Override
    public RequestCall build() {
        if (params != null && !params.isEmpty()) {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed != null) {
                HttpUrl.Builder ub = parsed.newBuilder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    ub.addQueryParameter(e.getKey(), e.getValue());
                }
                url = ub.build().toString();
            }
        }
        return new RequestCall(newRequestBuilder().get().build(), id);
    }
}
