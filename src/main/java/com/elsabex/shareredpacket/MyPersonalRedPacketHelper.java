/*
 * Builds the form for a paged red-packet search for one user and posts it asynchronously to the
 * red-packet server's search_redpacket.do endpoint; the reply reaches the caller only through the
 * callback.
 */
package com.elsabex.shareredpacket;

import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

public class MyPersonalRedPacketHelper {

    /**
     * Numeric arguments are sent as decimal strings; for example, page 2 of size 20 sends pageNo
     * "2" and pageSize "20".
     */
    public static void getPersonalRedPacket(String id, int time, String type, int currentPageNumber, int pageSize, OkHttpClientManager.ResultCallback<String> callback) {
        HashMap<String, String> params = new HashMapNotNull();
        params.put("userid", id);
        params.put("time", String.valueOf(time));
        params.put("type", type);
        params.put("pageNo", String.valueOf(currentPageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        OkHttpClientManager.postAsyn(UrlContainer.getBaseHost().getRedPageServerUrl() + "search_redpacket.do", callback, params);
    }
}
