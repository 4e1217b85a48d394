/*
 * Sends the takeaway order and store-hours requests: store service-time create, read, update and
 * delete, order list searches, merchant order actions, reviews, delivery-bill payment and reorder.
 * Each public method takes its URL from UrlContainer and fills a string map, which is a
 * HashMapNotNull everywhere except updateStoreServiceTime's plain HashMap. It then passes the map
 * to postResquest or getResquest from BaseApiImp, in most cases with the caller's tag. A few
 * methods check a required id first and, when it is empty, return early with a
 * ParamVerifyCodeContainer constant or the literal 102 without sending anything. Otherwise they
 * return APP_CODE_VERIFY_SUCCESS, and the returned int carries no response data. searOrderList and
 * getOrderList both run through the private searchOrderList and differ in whether keyWord or osid
 * is filled.
 */
package com.alrevex.api.takeaway;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.takeaway.GoToPayResponse;
import com.alrevex.bean.takeaway.OrdersBeanJavaResponse;
import com.alrevex.bean.takeaway.StoreServiceTimesResponse;
import com.alrevex.bean.takeaway.StoreTimeInfoResponse;
import com.alrevex.bean.takeaway.beans.GetPayInfoBean;
import com.alrevex.bean.takeaway.neworder.TakeAwayPlaceOrderAgainBean;
import com.alrevex.bean.takeaway.neworder.TakeawayNewOrderDetailResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayNoticeCountResponse;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;
import com.alrevex.bean.takeaway.neworder.merchantTakeOrderResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

public class TakeawayOrderApi extends BaseApiImp {
    /**
     * 删除营业时间
     */
    public static int deleteStoreServiceTimeById(String sstid, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.deleteStoreServiceTimeById();
        HashMap<String, String> params = new HashMapNotNull<>();
        // sstid picks the service-time entry to delete; updateStoreServiceTime sends the same key
        // to pick the entry it changes.
        params.put("sstid", sstid);
        // The tag goes through as the fourth argument of postResquest, unlike the home-page calls
        // that use the three-argument form.
        postResquest(url, params, callBack, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 新增营业时间
     */
    public static int saveStoreServiceTime(int isAutoOpenStore, String remark, String serviceTimeEnd, String serviceTimeStart, String storeid, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.saveStoreServiceTime();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("remark", remark);
        params.put("service_time_end", serviceTimeEnd);
        params.put("service_time_start", serviceTimeStart);
        // The int flag is sent as its decimal string, so 1 becomes "1". No sstid is sent here,
        // while updateStoreServiceTime sends one.
        params.put("auto_open_close", String.valueOf(isAutoOpenStore));
        params.put("storeid", storeid);


        postResquest(url, params, callBack, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 更新营业时间
     */
    public static int updateStoreServiceTime(StoreServiceTimesResponse.BodyBean bodyBean, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.updateStoreServiceTime();
        // With a plain HashMap the null check on remark is done by hand: a null remark is left
        // out, while an empty string is still sent.
        HashMap<String, String> params = new HashMap<>();
        if (bodyBean.remark != null) {
            params.put("remark", bodyBean.remark);
        }
        // The numeric bean fields become strings through String.valueOf; serviceTimeEnd and
        // serviceTimeStart are put as they are.
        params.put("auto_open_close", String.valueOf(bodyBean.isAutoOpenStore));
        params.put("service_time_end", bodyBean.serviceTimeEnd);
        params.put("service_time_start", bodyBean.serviceTimeStart);
        params.put("sstid", String.valueOf(bodyBean.sstid));
        params.put("storeid", String.valueOf(bodyBean.storeid));

        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取门店营业时间
     */
    public static int getStoreServiceTimes(String storeId, String tag, BaseMetaCallBack<StoreServiceTimesResponse> callBack) {

        String url = UrlContainer.getStoreServiceTimes();

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);

        // The service-time list is read by POST, while getStoreServiceTimesInfo below reads the
        // store info by GET, also with the tag.
        postResquest(url, params, callBack, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取营业信息
     */
    public static int getStoreServiceTimesInfo(String storeId, String tag, BaseMetaCallBack<StoreTimeInfoResponse> callBack) {

        String url = UrlContainer.getStoreServiceInfoTimes();

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeId);

        getResquest(url, params, callBack, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 修改营业信息
     */
    public static int updateStoreServiceTimesInfo(String autoOpenCloseStore, String storeId, List<StoreTimeInfoResponse.BodyBean.OpenTimeBean> beans, String tag, BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.updateStoreServiceInfoTimes();

        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("autoOpenCloseStore", autoOpenCloseStore);
        params.put("storeid", storeId);
        Gson gson = new Gson();
        // The time list is turned into a JSON array string by Gson and sent under openTimeStr.
        // When beans is null or empty, the key is left out entirely rather than sent as "[]".
        if (beans != null && beans.size() > 0) {
            String base64Str = gson.toJson(beans);
            params.put("openTimeStr", base64Str);
        }
        postResquest(url, params, callBack, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 求订单列表接口
     *
     * @return -1  -请求已加入请求队列
     */
    private static int searchOrderList(String keyWord, String osid, int pageNum, int pageSize, String storeid, String userid, String requestRoleType, int sendwayType, String tag, BaseMetaCallBack<OrdersBeanJavaResponse> callBack) {

        String url = UrlContainer.searchOrderList();

        HashMap<String, String> mapParams = new HashMapNotNull<String, String>();
        // The public wrappers pass null for storeid, userid, and whichever of keyWord or osid they
        // do not use; these are put into the HashMapNotNull like any other value.
        mapParams.put("keyWord", keyWord);
        mapParams.put("osid", osid);
        mapParams.put("pageNum", pageNum + "");
        mapParams.put("pageSize", pageSize + "");
        mapParams.put("requestRoleType", requestRoleType);
        mapParams.put("sendwayType", sendwayType + "");
        mapParams.put("storeid", storeid);
        mapParams.put("userid", userid);
        // order_type is always "0" for this list, and callers cannot choose it.
        mapParams.put("order_type", "0");
        postResquest(url, mapParams, callBack, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    public static int getNormalStoreOvertimeTakeselfOrderListUrl(String orderids, String storeid, String userid, BaseMetaCallBack<OrdersBeanJavaResponse> callBack) {
        String url = UrlContainer.getNormalStoreOvertimeTakeselfOrderListUrl();
        HashMap<String, String> mapParams = new HashMapNotNull<String, String>();
        mapParams.put("orderids", orderids);
        mapParams.put("storeid", storeid);
        mapParams.put("userid", userid);
        // This sends orderids, storeid and userid by GET, and passes android.R.attr.tag as the
        // request tag instead of a value from the caller.
        getResquest(url, mapParams, callBack, android.R.attr.tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 外卖搜索外卖订单列表
     * @param keyWord 关键词。允许模糊查询【订单编号，下单人收货信息，广告信息，配送员手机号】（模糊查询最少输入三个字符）
     * @param requestRoleType 请求来源角色类型.0():后台,1(1):消费(用户)者,2(2):商家,3(3):配送员,4(4):散户配送员,10(10):超级管理员,11(11):运营管理员,12(12):业务,13(13):客服,99(99):其他
     * @param sendwayType 配送方式 1:外卖配送，2：到店自取
     */
    public static int searOrderList(String keyWord, int pageNum, int pageSize, String requestRoleType, int sendwayType, String tag, BaseMetaCallBack<OrdersBeanJavaResponse> callBack) {

        // Keyword search path: osid, storeid and userid are passed as null, so only keyWord,
        // paging, role and send way vary.
        return searchOrderList(keyWord, null, pageNum, pageSize, null, null, requestRoleType, sendwayType, tag, callBack);
    }

    /**
     * 获取订单列表
     *
     * @param osid            订单状态;取值：1：待商家处理（待处理未处理），5：待自取（自取）；6：待配送（非自取送货上门）；9：已完成；10：已取消；0:全部;7：配送中,8:待收货
     * @param sendwayType     配送方式 1:外卖配送，2：到店自取
     */
    public static int getOrderList(String osid, int pageNum, int pageSize, String requestRoleType, int sendwayType, String tag, BaseMetaCallBack<OrdersBeanJavaResponse> callBack) {
        // Status path: the same route as searOrderList with keyWord null and osid filled, for
        // example osid "9" with sendwayType 2.
        return searchOrderList(null, osid, pageNum, pageSize, null, null, requestRoleType, sendwayType, tag, callBack);
    }

    /**
     * @param userid      访问_用户标识
     * @param storeid     商家标识
     * @param orderid     所需评论的订单标识
     * @param reviewState 评论状态（0：未评论；1：已评论；）
     * @param starlevel   用户评论星级（1~5）（1：非常差，2：差，3：一般，4：好，5：非常好）
     * @param vo          {
     *                    goodsinfoid（商品标识:字符串）
     *                    orderid     订单标识
     *                    review_desc 评论描述（即通常的商品评价）
     *                    content     评论内容
     *                    }
     */

    public static int buyerReviewOrderGoods(String userid, String storeid, String orderid, String reviewState, String starlevel, String vo, String tag, BaseMetaCallBack<BaseMetaResponse> callBack
    ) {
        String url = UrlContainer.buyerReviewOrderGoods();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        params.put("reviewState", reviewState);
        params.put("starlevel", starlevel);
        params.put("storeid", storeid);
        params.put("userid", userid);
        // vo is a JSON string the caller has already built and goes out unchanged under vo_json.
        // reviewState and starlevel are plain strings too, so no 1 to 5 range check happens here.
        params.put("vo_json", vo);
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 外卖搜索外卖订单列表
     *
     * @param osid              订单状态
     * @param requestRoleType   请求来源角色类型 2商家
     * @param requestRoleid     请求来源角色id 商户id
     * @param requestSendwayType 配送方式 1:外卖配送，2：到店自取
     */
    public static int searchWmOrderList(String keyWord, int osid, int pageNum, int pageSize, int requestRoleType, String requestRoleid,int requestSendwayType, String tag, BaseMetaCallBack<TakeawayOrderResponse> callBack
    ) {
        String url = UrlContainer.searchWmOrderList();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("keyWord", keyWord);
        // The int arguments become strings by concatenation, and f is the fixed string "app".
        params.put("osid", osid + "");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("f", "app");
        params.put("requestRoleType", requestRoleType + "");
        params.put("requestRoleid", requestRoleid);
        // The send-way argument goes out under sendwayType, the same key searchOrderList uses.
        params.put("sendwayType", requestSendwayType + "");
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取外卖订单列表
     *
     * @param requestRoleType   请求来源角色类型 2商家
     */

    public static int searchWmOrderList(String keyWord, int pageNum, int pageSize, int requestRoleType,String requestSendwayType, String tag, BaseMetaCallBack<TakeawayOrderResponse> callBack
    ) {
        String url = UrlContainer.searchWmOrderList();
        HashMap<String, String> params = new HashMapNotNull<>();
        // This overload sends only keyWord, paging, f and requestRoleType, with no osid,
        // requestRoleid or sendwayType keys. Java selects it by its shorter argument list and its
        // String send-way parameter.
        params.put("keyWord", keyWord);
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        params.put("f", "app");
        params.put("requestRoleType", requestRoleType + "");
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 搜索外卖订单详情列表
     *
     * @param requestOrderDetailType 详细请求类型0:不筛，1:备注，2:新客，3:大额保护，4:赔付，
     * @param requestRoleType        请求来源角色类型 2商家
     */
    public static int searchWmOrderDetailList(int pageNum, int pageSize, int requestOrderDetailType, int requestRoleType, String extra, String tag, BaseMetaCallBack<TakeawayNewOrderDetailResponse> callBack
    ) {
        String url = UrlContainer.searchWmOrderDetailList();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("f", "app");
        params.put("pageNum", pageNum + "");
        params.put("pageSize", pageSize + "");
        // Only f, paging, the detail filter type and the role type go into the map.
        params.put("requestOrderDetailType", requestOrderDetailType + "");
        params.put("requestRoleType", requestRoleType + "");
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取短信通知配置信息
     *
     * @param requestRoleType 请求来源角色类型。2：商家
     */
    public static int getWmNoticeCount(String storeid, int requestRoleType, String tag, BaseMetaCallBack<TakeawayNoticeCountResponse> callBack
    ) {
        String url = UrlContainer.getWmNoticeCount();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeid);
        params.put("f", "app");
        params.put("requestRoleType", requestRoleType + "");
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     *商户接单
     */
    public static int merchantTakeOrder(String orderid, String tag, BaseMetaCallBack<merchantTakeOrderResponse> callBack
    ) {
        String url = UrlContainer.merchantTakeOrder();
        HashMap<String, String> params = new HashMapNotNull<>();
        // Only the order id and f are sent, with no role type, unlike sellerWriteTicket, which
        // fixes requestRoleType to "2".
        params.put("orderid", orderid);
        params.put("f", "app");
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /***
     * 商家提醒配送员接单
     */
    public static int sellerWriteTicket(String orderid, String tag, BaseMetaCallBack<BaseMetaResponse> callBack
    ) {
        String url = UrlContainer.sellerWriteTicket();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid", orderid);
        params.put("f", "app");
        // The role type is hard-coded as "2" instead of being taken from the caller.
        params.put("requestRoleType", "2");
        postResquest(url, params, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取商家的未付运费订单列表接口
     *
     * @param storeId 商家id
     */
    public static int getSellerNotYetPayFareOrderList(String storeId,int requestRoleType, int page,int pageSize, BaseMetaCallBack<TakeawayOrderResponse> callBack, String tag) {
        // This guard runs before any URL or map is built. An empty storeId returns
        // APP_CODE_STOREID_EMPTY and the callback is never handed to a request, so callers have to
        // check the returned code.
        if (StringUtil.isEmpty(storeId)) {
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        }
        String url = UrlContainer.getSellerNotYetPayFareOrderListUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("storeid",storeId);
        params.put("f","app");
        params.put("requestRoleType",requestRoleType+"");
        // The page argument goes out under pageNum, the key the other order lists here use.
        params.put("pageNum",page+"");
        params.put("pageSize",pageSize+"");
        postResquest(url, params, callBack, tag);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取一天内的配送单列表接口
     *
     * @param requestRoleId 请求角色id
     * @param page 当前页码
     * @param pageSize 每页大小
     * @param callBack 回调
     */
    public static int getOneDayBill(String requestRoleId,String dateStr,int requestRoleType, int page, int pageSize, BaseMetaCallBack<TakeawayOrderResponse> callBack, String tag) {
        if (StringUtil.isEmpty(requestRoleId)) {
            // An empty requestRoleId ends the call here with the literal 102 rather than a named
            // constant, and nothing is sent.
            return 102;
        }
        String url = UrlContainer.getOneDayBillUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("requestRoleid",requestRoleId);
        params.put("f","app");
        params.put("requestRoleType",requestRoleType+"");
        params.put("pageNum",page+"");
        params.put("pageSize",pageSize+"");
        // dateStr is put without any check, in whatever format the caller gives.
        params.put("dateStr",dateStr);
        postResquest(url,params,callBack,tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取配送单支付信息接口
     * @param orderId 订单id
     * @param requestRoleId 请求角色id
     * @param requestRoleType 请求角色类型
     * @param callBack 回调
     */
    public static int getDispatchingBillPayInfo(String orderId,String requestRoleId,int requestRoleType, BaseMetaCallBack<GetPayInfoBean> callBack, String tag) {
        if (StringUtil.isEmpty(requestRoleId)) {
            // This uses the same guard and code 102 as getOneDayBill; orderId itself is not
            // checked before it is put.
            return 102;
        }
        String url = UrlContainer.getDispatchingBillPayInfoUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("requestRoleid",requestRoleId);
        params.put("f","app");
        params.put("requestRoleType",requestRoleType+"");
        params.put("orderid",orderId);
        postResquest(url,params,callBack,tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 申请支付配送单运费接口
     * @param orderId 订单id
     * @param password 密码
     * @param pwid 钱包
     * @param callBack 回调
     */
    public static int getDispatchingBillGotoPayFare(String orderId,String password,String pwid,int requestRoleType, BaseMetaCallBack<GoToPayResponse> callBack) {
        if (StringUtil.isEmpty(orderId)) {
            // Only orderId is checked; an empty one returns PARAM_ERROR_CODE_02000041 before any
            // request is built.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }
        String url = UrlContainer.getDispatchingBillGotoPayFareUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("f","app");
        // password is optional: when it is empty the key is left out instead of sent blank, while
        // pwid is always put.
        if (!StringUtil.isEmpty(password)) {
            params.put("password",password);
        }
        params.put("pwid",pwid);
        params.put("requestRoleType",requestRoleType+"");
        params.put("orderid",orderId);
        // The request is posted without a tag, using the three-argument postResquest.
        postResquest(url,params,callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 再次下单
     */
    public static int getPlaceOrderAgain(String orderId, BaseMetaCallBack<TakeAwayPlaceOrderAgainBean> callBack){
        if (StringUtil.isEmpty(orderId)) {
            // This is the same empty-orderId guard and return code as
            // getDispatchingBillGotoPayFare.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000041;
        }
        String url = UrlContainer.getPlaceOrderAgain();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("orderid",orderId);
        // Only orderid is sent, with no f key and no tag.
        postResquest(url,params,callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
}
