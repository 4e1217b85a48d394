/*
 * Turns location, paging and region arguments into a string-to-string parameter map, takes the
 * endpoint address from UrlContainer, and hands both, with the caller's callback, to a request
 * helper inherited from BaseApiImp. The reply reaches the caller only through that callback. Every
 * method returns ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS once the request is handed off,
 * except getCityWideNearStore, which returns 6000016 without sending anything when a coordinate is
 * zero. Most methods POST; getCityWideNearStore and getSearchList use GET. Region keys are spelled
 * areaId/cityId/provId in some methods and areaid/cityid/provid in others, so each spelling must
 * match its own endpoint.
 */
package com.alrevex.api.index.appcitywide;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.citywide.CityWideCityCategoryResponse;
import com.alrevex.bean.homes.CityWideAdvertiseResponse;
import com.alrevex.bean.homes.CityWideAreaResponse;
import com.alrevex.bean.homes.CityWideIfHaveRedPacketResponse;
import com.alrevex.bean.homes.CityWideNearActiveResponse;
import com.alrevex.bean.homes.CityWideNearPreferResponse;
import com.alrevex.bean.homes.CityWideNearStoreResponse;
import com.alrevex.bean.homes.CityWideRedPacketResponse;
import com.alrevex.bean.homes.SearchResultResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

/**
 * app 全城惠相关 请求类
 */

public class AppCityWideApi extends BaseApiImp{

    /**
     * 查询专享地区，获取领取的红包个数
     *
     * @param page
     * @param pageSize
     * @param latitude
     * @param longitude
     * @param areaId
     * @param cityId
     * @param provId
     * @param callBack
     * @return
     */
    public static int getRedPacketSpecialAreaCode(int page, int pageSize, double latitude, double longitude,
                                                  String areaId, String cityId, String provId,
                                                  BaseMetaCallBack<CityWideRedPacketResponse> callBack) {
        String url = UrlContainer.getRedPacketSpecialAreaUrl();
        // Most methods here use HashMapNotNull. The hot-area method below instead uses a plain
        // HashMap and replaces empty IDs with "" itself before putting them.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // Coordinates go through String.valueOf(double), so 30.5 is sent as "30.5", while a value
        // below 0.001 such as 0.0005 is sent as "5.0E-4".
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("areaId", areaId);
        params.put("cityId", cityId);
        params.put("provId", provId);
        postResquest(url, params, callBack);
        // The returned code only says the request was handed off. Whether the call itself succeeds
        // or fails arrives later through callBack.
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取头部红包地区
     *
     * @param page
     * @param pageSize
     * @param areaid   地区ID，为空时上传空串
     * @param cityid   城市ID，为空时上传空串
     * @param provid   省份ID，为空时上传空串
     * @param callBack
     * @return
     */
    public static int getRedPacketSpecialHotAreaCode(int page, int pageSize, String areaid, String cityid,
                                                     String provid,
                                                     BaseMetaCallBack<CityWideRedPacketResponse> callBack) {
        String url = UrlContainer.getRedPacketSpecialHotAreaUrl();
        HashMap<String, String> params = new HashMap<>();
        // Whatever StringUtil.isEmpty treats as empty is replaced by "", so all five keys are
        // always put into the map.
        areaid = StringUtil.isEmpty(areaid) ? "" : areaid;
        cityid = StringUtil.isEmpty(cityid) ? "" : cityid;
        provid = StringUtil.isEmpty(provid) ? "" : provid;
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // These keys are lowercase, unlike the camel-case areaId/cityId/provId that
        // getRedPacketSpecialAreaCode sends for the same kind of IDs.
        params.put("areaid", areaid);
        params.put("cityid", cityid);
        params.put("provid", provid);
        postResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 根据省市区获取该区域是否为热门城市，或者是否为高级热门区域
     *
     * @param areaId     地区ID
     * @param cityId     城市id
     * @param provinceId 省份id
     * @param callBack
     * @return
     */
    public static int getCityWideSpecialAreaCode(String areaId, String cityId, String provinceId,
                                                 BaseMetaCallBack<CityWideAreaResponse> callBack) {
        String url = UrlContainer.getCityWideAreaUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        // Only the three region IDs are sent, with no paging and no coordinates.
        params.put("areaid", areaId);
        params.put("cityid", cityId);
        params.put("provid", provinceId);
        postResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 判断是否含有红包
     *
     * @param areaId
     * @param cityId
     * @param provinceId
     * @param callBack
     * @return
     */
    public static int getIfHaveRedPacketCode(String areaId, String cityId, String provinceId,
                                             BaseMetaCallBack<CityWideIfHaveRedPacketResponse> callBack) {
        // Sends only the three lowercase region keys, to the address that
        // getRedPacketSpecialAreaCode also uses.
        String url = UrlContainer.getRedPacketSpecialAreaUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("areaid", areaId);
        params.put("cityid", cityId);
        params.put("provid", provinceId);
        postResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 查询头部广告接口
     *
     * @param areaId     地区ID
     * @param cityId     城市id
     * @param provinceId 省份id
     * @param callBack
     * @return
     */
    public static int getCityWideAdvertiseCode(String areaId, String cityId, String provinceId,
                                               BaseMetaCallBack<CityWideAdvertiseResponse> callBack) {
        String url = UrlContainer.getCityWideAdvertiseUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("areaid", areaId);
        params.put("cityid", cityId);
        params.put("provid", provinceId);
        postResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Sends paging and coordinates only, with no region IDs. Coordinates are not checked for zero
     * here, unlike in getCityWideNearStore.
     */
    public static int getCityWideNearActiveCode(int page, int pageSize, double latitude, double longitude,
                                                BaseMetaCallBack<CityWideNearActiveResponse> callBack) {
        String url = UrlContainer.getCityWideNearActiveUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        postResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    public static int getCityWideNearPreferCode(int pagenum, int pageSize, double latitude,
                                                double longitude, String areaid, String cityid,
                                                String provid, int goods_type,
                                                BaseMetaCallBack<CityWideNearPreferResponse> callback) {
        String url = UrlContainer.getCityWideNearPreferUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        // The caller's pagenum is sent under the key "page", the same key the other paged methods
        // use.
        params.put("page", String.valueOf(pagenum));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("areaId", areaid);
        params.put("cityId", cityid);
        params.put("provId", provid);
        //goods_type 为 2 时查询全部，不上传该参数
        if(goods_type != 2){
            // For example, goods_type 1 adds goods_type="1". Any value other than 2, including 0
            // or a negative, is sent as it is.
            params.put("goods_type", String.valueOf(goods_type));
        }
        postResquest(url, params, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

   /**
     * 获取附近商户曝光商户
     * @param areaId
     * @param cityId
     * @param provId
     * @param latitude
     * @param longitude
     * @param page
     * @param pageSize
     * @param store_type 为 0 时不上传
     * @param callBack
     * @return 经纬度为 0 时返回错误码，否则返回 -1
     */
    public static int getCityWideNearStore(String areaId, String cityId, String provId,
                                           double latitude, double longitude, int page,
                                           int pageSize, int store_type, BaseMetaCallBack<CityWideNearStoreResponse> callBack) {
        String url = UrlContainer.getCityWideNearStoreUrl();
        HashMapNotNull<String, String> params = new HashMapNotNull<>();
        // codeErro is only a base. The one value ever returned from it is codeErro + 6, that is
        // 6000010 + 6 = 6000016.
        int codeErro = 6000010;

        // This check runs before anything is put or sent, so a zero latitude or longitude returns
        // 6000016 and callBack is never handed to a request. The comparison is exact: 0.0 and -0.0
        // both match, but 0.000001 passes.
        if (latitude == 0 || longitude == 0) {
            return codeErro + 6;
        }
        params.put("areaId", areaId);
        params.put("cityId", cityId);
        params.put("provId", provId);
        params.put("latitude", String.valueOf(latitude));
        params.put("longitude", String.valueOf(longitude));
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        // A store_type of 0 leaves the key out; for example, 3 is sent as "3".
        if(store_type != 0){
            params.put("store_type", String.valueOf(store_type));
        }
        // Uses getResquest, not postResquest as most methods in this class do.
        getResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 搜索列表，以 GET 方式请求给定地址
     * @param url
     * @param params
     * @param callBack
     * @return
     */
    public static int getSearchList(String url, HashMap<String, String> params, BaseMetaCallBack<SearchResultResponse> callBack){
        // url and params are passed on untouched, so the caller builds the whole query, including
        // any paging.
        getResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取全部城市 分类
     * @param cur_version 当前版本号
     * @param callback
     * @param tag
     * @return
     */
    public static int getAllCityCategory(String cur_version,
                                         BaseMetaCallBack<CityWideCityCategoryResponse> callback, Object tag) {
        HashMap<String, String> paramsMap = new HashMapNotNull<>();
        paramsMap.put("cur_version", cur_version);
        // tag is forwarded to phpPostResquest together with the callback. This is the only method
        // in the class that takes a tag.
        phpPostResquest(UrlContainer.getAllCityCategoryUrl(), paramsMap, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

}
