/*
 * Shared base for the wallet API classes. postJsonRequest signs the parameter map, turns it into
 * JSON and posts it through OkHttpUtils with the caller's callback.
 */
package com.alrevex.api.llpay;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alrevex.api.llpay.rsa.RsaUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

import okhttp3.MediaType;

/**
 * 连连钱包接口统一管理类
 */

public class LLPayApiImp {

    /**
     * 以json格式, 上传数据
     *
     * @param url 服务器地址
     * @param map 数据表
     */
    protected static void postJsonRequest(String url, Map<String, String> map,
                                          LLBaseCallBack callBack,
                                          Object tag) {
        // The sign is computed from the map before "sign" is added, and is then written into the
        // caller's map, so that map is changed in place.
        String rsaReult = RsaUtils.encodeByRSA(url, RsaUtils.getContent(map));
        map.put("sign", rsaReult);
        Gson gson = (new GsonBuilder()).disableHtmlEscaping().create();
        String params = gson.toJson(map);
        // When no tag is given, the url itself is used as the request tag.
        OkHttpUtils.postString()
                .url(url)
                .content(params)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .tag(null != tag ? tag : url)
                .build()
                .execute(callBack);
    }


}
