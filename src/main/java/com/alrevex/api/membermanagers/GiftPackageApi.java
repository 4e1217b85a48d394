/*
 * Sends two form POST requests to promotion endpoints on the Java server host: one for a user's
 * gift package detail in a store, one for a store's coupon list. Each method fills a plain
 * parameter map, passes the finished map and URL to ParamHelper.generatePostKey, then posts it
 * with OkHttpUtils, which hands the parsed response to the given callback.
 */
package com.alrevex.api.membermanagers;

import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamHelper;
import com.alrevex.bean.shops.GiftPackageDetailResponse;
import com.alrevex.bean.shops.StoreCouponReponse;
import com.alrevex.core.host.UrlContainer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

public class GiftPackageApi {
 public static void getGiftPackage(String storeid, String userid, BaseMetaCallBack<GiftPackageDetailResponse> callBack) {
     String url = UrlContainer.getBaseHost().getJavaServerUrl() + "/Shop/Promotion/getUserGiftPackageDetail";

     Map<String, String> params = new HashMap<>();
     params.put("store_id", storeid);
     params.put("userid", userid);
     // This call comes after every field is put, so a parameter added below it would not be in the
     // map when the key is generated.
     ParamHelper.generatePostKey(url, params);

     PostFormBuilder builder = OkHttpUtils.post().url(url);
     builder.params(params).build().execute(callBack);
 }

    public static void getCouponList(String storeid, BaseMetaCallBack<StoreCouponReponse> callBack) {
        String url = UrlContainer.getBaseHost().getJavaServerUrl() + "/Shop/Promotion/getCouponList";

        Map<String, String> params = new HashMap<>();
        params.put("store_id", storeid);
        ParamHelper.generatePostKey(url, params);

        PostFormBuilder builder = OkHttpUtils.post().url(url);
        builder.params(params).build().execute(callBack);
    }
}
