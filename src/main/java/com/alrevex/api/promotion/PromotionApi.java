/*
 * Static request builders for the promotion endpoints. Each method gets a URL from UrlContainer,
 * packs its arguments into a string-keyed map under the server's field names, and hands URL, map,
 * callback and tag to the inherited getResquest, postResquest or postRequestWithTimeOut. The
 * server's answer reaches the caller only through the BaseMetaCallBack typed to the matching
 * response bean. Every method returns the constant
 * ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS, so the int says nothing about the request's
 * outcome. createFlashSaleActivity is the one method that builds a nested CreatePromotionParams
 * object and sends it as a single JSON string field.
 */
package com.alrevex.api.promotion;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.promotion.BasePromotionResponse;
import com.alrevex.bean.promotion.CanPushPromotionImResponse;
import com.alrevex.bean.promotion.CreatePromotionParams;
import com.alrevex.bean.promotion.CreateTimeLimitSaleResponse;
import com.alrevex.bean.promotion.CrowdsSetResponse;
import com.alrevex.bean.promotion.MarketingPromotionCount;
import com.alrevex.bean.promotion.MarketingStoreActivityCount;
import com.alrevex.bean.promotion.PromotionActiveGoodResponse;
import com.alrevex.bean.promotion.PromotionFullInfoResponse;
import com.alrevex.bean.promotion.PromotionFullResponse;
import com.alrevex.bean.promotion.PromotionSaleResponse;
import com.alrevex.bean.promotion.RedPromotionList;
import com.alrevex.bean.promotion.UserDefinedTypeResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The class declares only static methods and no fields, so calls share no state here and can be
 * made in any order. The tag argument is never read; every method passes it unchanged to the
 * inherited request method.
 */
public class PromotionApi extends BaseApiImp {
    /**
     * 促销表单详情
     *
     * @param storeId  商户ID
     * @param pageNum  页数
     * @param pageSize 页大小
     * @param status   0 活动状态：0-创建；1-上架；2-终止
     * @param back
     * @param tag
     * @return -1
     */
    public static int getFullInFullToSendDataList(String storeId, int pageNum, String pageSize, String status, final BaseMetaCallBack<PromotionFullResponse> back, Object tag) {
        // Paged list query; the caller chooses which page and how many rows, and nothing here
        // validates either value.
        String url = UrlContainer.getFullInFullToSendDataListUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeId", storeId);
        // pageNum arrives as an int and is turned into text by concatenating it with an empty
        // string, so 3 is sent as "3". The key is pageNo, whereas getPromotionGoodsList sends its
        // page number under pageNum.
        params.put("pageNo", "" + pageNum);
        params.put("pageSize", pageSize);
        // status is forwarded as given, with no check that it is one of the codes listed in the
        // Javadoc.
        params.put("status", status);

        // After this call the method returns the fixed success constant, without regard to what
        // the request yields.
        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 限时降价表单详情
     *
     * @param storeId  商户ID
     * @param pageNum  页数
     * @param pageSize 页大小
     * @param status   0 活动状态：0-创建；1-上架；2-终止
     * @param back
     * @param tag
     * @return -1
     */
    public static int getqueryPByFlashToSale(String storeId, int pageNum, String pageSize, String status, final BaseMetaCallBack<PromotionFullResponse> back, Object tag) {
        // Takes the same parameters and builds the same four keys as getFullInFullToSendDataList.
        // Only the endpoint differs, so both lists are parsed into PromotionFullResponse.
        String url = UrlContainer.queryPByFlashToSaleUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeId", storeId);
        params.put("pageNo", "" + pageNum);
        params.put("pageSize", pageSize);
        params.put("status", status);

        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * @param storeid
     * @param storetype
     * @param promotionName
     * @param timecycle
     * @param userTag
     * @param wholeStock
     * @param apiecelimit
     * @param discountMode
     * @param discountValue
     * @param goodsids
     * @param promotionStartTime
     * @param promotionEndTime
     * @param promotionTag
     * @param pushMessageObj
     * @param appoint            指定付款方式数据
     * @param cashcoupon         代金信息
     * @param back
     * @param tag
     * @return -1
     */
    public static int createTimeLimitSale(String storeid, String storetype, String promotionName, String timecycle, String userTag, String wholeStock, String apiecelimit, String discountMode, String discountValue, String goodsids, String promotionStartTime, String promotionEndTime, String promotionTag, String pushMessageObj, String appoint, String cashcoupon, String skusAdvn, final BaseMetaCallBack<CreateTimeLimitSaleResponse> back, Object tag) {
        String url = UrlContainer.createTimeLimitSaleUrl();
        HashMap<String, String> params = new HashMapNotNull<>();

        // Each key is the exact field name sent to the server. This request uses lower-case
        // storetype and storeid, unlike the storeId key of the list queries, so a key cannot be
        // renamed to match the Java parameter names.
        params.put("storetype", storetype);
        params.put("storeid", storeid);
        params.put("promotionName", promotionName);
        params.put("timecycle", timecycle);
        params.put("userTag", userTag);
        params.put("wholeStock", wholeStock);
        params.put("apiecelimit", apiecelimit);
        params.put("discountMode", discountMode);
        params.put("discountValue", discountValue);
        params.put("goodsids", goodsids);
        params.put("promotionStartTime", promotionStartTime);
        params.put("promotionEndTime", promotionEndTime);
        params.put("promotionTag", promotionTag);
        params.put("pushMessageObj", pushMessageObj);
        // The appoint argument goes out under the key singleUserDef, the same field name that
        // createFlashSaleActivity uses for its payment-method setting.
        params.put("singleUserDef", appoint);
        params.put("cashcoupon", cashcoupon);
        params.put("skusAdvn", skusAdvn);
        // All seventeen keys are put without any emptiness check, unlike
        // createFullInFullToSendActivity, which leaves out empty optional values.
        postResquest(url, params, back, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 创建满就赠活动
     *
     * @param storetype
     * @param storeid
     * @param promotionType
     * @param promotionName
     * @param promotionStartTime
     * @param promotionEndTime
     * @param fullmoneys
     * @param hypothecateMoneys
     * @param pushMessageObj
     * @param back
     * @param tag
     * @return -1
     */
    public static int createFullInFullToSendActivity(String storetype, String storeid, String promotionType, String promotionName, String promotionStartTime, String promotionEndTime, String fullmoneys, String giftSkuids, String hypothecateMoneys, String giftSkunames, String giftSkunums, String pushMessageObj, final BaseMetaCallBack<BasePromotionResponse> back, Object tag) {
        String url = UrlContainer.createFullInFullPromotionUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storetype", storetype);
        params.put("storeid", storeid);
        params.put("promotionType", promotionType);
        params.put("promotionName", promotionName);
        params.put("promotionStartTime", promotionStartTime);
        params.put("promotionEndTime", promotionEndTime);
        params.put("fullmoneys", fullmoneys);
        // The giftSkuids argument is stored under the key giftSkuimgs.
        params.put("giftSkuimgs", giftSkuids);
        // The last four fields are added only when StringUtil.isEmpty reports them non-empty.
        // Passing "" for giftSkunums therefore leaves that key out of the request entirely, rather
        // than sending an empty value.
        if (!StringUtil.isEmpty(hypothecateMoneys)) {
            params.put("hypothecateMoneys", hypothecateMoneys);
        }
        if (!StringUtil.isEmpty(giftSkunames)) {
            params.put("giftSkunames", giftSkunames);
        }
        if (!StringUtil.isEmpty(giftSkunums)) {
            params.put("giftSkunums", giftSkunums);
        }
        if (!StringUtil.isEmpty(pushMessageObj)) {
            params.put("pushMessageObj", pushMessageObj);
        }
        postResquest(url, params, back, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 修改满就赠活动
     *
     * @param storetype
     * @param storeid
     * @param promotionType
     * @param promotionname
     * @param promotionstarttime
     * @param promotionendtime
     * @param fullmoneys
     * @param hypothecateMoneys
     * @param pushMessageObj
     * @param back
     * @param tag
     * @return -1
     */
    public static int editFullInFullToSendActivity(String storetype, String storeid, String id, String promotionType, String promotionname, String promotionstarttime, String promotionendtime, String fullmoneys, String hypothecateMoneys, String giftSkunames, String giftSkunums, String pushMessageObj, final BaseMetaCallBack<BaseMetaResponse> back, Object tag) {

        // The edit request carries the same fields as the create request plus the promotion's id.
        // It takes no giftSkuids argument.
        String url = UrlContainer.deleteStoreServiceTimeById();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storetype", storetype);
        params.put("storeid", storeid);
        // The id parameter is sent as promotionId, the key that deleteActive, finishPromotionInfo
        // and the two info lookups also use.
        params.put("promotionId", id);
        params.put("promotionType", promotionType);
        params.put("promotionName", promotionname);
        params.put("promotionStartTime", promotionstarttime);
        params.put("promotionEndTime", promotionendtime);
        params.put("fullmoneys", fullmoneys);
        // Unlike in the create method, the optional fields here are put unconditionally, whether
        // or not they are empty.
        params.put("hypothecateMoneys", hypothecateMoneys);
        params.put("giftSkunames", giftSkunames);
        params.put("giftSkunums", giftSkunums);
        params.put("pushMessageObj", pushMessageObj);
        postResquest(url, params, back, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 删除活动
     *
     * @param id
     * @param back
     * @param tag
     * @return -1
     */
    public static int deleteActive(String id, final BaseMetaCallBack<BaseMetaResponse> back, Object tag) {
        // A GET whose only parameter is the promotion id.
        String url = UrlContainer.deletePromotionInfoUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("promotionId", id);
        getResquest(url, params, back, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 终止活动
     *
     * @param id
     * @param back
     * @param tag
     * @return -1
     */
    public static int finishPromotionInfo(String id, final BaseMetaCallBack<BaseMetaResponse> back, Object tag) {
        // Builds the same single-key GET as deleteActive; the two differ only in the endpoint URL.
        String url = UrlContainer.finishPromotionInfoUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("promotionId", id);
        getResquest(url, params, back, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 创建秒杀活动
     *
     * @param storetype                  门店类型（百货店、超市要传）
     * @param storeid                    门店ID
     * @param goodsids                   商品ID 逗号分割（*** 前端提交逗号分割 后端变为数组格式上传服务器）
     * @param userTag                    AppPromotionUser对象
     * @param discountMode               discount折扣方式1：满减 2：限购
     * @param discountValue              discount折扣方式值
     * @param singleUserDef              singleUserDef指定付款方式
     * @param skusAdvn                   buyMode购买方式：1-指定商品 2-全部商品 goodsids指定购买 skus特定SKU折扣
     * @param promotionTag               属性标签
     * @param wholeStock                 whole活动全局库存
     * @param pushMessageObj             是否推送通知（**提交true：1 后台false：0）
     * @param apiecelimit                apiecelimit件均限购
     * @param timelimitExclude           timelimitExclude是否排除时间限购商品（**提交true：1 后台false：0）
     * @param promotionName              活动名称
     * @param promotionStartTime         活动开始时间
     * @param promotionEndTime           活动结束时间
     * @param cashcouponValue            cashcoupon代金券金额，非空时送代金券
     * @param cashcouponMax              cashcoupon代金券张数
     * @param back
     * @param tag
     * @return -1
     */
    public static int createFlashSaleActivity(String storetype, String storeid, String goodsids, String userTag, String discountMode, String discountValue, String singleUserDef, ArrayList<CreatePromotionParams.SkusAdvn> skusAdvn, String promotionName, String promotionStartTime, String promotionEndTime, String cashcouponValue, String cashcouponMax, String promotionTag, String wholeStock, String pushMessageObj, String apiecelimit, String timelimitExclude, final BaseMetaCallBack<BasePromotionResponse> back, Object tag) {
        // Instead of a flat map, this method fills a CreatePromotionParams object, including
        // nested Cashcoupon and Discount parts, and later serialises it to JSON.
        String url = UrlContainer.createSalePromotionUrl();
        CreatePromotionParams params = new CreatePromotionParams();
        params.setApiecelimit(apiecelimit);
        //构造代金卷
        CreatePromotionParams.Cashcoupon cashcoupon = new CreatePromotionParams.Cashcoupon();
        // The coupon mode follows only cashcouponValue. With cashcouponValue "5" and cashcouponMax
        // "", the mode is "1", the value is "5" and the max stays unset. With an empty
        // cashcouponValue, only the mode "0" is set and cashcouponMax is ignored.
        if (!StringUtil.isEmpty(cashcouponValue)) {
            cashcoupon.setCashcouponMode("1");
            if (!StringUtil.isEmpty(cashcouponValue)) {
                cashcoupon.setCashcouponValue(cashcouponValue);
            }
            if (!StringUtil.isEmpty(cashcouponMax)) {
                cashcoupon.setCashcouponMax(cashcouponMax);
            }
        } else {
            cashcoupon.setCashcouponMode("0");
        }
        // The Cashcoupon object is attached in both branches, so the JSON always carries a coupon
        // mode.
        params.setCashcoupon(cashcoupon);
        //构造折扣
        CreatePromotionParams.Discount discount = new CreatePromotionParams.Discount();
        // discountMode is always copied, while discountValue is set only when it is non-empty.
        discount.setDiscountMode(discountMode);
        if (!StringUtil.isEmpty(discountValue))
            discount.setDiscountValue(discountValue);
        params.setDiscount(discount);
        params.setGoodsids(goodsids);
        // isAllGoods is always the literal "2", whatever goodsids holds.
        params.setIsAllGoods("2");
        params.setPromotionEndTime(promotionEndTime);
        params.setPromotionName(promotionName);
        params.setPromotionStartTime(promotionStartTime);
        params.setPromotionTag(promotionTag);
        // Only pushMessageObj and skusAdvn are guarded; pushMessageObj is set when non-empty and
        // skusAdvn when non-null. The remaining setters store their arguments as given.
        if (!StringUtil.isEmpty(pushMessageObj)) {
            params.setPushMessageObj(pushMessageObj);
        }
        params.setSingleUserDef(singleUserDef);
        if (skusAdvn != null)
            params.setSkusAdvn(skusAdvn);
        params.setStoreid(storeid);
        params.setStoretype(storetype);
        params.setTimelimitExclude(timelimitExclude);
        params.setUserTag(userTag);
        params.setWholeStock(wholeStock);
        // The request map holds a single entry, so the whole payload travels as one string field.
        HashMap<String, String> parmasMap = new HashMapNotNull<>();
        //将params 序列化为 JSON 提交
        Gson gson = new Gson();
        // Gson writes the fields of params. With Gson's default configuration, fields that were
        // never set and are still null, such as skusAdvn when the argument was null, are left out
        // of the JSON.
        parmasMap.put("tlsparams", gson.toJson(params));
        postResquest(url, parmasMap, back, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Edits a flash sale with a flat form rather than JSON. Here the discount is one string
     * instead of a Discount object, and there is no coupon or SKU data.
     */
    public static int editFlashSaleActivity(String storetype, String storeid, String id, String discount, String promotionName, String promotionStartTime, String promotionEndTime,
                                            String promotionTag, String timelimitExclude, String limitnum, String pushMessageObj, final BaseMetaCallBack<BaseMetaResponse> back, Object tag) {
        String url = UrlContainer.deleteStoreServiceTimeById();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storetype", storetype);
        params.put("storeid", storeid);
        params.put("promotionId", id);
        params.put("discount", discount);
        params.put("promotionName", promotionName);
        params.put("promotionStartTime", promotionStartTime);
        params.put("promotionEndTime", promotionEndTime);
        params.put("promotionTag", promotionTag);
        params.put("timelimitExclude", timelimitExclude);
        // limitnum is the only optional field and is sent only when non-empty. Every other key is
        // put even if its value is empty.
        if (!StringUtil.isEmpty(limitnum)) {
            params.put("limitnum", limitnum);
        }
        params.put("pushMessageObj", pushMessageObj);
        postResquest(url, params, back, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 满就赠信息
     *
     * @param promotionId 活动ID
     * @param back
     * @param tag
     * @return -1
     */
    public static int getPromotionInfoFromId(String promotionId, final BaseMetaCallBack<PromotionFullInfoResponse> back, Object tag) {
        // Fetches a single full-gift promotion by id, parsed into PromotionFullInfoResponse.
        String url = UrlContainer.getPromotionInfoByReducedTosendUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("promotionId", promotionId);

        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 秒杀信息
     *
     * @param promotionId 活动ID
     * @param back
     * @param tag
     * @return -1
     */
    public static int getPromotionSaleInfoFromId(String promotionId, final BaseMetaCallBack<PromotionSaleResponse> back, Object tag) {
        // Same single-key GET as getPromotionInfoFromId, but a different endpoint and a
        // PromotionSaleResponse result.
        String url = UrlContainer.getPromotionInfoByFlashToSaleUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("promotionId", promotionId);

        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取指定付款方式
     *
     * @param back
     * @param tag
     * @return -1
     */
    public static int getSingleUsrDef(final BaseMetaCallBack<UserDefinedTypeResponse> back, Object tag) {
        // Sends an empty parameter map, so the request carries no arguments from this method.
        String url = UrlContainer.getSingleUsrDefUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取指定用户 标签人群
     *
     * @param back
     * @param tag
     * @return -1
     */
    public static int getUsrTags(final BaseMetaCallBack<CrowdsSetResponse> back, Object tag) {
        // Like getSingleUsrDef, this sends no parameters; the result is parsed into
        // CrowdsSetResponse.
        String url = UrlContainer.getUsrTagsUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取促销列表
     * @param storeIds 商家ID
     * @param back 回调
     * @param tag 标签
     * @return -1
     */
    public static int getRedPromotionList(String storeIds, final BaseMetaCallBack<RedPromotionList> back, Object tag) {
        // storeIds is forwarded as one string in whatever form the caller supplies; nothing here
        // splits or joins ids.
        String url = UrlContainer.selectActivityByStoreIdUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeIds", storeIds);

        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Searches the goods that can be attached to a promotion. It is a POST and is the only method
     * here that passes an explicit timeout.
     */
    public static int getPromotionGoodsList(String storeId, String storeType, String promotionType, String skuQueryKey, int pageNum, String pageSize, final BaseMetaCallBack<PromotionActiveGoodResponse> back, Object tag) {
        String url = UrlContainer.getPromotionGoodsListUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeId", storeId);
        params.put("storeType", storeType);
        params.put("promotionType", promotionType);
        // skuQueryKey is sent as given, without an emptiness check, alongside the store and
        // promotion-type filters.
        params.put("skuQueryKey", skuQueryKey);
        // Paging uses the key pageNum here, not pageNo as in the two list queries, so the keys are
        // not interchangeable between endpoints.
        params.put("pageNum", "" + pageNum);
        params.put("pageSize", pageSize);

        // 1000L * 30 is evaluated in long arithmetic as 30000 and passed as the first argument of
        // postRequestWithTimeOut.
        postRequestWithTimeOut(1000L * 30, url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取商家活动数据
     *
     * @param storeId 商户ＩＤ
     * @param back    回调
     * @param tag     标签
     * @return -1
     */
    public static int getPromotionInfoCount(String storeId, final BaseMetaCallBack<MarketingPromotionCount> back, Object tag) {
        // Sends only the store id, as a GET, and returns the counts parsed into
        // MarketingPromotionCount.
        String url = UrlContainer.getPromotionInfoCountUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeId", storeId);
        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取商家活动数据
     *
     * @param storeId 商户ＩＤ
     * @param back    回调
     * @param tag     标签
     * @return -1
     */
    public static int getStoreActivityCount(String storeId, final BaseMetaCallBack<MarketingStoreActivityCount> back, Object tag) {
        // Builds the same request as getPromotionInfoCount against a different endpoint, parsing
        // the result into MarketingStoreActivityCount.
        String url = UrlContainer.getStoreActivityCountUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeId", storeId);

        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 请求是否可以推送促销消息
     *
     * @param storeId
     * @param back
     * @param tag
     * @return -1
     */
    public static int getCanPushPromotionIm(String storeId, final BaseMetaCallBack<CanPushPromotionImResponse> back, Object tag) {
        String url = UrlContainer.getCanPushPromotionImUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        // The parameter named storeId is sent under the lower-case key storeid, matching the
        // create requests rather than the count queries.
        params.put("storeid", storeId);

        getResquest(url, params, back, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
}
