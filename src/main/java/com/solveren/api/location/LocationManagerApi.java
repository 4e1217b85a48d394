/*
 * Sends region and location requests straight through OkGo as POSTs, bypassing the base class
 * helpers, and hands the raw response text to an AbsCallback<String>. Each request is tagged with
 * its own URL, so all requests to one endpoint share a single OkGo tag.
 */
package com.solveren.api.location;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.solveren.api.base.BaseApiImp;
import com.solveren.core.host.UrlContainer;
import com.solveren.utils.AppUtils;
import com.solveren.utils.StringUtils;
import com.alrevex.api.ParamHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：省市区地址相关接口字段
 */
public class LocationManagerApi extends BaseApiImp {

    /**
     * 读取省市区配置文件的接口
     */
    public static void loadCityInfo(String update_time, AbsCallback<String> callback) {
        String url = UrlContainer.getChinaCityUrl();
        HashMap<String, String> params = new HashMap();
        params.put("action", "china");
        params.put("update_time", update_time);
        // ver carries the installed app's version code as decimal text, while dvt is a fixed
        // value.
        params.put("ver", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("dvt", "2");
        OkGo.<String>post(url).tag(url).params(params).execute(callback);
    }

    /**
     * 根据区域名称换取对应的省市区id
     */
    public static void loadProvinceCityAreaId(String area, AbsCallback<String> callback) {

        String url = UrlContainer.getProvinceCityAreaIdUrl();
        HashMap<String, String> params = new HashMap();
        // The area name is sent together with both a ver field and a separate fixed version field;
        // only area changes between calls.
        params.put("action", "fuzzy_query_area");
        params.put("area", area);
        params.put("ver", String.valueOf(AppUtils.getAppVersionCode()));
        params.put("dvt", "2");
        params.put("version", "2");
        OkGo.<String>post(url).tag(url).params(params).execute(callback);

    }

    /**
     * 上传定位信息到服务器
     */
    public static void uploadLocationInfo(String userId, String longitude, String latitude, String provid, String cityid, String areaid
            , AbsCallback<String> callback) {
        String url = UrlContainer.getUploadLocationInfoUrl();
        Map params = new HashMap();
        // String.valueOf returns a String argument unchanged, except that null becomes the text
        // "null", so both coordinates are always sent.
        params.put("longitude", String.valueOf(longitude));
        params.put("latitude", String.valueOf(latitude));
        // The optional fields are added only when isTrimEmpty says they hold text, so a blank id
        // is left out rather than sent empty.
        if (!StringUtils.isTrimEmpty(userId)) {
            params.put("user_id", userId);
        }
        if (!StringUtils.isTrimEmpty(provid)) {
            params.put("provid", provid);
        }
        if (!StringUtils.isTrimEmpty(cityid)) {
            params.put("cityid", cityid);
        }
        if (!StringUtils.isTrimEmpty(areaid)) {
            params.put("areaid", areaid);
        }
        // generateKey is given the map after every field is in it, so new fields belong above this
        // call.
        ParamHelper.generateKey(params);
        OkGo.<String>post(url).tag(url).params(params).execute(callback);
    }

}
