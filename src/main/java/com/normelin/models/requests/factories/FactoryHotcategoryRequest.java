/*
 * Sends the signed POST that asks for a factory's hot category data and leaves all parsing of the
 * reply to the caller's callback.
 */
package com.normelin.models.requests.factories;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

public class FactoryHotcategoryRequest {

    /**
     * 獲取主頁分類的信息
     */
    public static void reqeust(String factoryId, OkHttpClientManager.ResultCallback<String> callback) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/FactoryHotcategory";
        Map<String, String> params = new HashMap<String, String>();
        params.put("factory_id", factoryId);
        // target is always sent as "0"; callers cannot change it through this method.
        params.put("target", "0");
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateOriginalKey(params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }

}
