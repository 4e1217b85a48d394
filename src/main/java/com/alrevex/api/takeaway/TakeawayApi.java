/*
 * Builds the request parameters for the takeaway features (store delivery settings, store
 * configuration, order actions, refunds and after-sale messages, reviews, ordering and payment,
 * pickup-code checks and do-not-disturb times) and passes them to the getResquest, postResquest
 * and postRequestWithTimeOut helpers inherited from BaseApiImp. Most int-returning methods first
 * test required strings with StringUtil.isEmpty. On the first empty one they return a
 * ParamVerifyCodeContainer code and send nothing; otherwise they send the request and return
 * APP_CODE_VERIFY_SUCCESS. The int therefore reports only these local checks, and the server
 * result is left to the callback passed in. The class keeps no state between calls, and each
 * method builds its own map. Several methods also attach a device_json string made by filling a
 * DeviceParam and serializing it with Gson.
 */
package com.alrevex.api.takeaway;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.cityexpress.SaveTakeoutStoreSendwayResponse;
import com.alrevex.bean.order.OrderDetailResponse;
import com.alrevex.bean.promotion.DeviceParam;
import com.alrevex.bean.takeaway.AddTakeawayOderResponse;
import com.alrevex.bean.takeaway.AllShipListResponse;
import com.alrevex.bean.takeaway.ApplyOrderRefundResponse;
import com.alrevex.bean.takeaway.GetAfterSaleSubmitResponse;
import com.alrevex.bean.takeaway.GetAllTkotClassResponse;
import com.alrevex.bean.takeaway.GetEntranceCommentsPageInfoResponse;
import com.alrevex.bean.takeaway.GetRefundApplyRecordListResponse;
import com.alrevex.bean.takeaway.GetRefundReasonListResponse;
import com.alrevex.bean.takeaway.GetStoreClassGoodsResponse;
import com.alrevex.bean.takeaway.GetStoreReviewCountResponse;
import com.alrevex.bean.takeaway.GetStoreReviewResponse;
import com.alrevex.bean.takeaway.GetStoreServiceTimesResponse;
import com.alrevex.bean.takeaway.GetStoreTypeResponse;
import com.alrevex.bean.takeaway.GetTakeawayOrderDetailsResponse;
import com.alrevex.bean.takeaway.GetTakeawayOrderStateInfoResponse;
import com.alrevex.bean.takeaway.GetTakeawayRefundInfoResponse;
import com.alrevex.bean.takeaway.GetTakeawayStoreConfigResponse;
import com.alrevex.bean.takeaway.GetTkotGoodsByClassResponse;
import com.alrevex.bean.takeaway.GoToPayResponse;
import com.alrevex.bean.takeaway.IsSupportBusinessTimeResponse;
import com.alrevex.bean.takeaway.SearchGoodsInStoreResponse;
import com.alrevex.bean.takeaway.SetTelePhonyResponse;
import com.alrevex.bean.takeaway.StoreDetailInfoResponse;
import com.alrevex.bean.takeaway.StoreHomepageTagResponse;
import com.alrevex.bean.takeaway.StoreIndexTopInfoResponse;
import com.alrevex.bean.takeaway.StoreMarketInfoResponse;
import com.alrevex.bean.takeaway.TAOrderConfirmResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateHeadResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateReplyResponse;
import com.alrevex.bean.takeaway.TakeAwayEvaluateResponse;
import com.alrevex.bean.takeaway.TakeAwayNoDisturbOperateResponse;
import com.alrevex.bean.takeaway.TakeAwayNoDisturbTimeListResponse;
import com.alrevex.bean.takeaway.TakeAwayPaySuccessQuery;
import com.alrevex.bean.takeaway.TakeAwayStoreDetailInfoResponse;
import com.alrevex.bean.takeaway.beans.GetPayInfoBean;
import com.alrevex.bean.takeaway.home.DispatchingBillResponse;
import com.alrevex.bean.takeaway.verification.GetDeliverCodeListResponse;
import com.alrevex.bean.takeaway.verification.GetTakeawayActivityResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 外卖商家设置相关接口类
 */
public class TakeawayApi extends BaseApiImp {

    /**
     * 商家外卖配送方式删除
     *
     * @param req_swayid 记录ID swayid（不能为空）
     */
    public static int deleteTakeawayStoreSendway(final String req_swayid,
                                                 BaseMetaCallBack<BaseMetaResponse> jsonBack, Object object) {
        // The only check is StringUtil.isEmpty on the record id. If it fails, the method returns
        // this code at once and never builds or sends the map, so callers must inspect the
        // returned int to know whether a request went out.
        if (StringUtil.isEmpty(req_swayid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000034;
        }

        // A plain HashMap is used here and in the other delivery-setting methods, while the order
        // and refund actions further down use HashMapNotNull.
        Map<String, String> params = new HashMap<String, String>();
        params.put("swayid", req_swayid);

        // The delivery-setting calls go through getResquest, while the order and refund actions
        // below go through postResquest.
        getResquest(UrlContainer.getDeleteTakeAwaySendwayUrl(), params, jsonBack, object);


        // The success code means only that the argument check passed and the request was handed to
        // getResquest. Whatever the server answers is delivered to jsonBack, not to this return
        // value.
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家配置保存
     *
     * @param req_fares       商家外卖配送方式的配送费（如：0,2,得与物流类型ID相对应，单位：元）
     * @param req_def_smid    商家默认配送方式物流ID(如：18)
     * @param req_shippings   商家外卖配送方式（如：自配送,物流）
     * @param req_smids       商家外卖配送方式（如：18,12）
     * @param req_storeid     商家id
     * @param jsonCallBack
     * @param tag
     * @return
     */
    public static int saveTakeawayStoreSendway(final String req_fares, final String req_def_smid,
                                               final String req_shippings, final String req_smids,
                                               final String req_storeid, BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object tag) {

        // The checks run in this order and the first failure decides the code: storeid, fares,
        // def_smid, shippings, smids. For example, with storeid and smids both empty the caller
        // gets APP_CODE_STOREID_EMPTY, not the smids code.
        if (StringUtil.isEmpty(req_storeid)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        if (StringUtil.isEmpty(req_fares)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000037;
        }
        if (StringUtil.isEmpty(req_def_smid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000040;
        }
        if (StringUtil.isEmpty(req_shippings)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000038;
        }
        if (StringUtil.isEmpty(req_smids)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000039;
        }

        // fares, shippings and smids are sent as the caller's comma-separated strings, unchanged.
        // By the Javadoc their entries pair up by position (smids "18,12" with fares "0,2"), but
        // nothing here checks that the lists have the same length.
        Map<String, String> params = new HashMap<String, String>();
        params.put("fares", req_fares);
        params.put("def_smid", req_def_smid);
        params.put("shippings", req_shippings);
        params.put("smids", req_smids);
        params.put("storeid", req_storeid);
        // saveTakeAwaySendway uses the same URL and the same five keys. This variant validates
        // every field and types the callback as a bare BaseMetaResponse.
        getResquest(UrlContainer.getSaveTakeAwaySendwayUrl(), params, jsonCallBack,
                tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取商家外卖配送方式
     *
     * @param req_storeid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int getTakeawayStoreSendway(final String req_storeid,
                                              BaseMetaCallBack<AllShipListResponse> jsonCallBack, Object object) {
        // An empty store id stops the call with APP_CODE_STOREID_EMPTY before any map is built.
        if (StringUtil.isEmpty(req_storeid)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", req_storeid);
        // The store-specific delivery methods come back as AllShipListResponse, the same type as
        // getTakeawaySendway's full list, so one parser serves both.
        getResquest(UrlContainer.getTakeAwayStoreSendWayUrl(), params, jsonCallBack,
                object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取用户可用全部配送方式
     *
     * @return
     */
    public static int getTakeawaySendway(BaseMetaCallBack<AllShipListResponse> jsonCallBack, Object object) {
        // The map stays empty, so this method adds no parameters of its own to the request.
        Map<String, String> params = new HashMap<String, String>();
        getResquest(UrlContainer.getTakeAwayShipMethodsUrl(), params, jsonCallBack, object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家端－外卖配送方式保存
     *
     * @param req_def_smid    配送方式id（默认的）
     * @param req_fares       外卖配送方式配送费
     * @param req_shippings   配送方式名称（多个用英文逗号隔开）
     * @param req_smids       配送方式id（多个用英文逗号隔开）
     * @param req_storeid     商家id
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int saveTakeAwaySendway(
            final String req_def_smid, final String req_fares, final String req_shippings,
            final String req_smids, final String req_storeid, BaseMetaCallBack<SaveTakeoutStoreSendwayResponse> jsonCallBack, Object object) {


        // Unlike saveTakeawayStoreSendway, which posts the same five keys to the same URL, this
        // method checks nothing. Null or empty values go into the map as given, and the method
        // returns APP_CODE_VERIFY_SUCCESS on every call.
        Map<String, String> params = new HashMap<String, String>();
        params.put("def_smid", req_def_smid);
        params.put("fares", req_fares);
        params.put("shippings", req_shippings);
        params.put("smids", req_smids);
        params.put("storeid", req_storeid);
        // The callback is typed SaveTakeoutStoreSendwayResponse, so the caller receives a typed
        // result body rather than only the meta fields.
        getResquest(UrlContainer.getSaveTakeAwaySendwayUrl(), params, jsonCallBack,
                object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家外卖配置保存
     *
     * @param req_confirm_way          配送类型（1：商户确认接单，2：自动确认接单）
     * @param req_distribution_hour_start 外卖服务开始时间（格式：10:00）
     * @param req_distribution_hour_end     外卖服务结束时间（格式：10:00）
     * @param req_distribution_range      配送范围(单位：km)
     * @param req_min_order_price            最低消费金额(单位：元)
     * @param req_service_status          外卖服务状态（1：正在营业 2：休息中）
     * @param req_storeid              商家id
     * @param req_invoice_rate           发票税率
     * @param req_discount               折扣率
     * @param req_share_percent          分成比率
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int saveTakeawayStoreConfig(
            final int req_confirm_way, final String req_distribution_hour_start,
            String req_distribution_hour_end, final int req_distribution_range,
            final double req_min_order_price, final int req_service_status, final String req_storeid,
            final String req_invoice_rate, final String req_discount, final String req_share_percent,
            BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {

        // Only the three strings are required, checked in the order start time, end time, storeid.
        // The int and double arguments are not range-checked, so a range of 0 or a negative price
        // is sent as given.
        if (StringUtil.isEmpty(req_distribution_hour_start)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000036;
        }
        if (StringUtil.isEmpty(req_distribution_hour_end)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000035;
        }
        if (StringUtil.isEmpty(req_storeid)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        Map<String, String> params = new HashMap<String, String>();
        // Primitive values are converted with String.valueOf. For example, confirm_way 1 becomes
        // "1" and distribution_range 3 becomes "3". min_order_price is a double, so 20 becomes
        // "20.0" and 15.5 becomes "15.5".
        params.put("confirm_way", String.valueOf(req_confirm_way));
        // The time strings, such as "10:00", are forwarded verbatim. No format check is made, and
        // nothing checks that the start comes before the end.
        params.put("distribution_hour_end", req_distribution_hour_end);
        params.put("distribution_hour_start", req_distribution_hour_start);
        params.put("distribution_range", String.valueOf(req_distribution_range));
        params.put("min_order_price", String.valueOf(req_min_order_price));
        params.put("service_status", String.valueOf(req_service_status));

        // The three rate fields are optional. A null or empty value leaves the key out entirely
        // instead of sending an empty string.
        if (!StringUtil.isEmpty(req_invoice_rate)) {
            params.put("invoice_rate", req_invoice_rate);
        }

        if (!StringUtil.isEmpty(req_discount)) {
            params.put("discount", req_discount);
        }

        if (!StringUtil.isEmpty(req_share_percent)) {
            params.put("share_percent", req_share_percent);
        }

        // storeid is added last. The position makes no difference, because a HashMap has no
        // ordering.
        params.put("storeid", req_storeid);
        getResquest(UrlContainer.getSaveTakeawayStoreConfigUrl(), params, jsonCallBack,
                object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取商家配置
     *
     * @param req_storeid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int getTakeawayStoreConfig(final String req_storeid,
                                             BaseMetaCallBack<GetTakeawayStoreConfigResponse> jsonCallBack, Object object) {
        // The same empty-store check as the other store reads, returning APP_CODE_STOREID_EMPTY.
        if (StringUtil.isEmpty(req_storeid)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        // From here on, most order methods collect their parameters in HashMapNotNull instead of
        // HashMap.
        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("storeid", req_storeid);
        getResquest(UrlContainer.getTakeawayStoreConfigUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家确认接单
     *
     * @param req_orderid
     * @param jsonCallBack
     * @param object
     * @return
     */
    @Deprecated
    public static int storeConfirmReceiveOrder(final String req_orderid,
                                               BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // PARAM_ERROR_CODE_02000041 is the code this class returns whenever a required order id is
        // empty.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        // Order state changes are sent with postResquest, unlike the store settings above, which
        // use getResquest.
        postResquest(UrlContainer.getStoreConfirmReceiveOrderUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家确认取货
     *
     * @param req_orderid
     * @param jsonCallBack
     * @param object
     * @return
     */
    @Deprecated
    public static int storeConfirmAcquire(final String req_orderid,
                                          BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        // Apart from the URL, this is identical to storeConfirmReceiveOrder: the same check, the
        // same single orderid key and the same callback type.
        postResquest(UrlContainer.getStoreConfirmAcquireUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取外卖中心订单详情
     *
     * @param req_orderid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int getTakeawayOrderDetails(final String req_orderid, int requestRoleType,// 发起请求的用户角色ID（1用户 2 商家 4 骑手）
                                              String requestRoleid,
                                              BaseMetaCallBack<GetTakeawayOrderDetailsResponse> jsonCallBack, Object object) {
        // Only the order id is required. requestRoleType and requestRoleid are not validated.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        // The fixed pair f=app is also added by getOrderStateInfo, buyerEvaluateOrder,
        // getMerchantReply and getDeliveryBill.
        params.put("f", "app");
        // The role type is sent as a decimal string. Per the inline comment, 1 is user, 2 is
        // merchant and 4 is rider, so a merchant call sends "2". Other values are not rejected.
        params.put("requestRoleType", String.valueOf(requestRoleType));
        // requestRoleid is put into the map as given, even when it is null or empty.
        params.put("requestRoleid", requestRoleid);
        postResquest(UrlContainer.getTakeawayOrderDetailsUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 用户确认收货
     *
     * @param req_orderid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int userConfirmReceive(final String req_orderid,
                                         BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        postResquest(UrlContainer.getUserConfirmReceiveUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取订单的状态信息
     *
     * @param req_orderid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int getOrderStateInfo(final String req_orderid, int requestRoleType,
                                        BaseMetaCallBack<GetTakeawayOrderStateInfoResponse> jsonCallBack, Object object) {
        // Only the order id is checked. Unlike getTakeawayOrderDetails, this method sends a role
        // type but no role id.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        params.put("f", "app");
        // The role type int is sent as a string, so role 4 goes out as "4".
        params.put("requestRoleType", String.valueOf(requestRoleType));
        postResquest(UrlContainer.getOrderStateInfoUrl(), params, jsonCallBack, object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家接单
     *
     * @param req_orderid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int merchantTakeOrder(final String req_orderid,
                                        BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // Accepting an order takes only the order id. Any other context for the request is left to
        // the request helper.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        postResquest(UrlContainer.getMerchantTakeOrderUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家确认出货出货
     *
     * @param req_orderid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int storeConfirmDelivery(final String req_orderid,
                                           BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // The same shape as merchantTakeOrder: one required orderid and a bare BaseMetaResponse
        // callback.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        postResquest(UrlContainer.getStoreConfirmDeliveryUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 买家提醒商家
     *
     * @return
     */
    public static int buyerReminder(String orderId, Object tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // There is no empty check here, so the method returns success even for a null orderId. Its
        // parameters also list the tag before the callback, the reverse of most methods in this
        // class.
        String url = UrlContainer.buyerReminder();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderId);
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家修改配送方式
     *
     * @param req_orderid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int storeChangeStoreShipMethod(final String req_orderid,
                                                 BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // Only the order id is sent. The choice of delivery method does not appear among the
        // parameters.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        postResquest(UrlContainer.getStoreChangeStoreShipMethodUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 取消订单
     *
     * @param req_orderid
     * @param requestRoleType 角色类型
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int cancelOrder(final String req_orderid,
                                  int requestRoleType,
                                  BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // requestRoleType is not validated. Only the order id can stop this call.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderid);
        // The role type lets one cancel endpoint serve callers in different roles.
        // takeAwayCancelOrder further down sends userid instead and uses a different URL.
        params.put("requestRoleType", String.valueOf(requestRoleType));
        postResquest(UrlContainer.getCancelOrderUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 退货原因显示
     *
     * @param req_orderId
     * @param req_type
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int getRefundReasonList(final String req_orderId,
                                          int req_type,
                                          BaseMetaCallBack<GetRefundReasonListResponse> jsonCallBack, Object object) {
        // The order id is required. The type int is sent as given, for example 2 becomes "2".
        if (StringUtil.isEmpty(req_orderId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("orderid", req_orderId);
        params.put("type", String.valueOf(req_type));
        postResquest(UrlContainer.getOrderRefundReasonListUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /**
     * 申请退货
     *
     * @param req_description
     * @param req_imgs
     * @param req_orderid
     * @param req_reason_id
     * @param req_sorder_no
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int applyOrderRefund(final String req_description,
                                       final String req_imgs,
                                       final String req_orderid,
                                       final String req_reason_id,
                                       final String req_sorder_no,
                                       BaseMetaCallBack<ApplyOrderRefundResponse> jsonCallBack, Object object) {
        // Only orderid and reason_id are required, checked in that order. description, imgs and
        // sorder_no are put into the map as given.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }
        if (StringUtil.isEmpty(req_reason_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000044;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("description", req_description);
        params.put("imgs", req_imgs);
        params.put("orderid", req_orderid);
        params.put("reason_id", req_reason_id);
        params.put("sorder_no", req_sorder_no);
        postResquest(UrlContainer.getApplyOrderRefundUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 用户申请售后
     *
     * @param req_applyType
     * @param req_apply_amountStr
     * @param req_description
     * @param req_imgs
     * @param req_orderid
     * @param req_reason_id
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int afterSaleSubmit(final String req_applyType,
                                      final String req_apply_amountStr,
                                      final String req_description, final String req_imgs,
                                      final String req_orderid,
                                      final String req_reason_id,
                                      BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // Four checks run in order: orderid, applyType, apply_amountStr, reason_id. For example,
        // if applyType and reason_id are both empty, the call returns PARAM_ERROR_CODE_02000042.
        // description and imgs stay optional.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }
        if (StringUtil.isEmpty(req_applyType)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000042;
        }
        if (StringUtil.isEmpty(req_apply_amountStr)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000043;
        }
        if (StringUtil.isEmpty(req_reason_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000044;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("applyType", req_applyType);
        // The amount arrives already as a string, so its formatting, such as "12.50", is entirely
        // up to the caller. Nothing here parses or rounds it.
        params.put("apply_amountStr", req_apply_amountStr);
        params.put("description", req_description);
        params.put("imgs", req_imgs);
        params.put("orderid", req_orderid);
        params.put("reason_id", req_reason_id);
        postResquest(UrlContainer.getAfterSaleSubmitUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取售后退款信息
     *
     * @param req_sale_order_number
     * @param req_userid
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int getTakeawayRefundInfo(final String req_sale_order_number, final String req_userid,
                                            BaseMetaCallBack<GetTakeawayRefundInfoResponse> jsonCallBack, Object object) {
        // userid is checked before the sale order number, so when both are missing the call
        // returns APP_CODE_USERID_EMPTY.
        if (StringUtil.isEmpty(req_userid)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        }
        if (StringUtil.isEmpty(req_sale_order_number)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000046;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        // This method, agreeRefundApply and getRefundApplyRecordList send the after-sale number
        // under the key sale_order_number. refuseRefundApply, leaveWords and cancelRefundApply
        // send it under sorder_no.
        params.put("sale_order_number", req_sale_order_number);
        params.put("userid", req_userid);
        postResquest(UrlContainer.getOrderRefundInfoUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /**
     * 商家拒绝退款
     *
     * @param req_sorder_no
     * @param req_reason_id
     * @param req_explain
     * @param req_imgs
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int refuseRefundApply(String req_sorder_no,
                                        String req_reason_id,
                                        String req_explain,
                                        String req_imgs,
                                        BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // The sale order number is checked first, then the reason id. explain and imgs are
        // optional and are sent as given.
        if (StringUtil.isEmpty(req_sorder_no)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000046;
        }

        if (StringUtil.isEmpty(req_reason_id)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000044;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("sorder_no", req_sorder_no);
        params.put("reason_id", req_reason_id);
        params.put("explain", req_explain);
        params.put("imgs", req_imgs);
        postResquest(UrlContainer.getRefuseRefundApplyUrl(),
                params, jsonCallBack, object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 商家同意退款
     *
     * @param req_sale_order_number
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int agreeRefundApply(String req_sale_order_number,
                                       BaseMetaCallBack<GetAfterSaleSubmitResponse> jsonCallBack, Object object) {
        // Only the sale order number is required. This is also the only refund action whose
        // callback is typed GetAfterSaleSubmitResponse.
        if (StringUtil.isEmpty(req_sale_order_number)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000046;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("sale_order_number", req_sale_order_number);
        postResquest(UrlContainer.getAgreeRefundApplyUrl(),
                params, jsonCallBack, object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 双方留言
     *
     * @param req_sorder_no
     * @param req_imgs
     * @param req_content
     * @param req_type
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int leaveWords(final String req_sorder_no,
                                 final String req_imgs,
                                 final String req_content,
                                 int req_type,
                                 BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // The order number and the message text are both required, in that order. An empty content
        // returns PARAM_ERROR_CODE_02000047 even when images are attached.
        if (StringUtil.isEmpty(req_sorder_no)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000046;
        }

        if (StringUtil.isEmpty(req_content)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000047;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("sorder_no", req_sorder_no);
        params.put("imgs", req_imgs);
        params.put("content", req_content);
        // The int type goes out as a decimal string, for example 1 becomes "1", and is not
        // range-checked.
        params.put("type", String.valueOf(req_type));
        postResquest(UrlContainer.getLeaveWordsUrl(),
                params, jsonCallBack, object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /**
     * 取消退款申请
     *
     * @param req_sorder_no
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int cancelRefundApply(String req_sorder_no,
                                        BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // Cancelling needs only the sorder_no value; an empty one returns
        // PARAM_ERROR_CODE_02000046.
        if (StringUtil.isEmpty(req_sorder_no)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000046;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("sorder_no", req_sorder_no);
        postResquest(UrlContainer.getCancelRefundApplyUrl(),
                params, jsonCallBack, object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /**
     * 双方留言记录列表
     * @param req_sale_order_number
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int getRefundApplyRecordList(String req_sale_order_number,
                                               BaseMetaCallBack<GetRefundApplyRecordListResponse> jsonCallBack, Object object) {
        // Reads the message history by sale_order_number, the same key that agreeRefundApply uses.
        if (StringUtil.isEmpty(req_sale_order_number)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000046;
        }
        Map<String, String> params = new HashMapNotNull<String, String>();
        params.put("sale_order_number", req_sale_order_number);
        postResquest(UrlContainer.getRefundApplyRecordListUrl(),
                params, jsonCallBack, object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /** 获取订单评论信息
     * @param req_orderId
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int getEntranceCommentsPageInfo(final String req_orderId,
                                                  BaseMetaCallBack<GetEntranceCommentsPageInfoResponse> jsonCallBack, Object object) {
        // The empty check reuses the shared order-id code.
        if (StringUtil.isEmpty(req_orderId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }
        Map<String, String> params = new HashMapNotNull<String, String>();
        // The key here is the camel-case orderId, while most order methods send a lowercase
        // orderid.
        params.put("orderId", req_orderId);
        postResquest(UrlContainer.getEntranceCommentsPageInfoUrl(),
                params, jsonCallBack, object);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 买家评价订单，角色类型不为2时必须给骑手评分
     *
     * @param  req_role_type
     * @param req_arrivedTime 实际达到时间 yyyy-MM-dd HH:mm:ss
     * @param req_goodsJson  订单中商品的评论信息
     * @param req_orderid   订单id
     * @param req_pics      图片描述
     * @param req_riderComment 对骑手的评价内容
     * @param req_riderScore 对骑手的评分
     * @param req_riderTagIds 骑手标签id
     * @param req_storeComment 对商家评价内容
     * @param req_storeScore  商家评分
     * @param req_storeTagIds 商家评论标签
     * @param jsonCallBack
     * @param object
     * @return
     */
    public static int buyerEvaluateOrder(final int req_role_type, final long req_arrivedTime,
                                         final String req_goodsJson, final String req_orderid, final String req_pics,
                                         final String req_riderComment, final int req_riderScore,
                                         final String req_riderTagIds, final String req_storeComment,
                                         final int req_storeScore, final String req_storeTagIds,
                                         BaseMetaCallBack<BaseMetaResponse> jsonCallBack, Object object) {
        // Three checks run in order: order id, rider score, store score. For example, role 1 with
        // riderScore 0 returns PARAM_ERROR_CODE_02000050. Role 2 with riderScore 0 passes that
        // check and goes on to the store-score check.
        if (StringUtil.isEmpty(req_orderid)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }

        if ((req_role_type != 2) && (req_riderScore == 0)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000050;
        }

        // A store score of 0 is rejected for every role, so both zero scores together with a role
        // other than 2 still report the rider code first.
        if ((req_storeScore == 0)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000051;
        }

        Map<String, String> params = new HashMapNotNull<String, String>();
        // The arrival time is a long, so its decimal digits are sent, not a formatted yyyy-MM-dd
        // text.
        params.put("arrivedTime", String.valueOf(req_arrivedTime));
        params.put("f", "app");
        // The goods JSON parameter is sent under the key goodsinfoJson, not the goods_json key
        // used by the ordering calls.
        params.put("goodsinfoJson", req_goodsJson);
        params.put("orderid", req_orderid);
        params.put("pics", req_pics);
        params.put("riderComment", req_riderComment );
        // For role 2 the rider score may be 0, and it is then sent as "0".
        params.put("riderScore", String.valueOf(req_riderScore) );
        params.put("riderTagIds", req_riderTagIds );
        params.put("storeComment", req_storeComment );
        params.put("storeScore", String.valueOf(req_storeScore) );
        params.put("storeTagIds", req_storeTagIds );
        postResquest(UrlContainer.getBuyerEvaluateOrderUrl(),
                params, jsonCallBack, object);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 查询经纬度有效接口
     *
     * @param req_ip
     * @param req_key 秘钥串
     * @param req_latitude
     * @param req_longitude
     * @param jsonCallBack
     * @return
     */
    public static int getLocation(final String req_ip,
                                  final String req_key,
                                  final double req_latitude,
                                  final double req_longitude,
                                  BaseMetaCallBack<BaseMetaResponse> jsonCallBack) {
        // No arguments are checked. The doubles are concatenated with "", so 31.23 becomes "31.23"
        // and 120.0 becomes "120.0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("ip", req_ip);
        params.put("key", req_key);
        params.put("latitude", req_latitude + "");
        params.put("longitude", req_longitude + "");
        // This is the three-argument postResquest overload, with no tag, because the method has no
        // tag parameter.
        postResquest(UrlContainer.getLocationUrl(), params, jsonCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 确认订单
     * @param req_sid
     * @param req_goods_json
     * @param req_storeid
     * @param req_smid
     * @param req_userid
     * @param a_android_id
     * @param a_device_id
     * @param a_serial_number
     * @param imei
     * @param mac
     * @param type
     * @param wlwid
     * @param jsonCallBack
     * @param string
     */
    public static void confirmOrderApi(final String req_sid, final String req_goods_json,
                                       final String req_storeid, final String req_smid, final String req_userid,
                                       final String a_android_id, final String a_device_id, final String a_serial_number,
                                       final String imei, final String mac, final String type, final String wlwid,
                                       BaseMetaCallBack<? extends BaseMetaResponse> jsonCallBack, String string) {
        // This method returns void, so it has no result code and performs no checks. goods_json,
        // storeid and userid are put even when they are null.
        Map<String, String> params = new HashMap<String, String>();
        // sid and smid are optional and are sent only when non-empty.
        if (!StringUtil.isEmpty(req_sid)) {
            params.put("sid", req_sid); // 配送方式ID
        }
        if (!StringUtil.isEmpty(req_smid)) {
            params.put("smid", req_smid); // 物流方式ID
        }
        params.put("goods_json", req_goods_json); // 点单生产的goods_json
        params.put("storeid", req_storeid); // 商家ID
        params.put("userid", req_userid); // 用户ID
        // The seven device values are copied into a DeviceParam. The same block is repeated in
        // addOrderApi and in the store and menu reads below.
        DeviceParam param = new DeviceParam();
        param.setA_android_id(a_android_id);
        param.setA_device_id(a_device_id);
        param.setA_serial_number(a_serial_number);
        param.setImei(imei);
        param.setMac(mac);
        param.setType(type);
        param.setWlwid(wlwid);
        // A new Gson is created on each call. With Gson's default settings, fields left null are
        // left out of the JSON.
        String device_json = new Gson().toJson(param);
        params.put("device_json", device_json);

        // The last parameter, named string, is used as the request tag.
        postResquest(UrlContainer.confirmOrderUrl(), params, jsonCallBack,
                string);
    }

    /**
     * 加单（旧版确认页）：商品ID已在 goods_json 中，不带优惠抵扣、物流方式与设备信息
     */
    public static void addOrder(String goodsId, String goodsJson, String sid, String storeId, String userId,
                                String remark, BaseMetaCallBack<AddTakeawayOderResponse> jsonCallBack, String tag) {
        // The defaults passed here shape the request. "0.00" keeps coupon_amount out. "" is still
        // sent as smid, because smid is put unconditionally. The null device values produce a
        // device_json with no device fields.
        addOrderApi("0.00", goodsJson, sid, "", storeId, userId, remark, null, null, null, null, null, null, null,
                jsonCallBack, tag);
    }

    /**
     * 加单
     * @param req_coupon_amount
     * @param req_goods_json
     * @param req_sid
     * @param req_smid
     * @param req_storeid
     * @param req_userid
     * @param req_remark
     * @param a_android_id
     * @param a_device_id
     * @param a_serial_number
     * @param imei
     * @param mac
     * @param type
     * @param wlwid
     * @param jsonCallBack
     * @param tag
     */
    public static void addOrderApi(final String req_coupon_amount,
                                   final String req_goods_json, final String req_sid,
                                   final String req_smid, final String req_storeid,
                                   final String req_userid, final String req_remark,
                                   final String a_android_id, final String a_device_id,
                                   final String a_serial_number, final String imei, final String mac,
                                   final String type, final String wlwid,
                                   BaseMetaCallBack<AddTakeawayOderResponse> jsonCallBack, String tag) {
        Map<String, String> params = new HashMap<String, String>();
        // This is an exact string comparison: "0.00" is left out, while "0" or "0.0" would still
        // be sent. A null amount throws NullPointerException here, so callers must pass a value.
        if (!req_coupon_amount.equals("0.00")) {
            params.put("coupon_amount", req_coupon_amount);
        }
        params.put("goods_json", req_goods_json);
        // The remark uses Android's TextUtils.isEmpty, so both null and "" leave the key out.
        if (!TextUtils.isEmpty(req_remark)) {
            params.put("remark", req_remark);
        }
        // smid and sid are always put, even when empty, so the "" from addOrder goes out as an
        // empty smid.
        params.put("smid", req_smid);
        params.put("sid", req_sid);
        params.put("storeid", req_storeid);
        params.put("userid", req_userid);

        // Device fields are packed into the same device_json form as in confirmOrderApi.
        DeviceParam param = new DeviceParam();
        param.setA_android_id(a_android_id);
        param.setA_device_id(a_device_id);
        param.setA_serial_number(a_serial_number);
        param.setImei(imei);
        param.setMac(mac);
        param.setType(type);
        param.setWlwid(wlwid);
        String device_json = new Gson().toJson(param);
        params.put("device_json", device_json);

        // There is no return code: a bad goods_json or a missing store id is reported only through
        // jsonCallBack.
        postResquest(UrlContainer.getAddTakeawayOrderUrl(), params, jsonCallBack,
                tag);
    }

    /**
     * 是否在营业时间内，空参数以"0"代替
     *
     * @param req_orderId
     * @param req_storeId
     * @param jsonCallBack
     * @param string
     */
    public static void getIsSupportBusinessTime(final String req_orderId, final String req_storeId,
                                                BaseMetaCallBack<IsSupportBusinessTimeResponse> jsonCallBack, String string) {
        // Empty or null ids are replaced with "0" so that both keys are always present. For
        // example, a null orderId with storeId "15" sends orderId=0 and storeId=15.
        Map<String, String> params = new HashMap<String, String>();
        params.put("orderId", StringUtil.isEmpty(req_orderId) ? "0" : req_orderId);
        params.put("storeId", StringUtil.isEmpty(req_storeId) ? "0" : req_storeId);

        // The business-time query goes through getResquest, and the method returns nothing.
        getResquest(UrlContainer.getIsSupportBusinessTimeUrl(), params,
                jsonCallBack, string);
    }

    /**
     *
     * 商家服务时间段接口
     * @param req_storeid
     * @param jsonCallBack
     * @param string
     */
    public static void getStoreServiceTimes(final String req_storeid, BaseMetaCallBack<GetStoreServiceTimesResponse> jsonCallBack, String string) {
        // No check is made on the store id, which is sent with postResquest as given.
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", req_storeid);

        postResquest(UrlContainer.getStoreServiceTimesUrl(), params,
                jsonCallBack, string);
    }

    /**
     * 获取商家基本信息
     *
     * @param req_storeid 点x的商家ID
     * @param req_userid  userid可选
     * @param a_android_id
     * @param a_device_id
     * @param a_serial_number
     * @param imei
     * @param mac
     * @param type
     * @param wlwid
     * @param jsonCallBack
     * @param string
     */
    public static void getStoreDetailInfo(final String req_storeid, final String req_userid,
                                          final String a_android_id, final String a_device_id, final String a_serial_number,
                                          final String imei, final String mac,
                                          final String type, final String wlwid,
                                          BaseMetaCallBack<StoreDetailInfoResponse> jsonCallBack, String string) {
        // storeid is always put, even when empty, because this void method does no validation.
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", req_storeid);
        // userid is optional and is left out when empty.
        if (!StringUtil.isEmpty(req_userid)) {
            params.put("userid", req_userid);
        }

        DeviceParam param = new DeviceParam();
        param.setA_android_id(a_android_id);
        param.setA_device_id(a_device_id);
        param.setA_serial_number(a_serial_number);
        param.setImei(imei);
        param.setMac(mac);
        param.setType(type);
        param.setWlwid(wlwid);
        String  device_json = new Gson().toJson(param);
        params.put("device_json", device_json);
        // Unlike getTakeawayStoreDetailInfo, which posts to another URL and returns a code, this
        // read is sent with getResquest and returns nothing.
        getResquest(UrlContainer.getStoreDetailInfo(), params,
                jsonCallBack, string);

    }

    /**
     * Reads the store's top section. storeid is always sent, userid only when non-empty, and there
     * is no validation or return code.
     */
    public static void getStoreIndexTopInfo(final String req_storeid, final String req_userid,BaseMetaCallBack<StoreIndexTopInfoResponse> jsonCallBack, String string) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", req_storeid);
        if (!StringUtil.isEmpty(req_userid)) {
            params.put("userid", req_userid);
        }
        getResquest(UrlContainer.getStoreIndexTopInfoUrl(), params, jsonCallBack, string);
    }

    /**
     * Reads one page of the store's homepage tags. The page number is sent under the key page,
     * while the comment lists use pageNum and getStoreReview uses pageNo.
     */
    public static void getStoreHomepageTag(String req_storeid, String req_userid, int pageNum ,int  pageSize,BaseMetaCallBack<StoreHomepageTagResponse> callBack,String tag) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", req_storeid);
        // The ints are concatenated with "", so page 1 with size 20 sends page=1 and pageSize=20.
        params.put("page", pageNum + "");
        params.put("pageSize", pageSize + "");
        if (!StringUtil.isEmpty(req_userid)) {
            params.put("userid", req_userid);
        }
        getResquest(UrlContainer.getStoreHomepageTagUrl(), params, callBack, tag);
    }

    /**
     * 分类菜单和商品(未打折情况)
     *
     * @param req_storeid 店铺ID
     * @param req_userid  默认为空(可选)
     * @param a_android_id
     * @param a_device_id
     * @param a_serial_number
     * @param imei
     * @param mac
     * @param type
     * @param wlwid
     * @param jsonCallBack
     * @param string
     */
    public static void getAllClassAndGoods(final String req_storeid, final String req_userid,
                                           final String a_android_id, final String a_device_id, final String a_serial_number,
                                           final String imei, final String mac,
                                           final String type, final String wlwid,
                                           BaseMetaCallBack<GetStoreClassGoodsResponse> jsonCallBack, String string) {
        // The device block and the optional userid follow the same pattern as getStoreDetailInfo;
        // only the URL and the response type differ.
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", req_storeid);
        if (!StringUtil.isEmpty(req_userid)) {
            params.put("userid", req_userid);
        }
        DeviceParam param = new DeviceParam();
        param.setA_android_id(a_android_id);
        param.setA_device_id(a_device_id);
        param.setA_serial_number(a_serial_number);
        param.setImei(imei);
        param.setMac(mac);
        param.setType(type);
        param.setWlwid(wlwid);
        String  device_json = new Gson().toJson(param);
        params.put("device_json", device_json);
        getResquest(UrlContainer.getAllClassAndGoods(), params,
                jsonCallBack, string);
    }

    /** 获取商品评论
     * @param req_storeid
     * @param req_pageNo  页号
     * @param req_pageSize 分页大小
     * @param req_reviewType 0 全部（含有图和无图的） 1 有图的
     * @param jsonCallBack
     * @param string
     */
    public static void getStoreReview(String req_storeid, final String req_pageNo, String req_pageSize,
                                      final String req_reviewType,
                                      BaseMetaCallBack<GetStoreReviewResponse> jsonCallBack, String string) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", req_storeid);
        // The paging values arrive as strings and are sent unchecked.
        params.put("pageNo", req_pageNo);
        params.put("pageSize", req_pageSize);
        // reviewType is optional. Per the Javadoc, 0 means all reviews and 1 means reviews with
        // pictures; when the value is empty the key is left out.
        if (!StringUtil.isEmpty(req_reviewType)) {
            params.put("reviewType", req_reviewType);
        }
        getResquest(UrlContainer.getStoreReviewUrl(), params,
                jsonCallBack, string);
    }


    /**
     * Reads the store's review count. It takes only the store id, which is sent unchecked, and
     * returns nothing.
     */
    public static void getStoreReviewCount(String req_storeid,
                                           BaseMetaCallBack<GetStoreReviewCountResponse> jsonCallBack, String string) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("storeid", req_storeid);
        getResquest(UrlContainer.getStoreReviewCountUrl(), params,
                jsonCallBack, string);
    }




    /**
     * 取消订单
     * @param orderId
     * @param userId
     * @param tag
     * @param callBack
     * @return
     */
    public static int takeAwayCancelOrder(String orderId, String userId, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Differs from cancelOrder: it uses its own URL, sends userid instead of a role type,
        // skips the empty check, and takes the tag before the callback.
        String url = UrlContainer.takeAwayCancelOrder();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderId);
        params.put("userid", userId);
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取支付信息
     * @return
     */
    public static int getPayInfo(String orderId, String userId, String tag, BaseMetaCallBack<GetPayInfoBean> callBack) {
        // Neither id is checked, so the method returns success even when orderId or userId is
        // null.
        String url = UrlContainer.getPayInfo();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderId);
        params.put("userid", userId);
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 去支付
     * @return
     */
    public static int goToPay(String orderId, String userId, String pwId, String sUserId, String passWord, String cpAmount, String tag, BaseMetaCallBack<GoToPayResponse> callBack) {
        // orderid, userid, pwid and s_userid are always put into the map. password and cp_amount
        // are added only when non-empty.
        String url = UrlContainer.goToPay();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderId);
        params.put("userid", userId);
        params.put("pwid", pwId);
        params.put("s_userid", sUserId);
        // A null or empty password leaves the key out instead of sending an empty one.
        if (!TextUtils.isEmpty(passWord)) {
            params.put("password", passWord);
        }
        if (!TextUtils.isEmpty(cpAmount)) {
            params.put("cp_amount", cpAmount);
        }
        // This is the only request in the class sent with postRequestWithTimeOut. It passes 30 *
        // 1000L = 30000 as the timeout argument, which is 30 seconds if read as milliseconds.
        postRequestWithTimeOut(30 * 1000L, url, params,callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Neither store-type lookup checks its id or takes a tag, so both use the three-argument
     * getResquest and always report success.
     */
    public static int getStoreType(String storeId, BaseMetaCallBack<GetStoreTypeResponse> back) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        getResquest(UrlContainer.getStoreType(), params, back);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Looks up the store type by the owner's user id, sent under the key ownerUserid, instead of
     * by store id.
     */
    public static int getStoreTypeByOwnerUserid(String ownerUserId, BaseMetaCallBack<GetStoreTypeResponse> back) {
        HashMap<String, String> params = new HashMap<>();
        params.put("ownerUserid", ownerUserId);
        getResquest(UrlContainer.getStoreTypeByOwnerUserid(), params, back);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 清除店铺首页的缓存，不处理返回结果
     */
    public static void clearShopGoodsCache(String storeId) {
        // The store id is sent as given, and the method returns no code.
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        // An anonymous raw BaseMetaCallBack with empty bodies is passed, so the response and any
        // error are silently dropped. No tag is given.
        postResquest(UrlContainer.getClearTakeawayCacheUrl(), params, new BaseMetaCallBack() {
            // An empty success handler, so a successful cache clear produces no visible effect.
            @Override
            public void onSuccess(BaseMetaResponse response, int type) {

            }

            // An empty error handler, so a failed cache clear is not reported to the caller.
            @Override
            public void onError(int code, String desc, int type) {

            }

            @Override
            public void onResponse(Object response, int type) {

            }
        });
    }

    /***
     * 获取商家基本信息
     * @param storeId 点x的商家ID
     * @param userId  userid可选
     * @return
     */
    public static int getTakeawayStoreDetailInfo(String storeId, String userId,
                                                 String a_android_id, String a_device_id, String a_serial_number,
                                                 String imei, String mac,  String type, String wlwid,
                                                 BaseMetaCallBack<TakeAwayStoreDetailInfoResponse> callBack) {
        // This differs from getStoreDetailInfo: the store id is required, the method returns a
        // code, and the request is sent with postResquest to another URL.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        if (!StringUtil.isEmpty(userId)) {
            params.put("userid", userId);
        }
        DeviceParam param = new DeviceParam();
        param.setA_android_id(a_android_id);
        param.setA_device_id(a_device_id);
        param.setA_serial_number(a_serial_number);
        param.setImei(imei);
        param.setMac(mac);
        param.setType(type);
        param.setWlwid(wlwid);
        String device_json = new Gson().toJson(param);
        params.put("device_json", device_json);
        // No tag is passed, so this request uses the three-argument postResquest.
        postResquest(UrlContainer.getTakeawayStoreDetailInfo(), params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 根据商家ID获取商家在该页面评分及热门标签
     * @param storeId 商家id
     * @return
     */
    public static int getScoreAndPopularTags(String storeId,  BaseMetaCallBack<TakeAwayEvaluateHeadResponse> callBack) {
        // The store id is required and sent under the camel-case key storeId.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        postResquest(UrlContainer.getScoreAndPopularTagsUrl(), params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    /***
     * 获取商家外卖订单列表(商家评论)
     * @param storeId 商家id
     * @param pageSize 每页数量
     * @param page 页码
     * @param filterType 筛选类型(0全部，1只显示有评论的，2只显示带有图片的)
     * @return
     */
    public static int getListCommentsOnTKOrders(String storeId, int pageSize, int page, int filterType, BaseMetaCallBack<TakeAwayEvaluateResponse> callBack, String tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        // The ints are concatenated with "". For example, page 2, pageSize 10 and filterType 1
        // send pageNum=2, pageSize=10 and filterType=1. filterType is not range-checked against
        // the 0 to 2 values in the Javadoc.
        params.put("pageSize", pageSize+"");
        params.put("pageNum", page+"");
        params.put("filterType", filterType+"");
        postResquest(UrlContainer.getListCommentsOnTKOrdersUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 获取评论的商家回复信息
     * @param storeId 商家id
     * @param orderId 订单id
     * @return
     */
    public static int getCommentOnTKOrders(String storeId, String orderId,  BaseMetaCallBack<TakeAwayEvaluateReplyResponse> callBack) {
        // The store id is checked before the order id, so when both are empty the call returns
        // APP_CODE_STOREID_EMPTY.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        if (StringUtil.isEmpty(orderId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("orderId", orderId);
        postResquest(UrlContainer.getCommentOnTKOrdersUrl(), params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 商家回复评论
     * @param storeId 商家id
     * @param commentId 评论id
     * @param replyContent 回复内容
     * @param orderid 订单id
     * @return
     */
    public static int getMerchantReply(String storeId, String commentId, String replyContent, String orderid, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // The store id and the comment id are required. An empty comment id returns
        // PARAM_ERROR_CODE_09000003.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        if (StringUtil.isEmpty(commentId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_09000003;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("commentId", commentId);
        // orderid and replyContent are not checked, so an empty reply text is sent as given.
        params.put("orderid", orderid);
        params.put("replyContent", replyContent);
        params.put("f", "app");
        postResquest(UrlContainer.getMerchantReplyUrl(), params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 根据标签id获取商家外卖订单列表
     * @param tagId 标签id
     * @param storeId 商家id
     * @param pageSize 每页数量
     * @param page 页码
     * @return
     */
    public static int getListCommentsOnTKOrdersByTagId(String tagId, String storeId, int pageSize, int page, BaseMetaCallBack<TakeAwayEvaluateResponse> callBack, String tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        // The tag id is not validated. Only the store id can stop this call.
        params.put("tagId", tagId);
        params.put("storeId", storeId);
        params.put("pageSize", pageSize+"");
        params.put("pageNum", page+"");
        postResquest(UrlContainer.getListCommentsOnTKOrdersByTagIdUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 外卖配送账单
     * @param storeId 商家id
     * @param pageSize 每页数量
     * @param page 页码
     * @return
     */
    public static int getDeliveryBill(String storeId, int requestType, int requestRoleType,
                                      int pageSize, int page, BaseMetaCallBack<DispatchingBillResponse> callBack, String tag) {
        // requestType and requestRoleType are sent as decimal strings without any range check.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("requestType", requestType+"");
        params.put("requestRoleType", requestRoleType+"");
        params.put("pageSize", pageSize+"");
        params.put("pageNum", page+"");
        // f=app is added here as well. Paging uses the keys pageSize and pageNum.
        params.put("f", "app");
        postResquest(UrlContainer.getDeliveryBillUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 分类搜索
     *
     * @param storeId 店id
     * @param key     关键字
     * @param callBack
     */
    public static int searchGoodsInStore(String storeId, String key, BaseMetaCallBack<SearchGoodsInStoreResponse> callBack, String tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        // The search keyword goes out under goodsName and may be empty. Only storeid is required.
        params.put("goodsName", key);
        postResquest(UrlContainer.searchGoodsInStoreUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 核销记录
     * @param storeId 商家id
     * @param pageSize 每页数量
     * @param page 页码
     * @return
     */
    public static int getDeliverCodeList(String deliverCode, String storeId, int pageSize, int page, BaseMetaCallBack<GetDeliverCodeListResponse> callBack, String tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("pageSize", pageSize+"");
        // The page number uses the key page here, not pageNum.
        params.put("page", page+"");
        // The pickup code is an optional filter. When it is empty the key is left out and the
        // request is not narrowed by a code.
        if (!StringUtil.isEmpty(deliverCode)) {
            params.put("code", deliverCode);
        }
        postResquest(UrlContainer.getDeliverCodeListUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    /***
     * 自提码核销
     * @param deliverCode 自提码
     * @param userId 用户ID
     * @param storeId 商家id
     * @return
     */
    public static int validateDeliverCode(String deliverCode, String storeId, String userId, BaseMetaCallBack<BaseMetaResponse> callBack, String tag) {
        // The checks run in the order storeid, userid, code, so a call missing all three returns
        // APP_CODE_STOREID_EMPTY.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        if (StringUtil.isEmpty(userId)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        }
        if (StringUtil.isEmpty(deliverCode)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_09000004;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("userid", userId);
        params.put("code", deliverCode);
        postResquest(UrlContainer.getVaildateDeliverCodeUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Looks up an order by its pickup code. The code is checked before the store id, the reverse
     * of validateDeliverCode.
     */
    public static int getOrderDetailByDeliverCode(String deliverCode, String storeId, BaseMetaCallBack<GetTakeawayOrderDetailsResponse> callBack, String tag) {
        if (StringUtil.isEmpty(deliverCode)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_09000004;
        }
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("code", deliverCode);
        postResquest(UrlContainer.getOrderDetailByDeliverCode(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Sends the same two keys to the same URL as getOrderDetailByDeliverCode. Only the callback
     * type differs (OrderDetailResponse), so one response body can be parsed into either model.
     */
    public static int getOrderDetailByDeliverCodeNormal(String deliverCode, String storeId, BaseMetaCallBack<OrderDetailResponse> callBack, String tag) {
        if (StringUtil.isEmpty(deliverCode)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_09000004;
        }
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("code", deliverCode);
        postResquest(UrlContainer.getOrderDetailByDeliverCode(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    /**
     * 电话接口
     * @param storeId
     * @param isOn
     */
    public static int setTelephony(String storeId, int isOn, BaseMetaCallBack<SetTelePhonyResponse> callBack, String tag) {
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        // The int is sent as the telephony value, so isOn 1 sends "1" and 0 sends "0". Other
        // values are not rejected.
        params.put("telephony", isOn+"");
        postResquest(UrlContainer.getSetTelephonyUrl(), params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取免打扰时间段列表
     * @param storeId
     * @param userId
     * @param backResponse
     * @return
     */
    public static int getNoDisturbTime(String storeId, String userId, BaseMetaCallBack<TakeAwayNoDisturbTimeListResponse> backResponse) {
        // Neither id is checked. Like the other do-not-disturb calls, it passes android.R.attr.tag
        // as the tag object.
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("userid", userId);
        postResquest(UrlContainer.getNoDisturbTimeUrl(), params, backResponse, android.R.attr.tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 编辑或增加免打扰时间段
     * @param storeId
     * @param userId
     * @param dndTimeStart
     * @param dndTimeEnd
     * @param backResponse
     * @return
     */
    public static int editOrAddNoDisturbTime(String storeId, String userId, String dndTimeStart, String dndTimeEnd, String id, BaseMetaCallBack<TakeAwayNoDisturbOperateResponse> backResponse) {
        // Both time strings are sent as given, without checking their format or order.
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("userid", userId);
        params.put("dndTimeStart", dndTimeStart);
        params.put("dndTimeEnd", dndTimeEnd);
        // With an empty id the id key is left out. The same URL and keys are used whether an id is
        // given or not, and only the presence of id differs.
        if (!TextUtils.isEmpty(id)) {
            params.put("id", id);
        }
        postResquest(UrlContainer.editOrSetNoDisturbTimeUrl(), params, backResponse, android.R.attr.tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 删除免打扰时间分段
     * @param storeId
     * @param userId
     * @param backResponse
     * @return
     */
    public static int deleteNoDisturbTime(String storeId, String userId, String id, BaseMetaCallBack<TakeAwayNoDisturbOperateResponse> backResponse) {
        // All three values are put unchecked, so a null id still reaches postResquest.
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("userid", userId);
        params.put("id", id);
        postResquest(UrlContainer.deleteNoDisturbTimeUrl(), params, backResponse, android.R.attr.tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取电话接口
     * @param storeId
     * @param onTelephonyStateListener
     * @param tag
     */
    public static int getTelephony(String storeId, BaseMetaCallBack<SetTelePhonyResponse> onTelephonyStateListener, String tag) {
        // A read with getResquest, sharing SetTelePhonyResponse with setTelephony, so one model
        // covers both setting and reading the switch.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        getResquest(UrlContainer.getTelephonyUrl(), params, onTelephonyStateListener, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取外卖商家的活动
     * @param storeId
     * @param userId
     */
    public static int getTakwawayStoreActivity(String storeId, String userId, BaseMetaCallBack<GetTakeawayActivityResponse> jsonBack, String tag) {
        // Only the store id is required. userid is always put, unlike the store reads that add it
        // only when non-empty.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("userid", userId);
        getResquest(UrlContainer.getActivityUrl(), params, jsonBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 外卖通过另一个店id获取这个id的营销活动
     * @param storeId
     * @param json
     * @return
     */
    public static int getStoreMarketByOtherStoreid(String storeId, BaseMetaCallBack<StoreMarketInfoResponse> json, Object tag) {
        // The store id is required; the tag here is a plain Object rather than a String.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        getResquest(UrlContainer.getStoreMarketByStoreIdUrl(), params, json, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取店内分类
     * @param storeId
     * @param userId
     * @param jsonBack
     * @param tag
     */
    public static int getAllTkotClass(String storeId, String userId, String a_android_id, String a_device_id, String a_serial_number,
                                      String imei, String mac,  String type, String wlwid, BaseMetaCallBack<GetAllTkotClassResponse> jsonBack, String tag) {
        // Unlike getAllClassAndGoods, this method requires the store id and returns a code. The
        // same optional userid and device_json handling follows.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        if (!StringUtil.isEmpty(userId)) {
            params.put("userid", userId);
        }
        DeviceParam param = new DeviceParam();
        param.setA_android_id(a_android_id);
        param.setA_device_id(a_device_id);
        param.setA_serial_number(a_serial_number);
        param.setImei(imei);
        param.setMac(mac);
        param.setType(type);
        param.setWlwid(wlwid);
        String device_json = new Gson().toJson(param);
        params.put("device_json", device_json);
        getResquest(UrlContainer.getAllTkotClassUrl(), params, jsonBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Reads the goods of one class. Nothing is checked: storeid and classid are always put, userid
     * and goodid only when non-empty, and device_json is built the same way as in the other menu
     * reads.
     */
    public static int getTkotGoodsByClass(String classId, String goodId, String storeId, String userId,
                                          String a_android_id, String a_device_id, String a_serial_number,
                                          String imei, String mac,  String type, String wlwid, BaseMetaCallBack<GetTkotGoodsByClassResponse> jsonBack, String tag) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", storeId);
        params.put("classid", classId);
        if (!StringUtil.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!StringUtil.isEmpty(goodId)) {
            params.put("goodid", goodId);
        }
        DeviceParam param = new DeviceParam();
        param.setA_android_id(a_android_id);
        param.setA_device_id(a_device_id);
        param.setA_serial_number(a_serial_number);
        param.setImei(imei);
        param.setMac(mac);
        param.setType(type);
        param.setWlwid(wlwid);
        String device_json = new Gson().toJson(param);
        params.put("device_json", device_json);
        getResquest(UrlContainer.getTkotGoodsByClassUrl(), params, jsonBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 查询支付完成后的信息
     * @param orderId
     * @param tag
     * @param jsonBack
     */
    public static int getOrderPaySuccess(String orderId, String tag, BaseMetaCallBack<TakeAwayPaySuccessQuery> jsonBack) {
        // The order id is required and is checked with the shared order-id code.
        if (StringUtil.isEmpty(orderId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("orderid", orderId);
        // The payment result is read with getResquest, after goToPay has posted the payment for
        // this same orderid.
        getResquest(UrlContainer.getOrderPaySuccess(), params, jsonBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

}
