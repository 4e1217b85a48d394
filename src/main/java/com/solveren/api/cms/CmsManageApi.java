/*
 * Builds the query parameters for CMS page requests and passes each one, with its typed callback
 * and tag, to the inherited getResquest. Three methods target fixed endpoints from UrlContainer
 * and send flat key-value pairs plus a cmsver of "1.0.0". The rest take the endpoint URL from the
 * caller and pack their fields into one JSON string sent under the single key "params". No state
 * is kept between calls: every map is built fresh per request, and the tag is passed through
 * unchanged.
 */
package com.solveren.api.cms;

import com.google.gson.Gson;
import com.solveren.api.base.BaseApiImp;
import com.solveren.api.base.BaseCallback;
import com.solveren.bean.cms.CmaMainTabResponse;
import com.solveren.bean.cms.CmsAdvertisingResponse;
import com.solveren.bean.cms.CmsFilterClassResponse;
import com.solveren.bean.cms.CmsFlashSaleResponse;
import com.solveren.bean.cms.CmsFrameResponse;
import com.solveren.bean.cms.CmsGoodsResponse;
import com.solveren.bean.cms.CmsMarketResponse;
import com.solveren.bean.cms.CmsNewsResponse;
import com.solveren.bean.cms.CmsRedpacketsResponse;
import com.solveren.bean.cms.CmsStoreResponse;
import com.solveren.bean.cms.CmsThreeLevelClassResponse;
import com.solveren.bean.cms.CmsTopLineResponse;
import com.solveren.bean.cms.CmsViewResponse;
import com.solveren.core.host.UrlContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * CMS相关接口申明;
 */

public class CmsManageApi extends BaseApiImp {


    /**
     * Desc : 安卓移动端获取首页-中间 Tab分类及入口配置
     */
    public static void getCmsMainTab(String provid, String cityid, String areaid, String showPlanId, String timestamp, BaseCallback<CmaMainTabResponse> callback, Object tag) {
        // The endpoint comes from UrlContainer, so unlike the pattern methods below the caller
        // cannot point this request elsewhere; timestamp is forwarded exactly as given.
        String url = UrlContainer.getCmsMainTab();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        params.put("showPlanId", showPlanId);
        params.put("timestamp", timestamp);
        // cmsver is fixed here and in the two other flat-parameter methods, so changing the
        // version sent means editing all three.
        params.put("cmsver", "1.0.0");
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 获取CMS页配置信息接口
     */
    public static void getCmsFrameData(String viewId, int nested, String provid, String cityid, String areaid, BaseCallback<CmsFrameResponse> callback, Object tag) {
        // Unlike the main-tab request, this one has no timestamp but adds viewId and nested.
        String url = UrlContainer.getCmsConfUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("viewId", viewId);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        // nested is the only int in this request and is sent as its decimal text, so 1 becomes
        // "1".
        params.put("nested", String.valueOf(nested));
        params.put("cmsver", "1.0.0");
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 一键全页刷新获取CMS页子模块信息接口
     */
    public static void getCmsFullPageModule(String viewId, String provid, String cityid, String areaid, BaseCallback<CmsViewResponse> callback, Object tag) {
        // Same flat shape as getCmsFrameData but without nested, sent to the full-page module
        // endpoint.
        String url = UrlContainer.getCmsViewModule();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("viewId", viewId);
        params.put("provid", provid);
        params.put("cityid", cityid);
        params.put("areaid", areaid);
        params.put("cmsver", "1.0.0");
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 批量获取店铺模式Cms组件内的店铺信息调用接口
     */
    public static void getCmsStorePatternData(String url, String requestParam, String latitude, String longitude, String provid, String cityid, String areaid, String filterParams, int pcaLevel, int pickOver, int nextPageNo
            , BaseCallback<CmsStoreResponse> callback, Object tag) {
        // params ends up with the single "params" entry; every real field goes into map and
        // reaches the server as JSON text.
        HashMap<String, String> params = new HashMap<String, String>();
        // map is a raw HashMap, so Gson writes keys in hash order, not in the order of the put
        // calls below; the different put order in getCmsGoodsPatternData changes nothing. With a
        // default Gson, a null String argument drops its key from the JSON instead of writing
        // null.
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("provid", provid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("filterParams", filterParams);
        // The ints are turned into strings first, so they serialize as JSON strings: pcaLevel 2,
        // pickOver 0 and nextPageNo 3 give "pcaLevel":"2", "pickOver":"0", "nextPageNo":"3" rather
        // than bare numbers.
        map.put("pcaLevel", String.valueOf(pcaLevel));
        map.put("pickOver", String.valueOf(pickOver));
        map.put("nextPageNo", String.valueOf(nextPageNo));
        // A new Gson is created on each call, and its output becomes the value of one query
        // parameter.
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        // The caller's url is used as is; nothing here checks it or adds a host.
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 批量获取商品模式 Cms组件内的商品信息调用接口
     */
    public static void getCmsGoodsPatternData(String url, String requestParam, String latitude, String longitude, String provid, String cityid, String areaid, String filterParams, int pcaLevel, int pickOver, int nextPageNo
            , BaseCallback<CmsGoodsResponse> callback, Object tag) {
        // Same keys and the same string conversions as getCmsStorePatternData; only the response
        // type of the callback differs.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("provid", provid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("filterParams", filterParams);
        map.put("nextPageNo", String.valueOf(nextPageNo));
        map.put("pcaLevel", String.valueOf(pcaLevel));
        map.put("pickOver", String.valueOf(pickOver));
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }


    /**
     * Desc : 批量获取限时抢购模式Cms组件内的商品列表
     */
    public static void getCmsFlashSalePatternData(String url, String latitude, String longitude, String provid, String cityid, String areaid
            , BaseCallback<CmsFlashSaleResponse> callback, Object tag) {
        // Only coordinates and region ids are sent: there is no requestParam and no page number,
        // so the caller's location fully determines this request.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("provid", provid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 批量获取新闻资讯模式Cms组件内的新闻公告信息调用接口
     */
    public static void getCmsNewsPatternData(String url, String requestParam, String provid, String cityid, String areaid, int nextPageNo
            , BaseCallback<CmsNewsResponse> callback, Object tag) {
        // News requests carry region ids and a page number but no coordinates.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        map.put("provid", provid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("nextPageNo", String.valueOf(nextPageNo));
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }


    /**
     * Desc : 批量获取红包专场模式Cms组件内的信息调用接口
     */
    public static void getCmsRedpacketsPatternData(String url, String requestParam, String userId, String latitude, String longitude, String provid, String cityid, String areaid, int nextPageNo
            , BaseCallback<CmsRedpacketsResponse> callback, Object tag) {
        // The only CMS request that carries a userId; a null userId leaves that key out of the
        // JSON.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        map.put("userId", userId);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("provid", provid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("nextPageNo", String.valueOf(nextPageNo));
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 批量获取广告模式Cms组件内的广告信息调用接口
     */
    public static void getCmsAdvertisingPatternData(String url, String requestParam
            , BaseCallback<CmsAdvertisingResponse> callback, Object tag) {
        // This request wraps requestParam alone, so for "abc" the value sent under "params" is
        // {"requestParam":"abc"}.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 批量获取顶部快讯Cms组件内的信息调用接口
     */
    public static void getCmsHeaderLinesPatternData(String url, String requestParam
            , BaseCallback<CmsTopLineResponse> callback, Object tag) {
        // Built exactly like the advertising request; only the endpoint and the response type,
        // CmsTopLineResponse, differ.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 批量获取分类筛选Cms组件内分类信息调用接口
     */
    public static void getCmsClassFilterPatternData(String url, String requestParam
            , BaseCallback<CmsFilterClassResponse> callback, Object tag) {
        // Same single-field JSON wrapper as the two methods above, decoded as
        // CmsFilterClassResponse.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 批量获取分类-三级分类列表
     */
    public static void getCmsThreeClassData(String url, String requestParam
            , BaseCallback<CmsThreeLevelClassResponse> callback, Object tag) {
        // Again only requestParam is wrapped; the three-level class list is decoded as
        // CmsThreeLevelClassResponse.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }

    /**
     * Desc : 批量获取周边好店市场卡片信息的调用接口
     */
    public static void getStoreMarketData(String url, String requestParam, String latitude, String longitude, String provid, String cityid, String areaid, int nextPageNo
            , BaseCallback<CmsMarketResponse> callback, Object tag) {
        // Same fields as the red-packet request minus userId, with the result decoded as
        // CmsMarketResponse.
        HashMap<String, String> params = new HashMap<String, String>();
        Map map = new HashMap();
        map.put("requestParam", requestParam);
        map.put("latitude", latitude);
        map.put("longitude", longitude);
        map.put("provid", provid);
        map.put("cityid", cityid);
        map.put("areaid", areaid);
        map.put("nextPageNo", String.valueOf(nextPageNo));
        String jsonParam = new Gson().toJson(map);
        params.put("params", jsonParam);
        getResquest(url, params, callback, tag);
    }

}
