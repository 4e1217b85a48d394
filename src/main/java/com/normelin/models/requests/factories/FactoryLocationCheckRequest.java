/*
 * Asks the server to check a factory's latitude and longitude and reduces the reply to the
 * two-method Callback below. A meta code of 200 calls onSuccess. Anything else calls onError with
 * a displayable message: the server's desc for a non-200 code, or a fixed message for a network
 * failure, a missing meta or a parse error.
 */
package com.normelin.models.requests.factories;

import com.google.gson.Gson;
import com.normelin.models.beans.CommonRequestResult;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

// v2/index.php/Factory/Index/latitudeAndLongitudeCheck
public class FactoryLocationCheckRequest {

    /**
     * For each reply, when a callback was given, exactly one of these two methods is called.
     */
    public interface Callback {
        void onError(String displayMsg);

        void onSuccess();
    }

    public static void request(String factoryId, String latitude, String longitude, final Callback callback) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/latitudeAndLongitudeCheck";
        Map<String, String> params = new HashMap<String, String>();
        params.put("factory_id", factoryId);
        params.put("latitude", latitude);
        params.put("longitude", longitude);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateOriginalKey(params);
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                // A null callback is allowed: the request is still sent, but both its failure and
                // its reply are dropped unread.
                if (callback != null) {
                    callback.onError("网络错误");
                }
            }

            @Override
            public void onResponse(String response) {
                if (callback != null) {
                    try {
                        // Gson returns null for an empty response, so getMeta then throws and
                        // lands in the catch below.
                        CommonRequestResult result = new Gson().fromJson(response, CommonRequestResult.class);
                        if (result.getMeta() != null) {
                            if (result.getMeta().getCode() == 200) {
                                callback.onSuccess();
                            } else {
                                // For non-200 codes the server's own desc is shown unchanged.
                                callback.onError(result.getMeta().getDesc());
                            }
                        } else {
                            callback.onError("数据错误");
                        }
                    } catch (Exception e) {
                        callback.onError("数据解析错误");
                    }
                }
            }
        }, params);
    }
}
