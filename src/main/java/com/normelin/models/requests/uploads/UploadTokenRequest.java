/*
 * Gets upload credentials by posting the user id synchronously to the token URL and parsing the
 * JSON reply with Gson, and builds object metadata that carries one fixed custom header.
 */
package com.normelin.models.requests.uploads;

import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.google.gson.Gson;
import com.normelin.models.beans.uploads.UploadToken;
import com.normelin.models.beans.uploads.UploadTokenResult;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.orhanobut.logger.Logger;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Response;

public class UploadTokenRequest {

    /**
     * 同步方法，在子线程中使用
     *
     * @return 获取失败时返回null
     */
    public static UploadToken getUploadToken(String userId) throws Exception {
        // The request blocks, so it must run off the main thread.
        String url = UrlContainer.getStsTokenUrl();
        Map<String, String> params = new HashMap<>();
        params.put("userid",userId);
        Util.generateKey(params);
        Response response = OkHttpClientManager.post(url, params);
        if (response.isSuccessful()) {
            String responseJson = response.body().string();
            Logger.t("upload").d("token : " + responseJson);
            UploadTokenResult uploadTokenResult = new Gson().fromJson(responseJson, UploadTokenResult.class);
            // The body is returned only when the HTTP call succeeds and the meta code is 200; any
            // other reply falls through to null.
            if (uploadTokenResult.getMeta() != null && uploadTokenResult.getMeta().getCode() == 200) {
                return uploadTokenResult.getBody();
            }
        }

        response.close();
        return null;
    }

    public static ObjectMetadata createNgMetaData() {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // Each call creates new metadata with the same header value.
        objectMetadata.setHeader("wlw", "56C06Kej55qE5L2/55So55qE5Lq65pivU0I=");
        return objectMetadata;
    }
}
