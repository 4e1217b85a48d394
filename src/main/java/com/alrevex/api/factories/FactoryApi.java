/*
 * Calls the factory-side endpoints: factory header and detail info, goods lists by factory or by
 * old category, automatic goods pulling, industry categories, and factory or goods search. Unlike
 * the other classes here it does not extend BaseApiImp. Each method appends a fixed path to
 * UrlContainer.getBaseHost().getServerUrl(), fills a plain HashMap, passes it to
 * ParamHelper.generateKey and then posts it as a form through OkHttpUtils, handing the callback to
 * execute. getFactoryInfo is the one method that builds its key by hand instead. The two search
 * calls share their filter fields through searchParams.
 */
package com.alrevex.api.factories;

import android.text.TextUtils;

import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamHelper;
import com.alrevex.bean.factories.AutoPullGoodsResult;
import com.alrevex.bean.factories.CityFactoryGoodsResponse;
import com.alrevex.bean.factories.FactorySearchIndexResponse;
import com.alrevex.bean.factories.categories.IndustryFactoryResponse;
import com.alrevex.bean.factories.categories.IndustryRecommendCategoryResponse;
import com.alrevex.bean.factories.FactoryChinaInfoResponse;
import com.alrevex.bean.factories.FactoryDetailInfoReponse;
import com.alrevex.bean.factories.FactoryGoodsByCategoryResult;
import com.alrevex.bean.factories.FactoryGoodsRequestResult;
import com.alrevex.bean.factories.FactoryIndexTopInfoResponse;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.AppUtil;
import com.alrevex.utils.Md5Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 *工厂相关
 *
 */

public class FactoryApi {
    /**
     * 获取toolbar 工厂信息接口
     * @param factoryId 工厂id
     * @param provid 省份id
     * @param cityid 城市id
     * @param areaid 区域id
     * @param callBack URL回调
     */
    public static void getFactoryTopInfo(String factoryId,String provid,String cityid,String areaid,
                                         BaseMetaCallBack<FactoryIndexTopInfoResponse> callBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/FactoryIndexTopInfo";
        // Despite its name this is a plain HashMap. factory_id is always put, while each of the
        // three location ids is added only when non-empty.
        Map<String,String> mapNotNUll= new HashMap<>();
        mapNotNUll.put("factory_id",factoryId);
        if (!TextUtils.isEmpty(provid)){
            mapNotNUll.put("provid",provid);
        }
        if (!TextUtils.isEmpty(cityid)){
            mapNotNUll.put("cityid",cityid);
        }
        if (!TextUtils.isEmpty(areaid)){
            mapNotNUll.put("areaid",areaid);
        }
        // generateKey is handed the finished map just before the builder reads it, so any field
        // added after this call would not be seen by it.
        ParamHelper.generateKey(mapNotNUll);
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(mapNotNUll);
        builder.build().execute(callBack);
    }

    /**
     * 提交接口（传参 factory_id） ： v2/index.php/Factory/Index/getFactoryInfo
     *
     * @param factoryId 工厂ID
     */
    public static void getFactoryInfo(String factoryId, BaseMetaCallBack<FactoryDetailInfoReponse> callBack) {

        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/getFactoryInfo";//工厂信息详情
        Map<String, String> maps = new HashMap<>();
        maps.put("factory_id", factoryId);
        // Instead of calling ParamHelper.generateKey, this method fills the fields itself. ver is
        // the installed app's version code, read through the application context and turned into
        // text. dvt is a fixed value. key is the MD5 of factoryId joined to a fixed suffix string.
        maps.put("ver", AppUtil.getVersionCode(OldBaseApplication.getInstance().getApplicationContext()) + "");
        maps.put("dvt", "2");
        maps.put("key", Md5Util.getInstance().getMD5String(factoryId + "YOUR_SIGN_SALT"));

        PostFormBuilder builder = OkHttpUtils.post().url(url).params(maps);
        builder.build().execute(callBack);

    }


    /**
     * 提交（factory_id） ：
     *
     * @param factoryId 工厂ID
     */
    public static void getChinaFactoryInfo(String factoryId, BaseMetaCallBack<FactoryChinaInfoResponse> callBack) {

        String factoryUrl = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/chinaFactoryInfo";//工厂信息详情
        Map<String, String> params = new HashMap<>();
        params.put("factory_id", factoryId);

        ParamHelper.generateKey(params);

        PostFormBuilder builder = OkHttpUtils.post().url(factoryUrl).params(params);
        builder.build().execute(callBack);


    }

    /**
     * 工厂货品列表
     * @param factoryId 工厂ID
     * @param keyword 搜索的关键字
     * @param pagesize 分页请求数量
     * @param page 上拉加载
     * @param curAreaId 当前用户选中的国内区县id
     *
     */
    public static void getFactoryGoods(String factoryId, String curAreaId, String keyword, String page, String
            pagesize, String longitude, String latitude, BaseMetaCallBack<FactoryGoodsRequestResult> callBack) {
        String factoryGoodsUrl = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/FactoryGoods";//工厂货品调接口
        Map<String, String> params = new HashMap<>();
        params.put("factory_id", factoryId);
        // Each optional filter is sent only when non-empty, and curAreaId goes out under the
        // server name cur_areaid; factory_id is always put.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(pagesize)) {
            params.put("pagesize", pagesize);
        }
        if (!TextUtils.isEmpty(page)) {
            params.put("page", page);
        }
        if (!TextUtils.isEmpty(curAreaId)) {
            params.put("cur_areaid", curAreaId);
        }
        // The coordinates are sent as a pair: if either longitude or latitude is empty, neither is
        // sent, so the server never receives half a location.
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        }
        ParamHelper.generateKey(params);
        PostFormBuilder builder = OkHttpUtils.post().url(factoryGoodsUrl).params(params);
        builder.build().execute(callBack);
    }


    /**
     * 用于获取工厂的老的分类 对应的商品列表  接口
     *
     * @param factoryId
     * @param curAreaId
     */
    public static void getGoodsByOldCategory(String gcryid, String factoryId, String curAreaId, String page, String lastGid, String longitude, String latitude, BaseMetaCallBack<FactoryGoodsByCategoryResult> callBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Index/getGoodsByOldCategory";
        Map<String, String> params = new HashMap<>();
        // Unlike getFactoryGoods, gcryid, factory_id, page and last_gid are put unconditionally,
        // even when null or empty. Only cur_areaid and the coordinate pair are optional.
        params.put("gcryid", gcryid);
        params.put("factory_id", factoryId);
        params.put("page", page);
        params.put("last_gid", lastGid);
        if (!TextUtils.isEmpty(curAreaId)) {
            params.put("cur_areaid", curAreaId);
        }
        if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        }
        ParamHelper.generateKey(params);
        PostFormBuilder builder = OkHttpUtils.post().url(url).params(params);
        builder.build().execute(callBack);
    }

    /**
     * e睿管家自动拉货品接口
     *
     * @param gid
     * @param erpGoodsId
     * @param distributorUserid
     * @param curAreaId
     * @param longitude
     * @param latitude
     */
    public static void autoPullGoods(String gid, String erpGoodsId, String distributorUserid, String curAreaId, String longitude, String latitude, BaseMetaCallBack<AutoPullGoodsResult> callBack) {
        String autoPullGoodsUrl = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/goods/autoPullGoods";//自动拉货的接口
        Map<String, String> params = new HashMap<>();
        // All six fields are put exactly as given, with no emptiness checks in this method.
        params.put("gid", gid);
        params.put("erp_goods_id", erpGoodsId);
        params.put("distributor_userid", distributorUserid);
        params.put("cur_areaid", curAreaId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        ParamHelper.generateKey(params);
        PostFormBuilder builder = OkHttpUtils.post().url(autoPullGoodsUrl).params(params);
        builder.build().execute(callBack);

    }

    /**
     * 工厂行业分类（全部）
     */
    public static void getFactoryCategoryNew(BaseMetaCallBack<IndustryFactoryResponse> callBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Search/industryCategory";
        Map<String, String> params = new HashMap<>();
        // The map starts empty, so generateKey receives no caller fields at all;
        // getRecommendCategory below follows the same pattern.
        ParamHelper.generateKey(params);
        OkHttpUtils.post().url(url).params(params).build().execute(callBack);
    }

    /**
     * 推荐的行业分类
     */
    public static void getRecommendCategory(BaseMetaCallBack<IndustryRecommendCategoryResponse> callBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Search/recommendCategory";
        Map<String, String> params = new HashMap<>();
        ParamHelper.generateKey(params);
        OkHttpUtils.post().url(url).params(params).build().execute(callBack);
    }

    /**
     * 搜索企业：v2/index.php/Factory/Search/index
     */
    public static void searchFactory(String industryId, String provid, String cityid, String areaid, String longitude,
                                     String latitude, String page, String pagesize, String keyword,
                                     BaseMetaCallBack<FactorySearchIndexResponse> callBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Search/index";
        // searchParams builds the shared filters, and pagesize is then put unconditionally; of the
        // two search calls, only the factory search sends it.
        Map<String, String> params = searchParams(industryId, provid, cityid, areaid, longitude, latitude, page, keyword);
        params.put("pagesize", pagesize);
        ParamHelper.generateKey(params);
        OkHttpUtils.post().url(url).params(params).build().execute(callBack);
    }

    /**
     * 搜索工厂商品
     */
    public static void searchGoods(String industryId, String provid, String cityid, String areaid, String longitude,
                                   String latitude, String page, String keyword, String curAreaId,
                                   BaseMetaCallBack<CityFactoryGoodsResponse> callBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Factory/Search/goods";
        Map<String, String> params = searchParams(industryId, provid, cityid, areaid, longitude, latitude, page, keyword);
        // Goods search adds the user's current district only when it is non-empty, and it sends no
        // pagesize.
        if (!TextUtils.isEmpty(curAreaId)) {
            params.put("cur_areaid", curAreaId);
        }
        ParamHelper.generateKey(params);
        OkHttpUtils.post().url(url).params(params).build().execute(callBack);
    }

    /**
     * Builds the filter map shared by searchFactory and searchGoods and returns it before
     * generateKey is called, so each caller can add its own fields first. Province, city and area
     * ids are skipped when empty or equal to "0". For example, provid "0", cityid "21" and areaid
     * "" yield only cityid=21. industryId is sent as distributor_industry_id, and keyword is
     * skipped when empty. longitude, latitude and page are always put, even when null.
     */
    private static Map<String, String> searchParams(String industryId, String provid, String cityid, String areaid,
                                                    String longitude, String latitude, String page, String keyword) {
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(industryId)) {
            params.put("distributor_industry_id", industryId);
        }
        if (!TextUtils.isEmpty(provid) && !"0".equals(provid)) {
            params.put("provid", provid);
        }
        if (!TextUtils.isEmpty(cityid) && !"0".equals(cityid)) {
            params.put("cityid", cityid);
        }
        if (!TextUtils.isEmpty(areaid) && !"0".equals(areaid)) {
            params.put("areaid", areaid);
        }
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("page", page);
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        return params;
    }
}
