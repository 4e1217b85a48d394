/*
 * Wraps the takeaway-opening endpoints. Each static method builds or accepts a string parameter
 * map, picks a URL from UrlContainer and passes both, with the typed callback and the tag, to the
 * inherited getResquest. No method here checks its inputs or returns a status, so results and
 * failures reach the caller only through the callback.
 */
package com.alrevex.api.takeaway;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.reponses.BooleanMetaResponse;
import com.alrevex.bean.takeaway.GetTakeawayCertTypeResponse;
import com.alrevex.bean.takeaway.GetTakeawayStoreGoodsClassResponse;
import com.alrevex.bean.takeaway.StorePayPatternResponse;
import com.alrevex.bean.takeaway.SupplyStoreInfoDataResponse;
import com.alrevex.bean.takeaway.TakeawayNeedMoreDataResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;
import java.util.Map;

public class OpenTakeawayApi extends BaseApiImp {
    /**
     * 获取外卖店铺证件类型
     */
    public static void getTakeawayCertType(BaseMetaCallBack<GetTakeawayCertTypeResponse> callback, String tag) {
        // An empty map is sent, so the request carries no arguments of its own.
        Map<String, String> params = new HashMap<>();
        getResquest(UrlContainer.getTakeawayStoreCertTypeUrl(), params, callback, tag);
    }
    /**
     * 获取新增类目
     */
    public static void getTakeawayStoreGoodsClass(BaseMetaCallBack<GetTakeawayStoreGoodsClassResponse> callback, String tag) {
        Map<String, String> params = new HashMap<>();
        getResquest(UrlContainer.getTakeawayStoreGoodsClassUrl(), params, callback, tag);
    }
    /**
     * 是否需要提交补充资料v2
     */
    public static void getNeedMoreDataForTakeoutv2(String storeid, BaseMetaCallBack<TakeawayNeedMoreDataResponse> callback, String tag) {
        Map<String, String> params = new HashMap<>();
        // storeid is put as given; an empty or null id is not rejected here.
        params.put("storeid", storeid);
        getResquest(UrlContainer.getNeedMoreDataForTakeoutv2Url(), params, callback, tag);
    }

    /**
     * 提交配置店铺资料
     */
    public static void supplyStoreInfoData(Map<String, String> params, BaseMetaCallBack<SupplyStoreInfoDataResponse> callback, String tag) {
        // The caller owns the whole parameter map; it is forwarded as given, and this method
        // neither adds nor checks any key.
        getResquest(UrlContainer.getNewTakeawaySupplyStoreInfoDataUrl(), params, callback, tag);
    }
    /**
     * 是否支持居家本地生活无证商户
     */
    public static void updateSupportNoBusinessData(Map<String, String> params, BaseMetaCallBack<SupplyStoreInfoDataResponse> callback, String tag) {
        // Same pass-through contract as supplyStoreInfoData: the caller builds every field.
        getResquest(UrlContainer.getSupportNoBusinessUrl(), params, callback, tag);
    }
    /**
     * 开通外卖
     */
    public static void openTakeoutStore(String storeid, String userid, BaseMetaCallBack<BaseMetaResponse> callback, String tag) {
        // Both ids are put without checks, so empty values still go to the server.
        Map<String, String> params = new HashMap<>();
        params.put("storeid", storeid);
        params.put("userid", userid);
        getResquest(UrlContainer.getOpenTakeoutStoreUrl(), params, callback, tag);
    }
    /**
     * 获取支付模式
     */
    public static void getPayPattern(String storeid, BaseMetaCallBack<StorePayPatternResponse> callback, String tag) {
        // Only storeid is sent; the pay pattern comes back in StorePayPatternResponse.
        Map<String, String> params = new HashMap<>();
        params.put("storeid", storeid);
        getResquest(UrlContainer.getPayPatternUrl(), params, callback, tag);
    }

    /**
     * 是否需要提交补充资料
     */
    public static void getNeedMoreDataForTakeaway(String storeid, BaseMetaCallBack<BooleanMetaResponse> callback, Object tag) {
        Map<String, String> params = new HashMap<>();
        params.put("storeid", storeid);
        // Uses the same URL and storeid parameter as getNeedMoreDataForTakeoutv2; the two differ
        // only in the response type the callback is built for and in this one taking any Object as
        // tag.
        getResquest(UrlContainer.getNeedMoreDataForTakeoutv2Url(), params, callback, tag);
    }
}
