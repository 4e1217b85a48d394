/*
 * Client calls for takeaway goods, goods tags, goods categories, store delivery settings, business
 * status and overtime self-pickup orders. Methods that need an input check it first and, when it
 * is empty, return an error code from ParamVerifyCodeContainer without sending anything. Otherwise
 * they fill a string parameter map and pass it, with a URL from UrlContainer, the typed callback
 * and the tag, to the inherited getResquest or postResquest. The int result only says whether the
 * request was handed off; the server's reply reaches the callback. Requests started with one tag
 * can be dropped together through cancel.
 */
package com.alrevex.api.takeaway;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.takeaway.StoreAvailableSendTypeResponse;
import com.alrevex.bean.takeaway.StoreCityWideAdvanceResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsCategoryResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsInfoResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsManageResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsSortResponse;
import com.alrevex.bean.takeaway.TakeAwayGoodsTagListResponse;
import com.alrevex.bean.takeaway.TakeAwayOldGoodsListResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreBusinessStatusResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDataResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreDistributionConfigResponse;
import com.alrevex.bean.takeaway.TakeAwayStoreManageOrderDataResponse;
import com.alrevex.bean.takeaway.beans.TakeawayAddGoodsLabelBean;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.bean.takeaway.verification.OvertimeTakeselfOrderResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Holds only static methods and no fields, so calls share no state and may be made in any order.
 */
public class TakeAwayGoodsManageApi extends BaseApiImp {
    public static void cancel(Object tag) {
        // OkHttpUtils matches requests by their tag, so this must be the same object that was
        // given to the request methods below.
        OkHttpUtils.getInstance().cancelTag(tag);
    }


    public static int getTakeAwayGoodsManageList(BaseMetaCallBack<TakeAwayGoodsManageResponse> callback, Object tag) {
        // Takes no parameters and has no checks, so it always returns the success code.
        getResquest(UrlContainer.getTakeAwayGoodsManageListUrl(), new HashMapNotNull(), callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    public static int getTakeAwayGoodsInfo(String goodsId, BaseMetaCallBack<TakeAwayGoodsInfoResponse> callback, Object tag) {
        // An id that StringUtil reports as empty stops here with 06000014 and no request; every
        // missing goods id in this class maps to that same code.
        if (StringUtil.isEmpty(goodsId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000014;
        }

        String url = UrlContainer.getTakeAwayGoodsInfoUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("goodsid", goodsId);
        getResquest(url, params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Same check and parameter as getTakeAwayGoodsInfo, but sent to the old-goods detail URL.
     */
    public static int getTakeAwayOldGoodsInfo(String goodsId, BaseMetaCallBack<TakeAwayGoodsInfoResponse> callback, Object tag) {
        if (StringUtil.isEmpty(goodsId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000014;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("goodsid", goodsId);
        getResquest(UrlContainer.getTakeAwayOldGoodsInfoUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    public static int getTakeAwayOldGoodsList(int pageNumber, int pageSize, BaseMetaCallBack<TakeAwayOldGoodsListResponse> callback, Object tag) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // Paging values go as decimal text with no range check, e.g. page 1 of size 20 becomes
        // pageNum "1" and pageSize "20"; zero or negative values pass unchanged.
        params.put("pageNum", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        getResquest(UrlContainer.getTakeAwayOldGoodsListUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Deletes an old goods entry by id with a post; the id check matches getTakeAwayOldGoodsInfo.
     */
    public static int deleteTakeAwayOldGoods(String goodsId, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        if (StringUtil.isEmpty(goodsId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000014;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("goodsid", String.valueOf(goodsId));
        postResquest(UrlContainer.getDeleteTakeAwayOldGoodsUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Sends an empty map, so it cannot fail validation.
     */
    public static int getTakeAwayGoodsTagList(BaseMetaCallBack<TakeAwayGoodsTagListResponse> callback, Object tag) {
        HashMapNotNull<String, String> hmnn = new HashMapNotNull<>();
        getResquest(UrlContainer.getTakeAwayGoodsTagListUrl(), hmnn, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    public static int addTakeAwayGoodsLabel(String goodsTagName, BaseMetaCallBack<TakeawayAddGoodsLabelBean> callback, Object tag) {
        HashMap<String, String> params = new HashMapNotNull<>();
        // The tag name is not checked, so an empty name is still posted.
        params.put("goodstagName", goodsTagName);
        postResquest(UrlContainer.getAddGoodsTagUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    public static int deleteTakeAwayGoodsLabel(String goodsTagId, int step, BaseMetaCallBack<EmptyBodyResponse> callback, Object tag) {
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("goodsTagId", goodsTagId);
        // step is sent as decimal text, e.g. 2 becomes "2"; neither argument is checked here.
        params.put("step", String.valueOf(step));
        postResquest(UrlContainer.getDeleteGoodsTagUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Checks run in a fixed order (main picture, name, spec JSON, class) and the first failure
     * wins: with both mainPic and goodsName empty the result is 06000017. Only classId 0 is
     * rejected; any other value, negative included, passes.
     */
    public static int addTakeAwayGoods(String canCopy, long classId, String mainPic, String goodsName, String goodsDesc,
                                       long goodstagId, String goodSpeciJson, String oldGoodsId, String goodsDetail,
                                       String videoUrl, String videoImg, String moreImg, String newCateFatherid,
                                       String newCateid, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        if (StringUtil.isEmpty(mainPic)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000017;
        }

        if (StringUtil.isEmpty(goodsName)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000018;
        }

        if (StringUtil.isEmpty(goodSpeciJson)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000020;
        }

        if (classId == 0) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000021;
        }

        String url = UrlContainer.getAddTakeAwayGoodsUrl();
        // A plain HashMap is filled, and videoUrl, goodsDetail, videoImg and moreImg are put as
        // given, null included.
        HashMap<String, String> params = new HashMap<>();
        params.put("classid", String.valueOf(classId));
        params.put("canCopy", canCopy);
        params.put("mainPic", mainPic);
        params.put("goodsName", goodsName);
        // Whatever StringUtil treats as empty is sent as an empty string, so goodsDesc is always
        // present.
        params.put("goodsDesc", StringUtil.isEmpty(goodsDesc) ? "" : goodsDesc);
        // goodstagId is always sent, as "0" when it is 0.
        params.put("goodstagid", String.valueOf(goodstagId));
        params.put("speciJson", goodSpeciJson);
        // oldGoodsid is optional: it is put only when non-empty, so the key is absent rather than
        // blank.
        if (!StringUtil.isEmpty(oldGoodsId)) {
            params.put("oldGoodsid", oldGoodsId);
        }
        params.put("videoUrl", videoUrl);
        params.put("goodsDetail", goodsDetail);
        params.put("videoImg", videoImg);
        params.put("moreImg", moreImg);
        // The two new-category ids are optional and each is omitted on its own when empty.
        if (!StringUtil.isEmpty(newCateFatherid)) {
            params.put("newCateFatherid", newCateFatherid);
        }
        if (!StringUtil.isEmpty(newCateid)) {
            params.put("newCateid", newCateid);
        }
        postResquest(url, params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Same fields as addTakeAwayGoods plus goodsid and without oldGoodsid; goodsId is checked
     * first, so an edit with no id returns 06000014 before any other check runs.
     */
    public static int editTakeAwayGoods(String canCopy, long classId, String mainPic, String goodsName, String goodsDesc,
                                        String goodsId, long goodstagId, String goodSpeciJson,
                                        String goodsDetail, String videoUrl, String videoImg, String moreImg,
                                        String newCateFatherid, String newCateid, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {

        if (StringUtil.isEmpty(goodsId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000014;
        }

        if (StringUtil.isEmpty(mainPic)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000017;
        }

        if (StringUtil.isEmpty(goodsName)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000018;
        }

        if (StringUtil.isEmpty(goodSpeciJson)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000020;
        }

        String url = UrlContainer.getEditTakeAwayGoodsUrl();
        HashMap<String, String> params = new HashMap<>();
        // classId has no zero check on this path, so 0 is posted as "0".
        params.put("classid", String.valueOf(classId));
        params.put("goodsid", goodsId);
        params.put("canCopy", canCopy);
        params.put("mainPic", mainPic);
        params.put("goodsName", goodsName);
        params.put("goodsDesc", StringUtil.isEmpty(goodsDesc) ? "" : goodsDesc);
        params.put("goodstagid", String.valueOf(goodstagId));
        params.put("speciJson", goodSpeciJson);
        params.put("videoUrl", videoUrl);
        params.put("goodsDetail", goodsDetail);
        params.put("videoImg", videoImg);
        params.put("moreImg", moreImg);
        if (!StringUtil.isEmpty(newCateFatherid)) {
            params.put("newCateFatherid", newCateFatherid);
        }
        if (!StringUtil.isEmpty(newCateid)) {
            params.put("newCateid", newCateid);
        }
        postResquest(url, params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Deletes current goods by id; the empty-id rule and error code match the other goods calls.
     */
    public static int deleteTakeAwayGoods(String goodsId, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        if (StringUtil.isEmpty(goodsId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000014;
        }

        String url = UrlContainer.getDeleteTakeAwayGoodsUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("goodsid", goodsId);
        postResquest(url, params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    public static int stopSaleTakeAwayGoods(String goodsId, String goodsSpeciId, int isStopSale, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        // Only goodsId is required; goodsSpeciId is posted as given and isStopSale is sent as
        // decimal text, e.g. 1 becomes "1".
        if (StringUtil.isEmpty(goodsId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000014;
        }

        String url = UrlContainer.getStopSaleTakeAwayGoodsUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("goodsid", goodsId);
        params.put("goodsspeciid", goodsSpeciId);
        params.put("isStopSale", String.valueOf(isStopSale));
        postResquest(url, params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取商品排序信息（商品 和 大类）
     */
    public static int getTakeAwayGoodsSortInfo(BaseMetaCallBack<TakeAwayGoodsSortResponse> callback, Object tag) {
        // Sends an empty map; the reply covers both goods and their top-level classes.
        HashMapNotNull<String, String> hmnn = new HashMapNotNull<>();
        getResquest(UrlContainer.getTakeAwayGoodsSortInfoUrl(), hmnn, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    public static int sortTakeAwayGoods(String sortJson, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        String url = UrlContainer.getTakeAwayGoodsSortUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        // sortJson is put without any check, so an empty or null value is still posted.
        params.put("sortJson", sortJson);
        postResquest(url, params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取用户发货分类 和 商品信息
     */
    public static int getTakeAwayStoreGoodsClassList(String storeId, int needDefaultClass, BaseMetaCallBack<TakeAwayGoodsCategoryResponse> callback, Object tag) {
        // An empty storeId returns APP_CODE_STOREID_EMPTY; the store-scoped methods below use the
        // same rule, except getOvertimeTakeselfOrder and the two overtime list calls.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        // needDefaultClass goes as decimal text, e.g. 1 becomes "1", with no range check.
        params.put("needDefaultClass", String.valueOf(needDefaultClass));
        getResquest(UrlContainer.getTakeAwayStoreGoodsListUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 删除自己的分类
     */
    public static int deleteTakeAwayGoodsCategory(String classId, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        if (StringUtil.isEmpty(classId)) {
            // An empty class id returns 06000021, the same code addTakeAwayGoods uses for classId
            // 0.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000021;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("classid", classId);
        postResquest(UrlContainer.getDeleteTakeAwayGoodsCategoryUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 添加自己的分类
     */
    public static int addTakeAwayGoodsCategory(String className, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        if (StringUtil.isEmpty(className)) {
            // An empty name returns 06000022, the code editTakeAwayGoodsCategory also uses.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000022;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("className", className);
        postResquest(UrlContainer.getAddTakeAwayGoodsCategoryUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 修改自己的分类
     */
    public static int editTakeAwayGoodsCategory(String className, String classid, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {

        // classid is checked before className, so when both are empty the result is 06000021.
        if (StringUtil.isEmpty(classid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000021;
        }

        if (StringUtil.isEmpty(className)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000022;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("className", className);
        params.put("classid", classid);
        postResquest(UrlContainer.getEditTakeAwayGoodsCategoryUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 用户宝贝类目排序
     */
    public static int sortTakeAwayGoodsCategory(String sortJson, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {

        HashMap<String, String> params = new HashMapNotNull<>();
        // No check on sortJson; an empty value is still posted.
        params.put("sortJson", sortJson);
        postResquest(UrlContainer.getTakeAwayGoodsCategorySortUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取门店配送配置
     */
    public static int getStoreDistributionConfig(String storeId, BaseMetaCallBack<TakeAwayStoreDistributionConfigResponse> callback, Object tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        // Reads the store's delivery settings with storeid as the only parameter.
        getResquest(UrlContainer.getStoreDistributionConfigUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 更新门店配送配置
     */
    public static int updateStoreDistributionConfig(String storeId, String deliveryConfigJson, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        // The delivery configuration travels under the key sendConfig_json and is not validated
        // here.
        params.put("sendConfig_json", deliveryConfigJson);
        postResquest(UrlContainer.getUpdateStoreDistributionConfigUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 门店经营信息页面数据
     */
    public static int getStoreManageOrderData(String storeId, String userId, BaseMetaCallBack<TakeAwayStoreManageOrderDataResponse> callback, Object tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        // userid is optional: Android's TextUtils.isEmpty is true for null or zero length, and in
        // that case only storeid is sent.
        if(!TextUtils.isEmpty(userId)){
            params.put("userid", userId);
        }

        // Although this fetches page data, it goes through postResquest rather than getResquest.
        postResquest(UrlContainer.getStoreManageOrderDataUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取门店营业状态数据
     */
    public static int getStoreBusinessStatus(String storeId, BaseMetaCallBack<TakeAwayStoreBusinessStatusResponse> callback, Object tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        getResquest(UrlContainer.getStoreBusinessStatusUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取门店信息
     */
    public static int getTakeAwayStoreData(String userId, BaseMetaCallBack<TakeAwayStoreDataResponse> callback, Object tag) {
        // This variant identifies the store by its user and returns APP_CODE_USERID_EMPTY when
        // userId is empty.
        if (StringUtil.isEmpty(userId)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("userid", userId);
        getResquest(UrlContainer.getTakeAwayStoreDataUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取指定门店信息
     */
    public static int getTakeAwayStoreDataStore(String storeId, BaseMetaCallBack<TakeAwayStoreDataResponse> callback, Object tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        // Same URL as getTakeAwayStoreData but keyed by storeid instead of userid; each request
        // carries only one of the two.
        getResquest(UrlContainer.getTakeAwayStoreDataUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 更新门店服务状态
     */
    public static int updateStoreServiceStatus(String storeId, String extra, int serviceStatus, boolean delay5Min, int confirmOperate, BaseMetaCallBack<BaseMetaResponse> callback, Object tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        // serviceStatus and confirmOperate are sent as decimal text.
        params.put("serviceStatus", String.valueOf(serviceStatus));
        params.put("confirmOperate", String.valueOf(confirmOperate));
        // isDelay5Min is sent only for serviceStatus 2, as "true" or "false"; e.g. status 2 with
        // delay5Min true adds isDelay5Min=true, while status 1 leaves delay5Min out entirely.
        if (serviceStatus == 2) {
            params.put("isDelay5Min", String.valueOf(delay5Min));
        }
        postResquest(UrlContainer.updateStoreBusinessStatusUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取门店可用配送类型
     */
    public static int getStoreAvailableSendType(String storeId, BaseMetaCallBack<StoreAvailableSendTypeResponse> callback, Object tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        // Reads which delivery types the store may use; storeid is the only parameter.
        getResquest(UrlContainer.getStoreAvailableSendTypeUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 是否开通同城配时效
     */
    public static int getStoreCityWideAdvance(String storeId, BaseMetaCallBack<StoreCityWideAdvanceResponse> callback, Object tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        // Asks whether the store has the city-wide delivery time option turned on.
        getResquest(UrlContainer.getStoreCityWideAdvanceUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 超时自取订单获取订单号 storeid
     */
    public static int getOvertimeTakeselfOrder(String storeId, BaseMetaCallBack<OvertimeTakeselfOrderResponse> callback, Object tag) {

        // storeId is not checked here, so the request is sent and the success code returned even
        // when it is empty.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);
        getResquest(UrlContainer.getOvertimeTakeselfOrderUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 超时自取订单列表
     *
     * @param orderids 订单号
     * @param storeid  门店id
     * @param userid   用户id
     */
    public static int getTakeAwayStoreOvertimeTakeselfOrderListUrl(String orderids, String storeid, String userid, BaseMetaCallBack<OvertimeTakeselfOrderResponse> callback, Object tag) {

        HashMap<String, String> params = new HashMapNotNull<>();
        // All three ids are put without checks; orderids is a single string, passed as given.
        params.put("orderids", orderids);
        params.put("storeid", storeid);
        params.put("userid", userid);
        getResquest(UrlContainer.getTakeAwayStoreOvertimeTakeselfOrderListUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 个人超时自取订单列表
     */
    public static int getTakeAwayStoreOvertimeTakeselfOrderListUrlPersonal(String orderids, String userid, BaseMetaCallBack<TakeawayOrderResponse> callback, Object tag) {

        // Hits the same list URL as getTakeAwayStoreOvertimeTakeselfOrderListUrl but without
        // storeid, and its callback expects TakeawayOrderResponse instead.
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderids", orderids);
        params.put("userid", userid);
        getResquest(UrlContainer.getTakeAwayStoreOvertimeTakeselfOrderListUrl(), params, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

}
