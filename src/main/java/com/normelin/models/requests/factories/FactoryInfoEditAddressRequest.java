/*
 * Posts a new address for one factory to the edit endpoint, adds ver and dvt, and calls
 * Util.generateOriginalKey on the full map before sending; the raw reply goes straight to the
 * caller's callback.
 */
package com.normelin.models.requests.factories;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

public class FactoryInfoEditAddressRequest {

    public static void request(String factoryId, String address, OkHttpClientManager.ResultCallback<String> callback) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/edit";
        Map<String, String> params = new HashMap<String, String>();
        params.put("factory_id", factoryId);
        params.put("address", address);
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        Util.generateOriginalKey(params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }

}
