/*
 * Builds the parameter maps for scan-to-pay requests and hands each map, a URL from UrlContainer
 * and the caller's callback to postResquest or getResquest, both inherited from BaseApiImp. Every
 * method is static and keeps no state between calls. None of them validates its arguments, so each
 * returns ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS once the request has been handed off.
 * Several requests add the device IMEI, read through OldBaseApplication's application context, so
 * that instance must exist before they are called. Merchant points settings are read with
 * getQrcpayConf and written back with modifyQrcpayConf, whose rule list is sent as one JSON
 * string.
 */
package com.alrevex.api.scancodepay;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.scancodepay.GetQrcPayConfResponse;
import com.alrevex.bean.scancodepay.LlPaySweepCodeResponse;
import com.alrevex.bean.scancodepay.PointsRuleBean;
import com.alrevex.bean.scancodepay.ScanPayWayResponse;
import com.alrevex.bean.scancodepay.ScanStoreInfoBean;
import com.alrevex.bean.scancodepay.ScanSweepPayMentBean;
import com.alrevex.bean.scancodepay.StoreCreatePayCodeResponse;
import com.alrevex.core.application.OldBaseApplication;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.DeviceUtils;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 扫码支付接口
 */
public class ScanCodePayApi extends BaseApiImp {

    /**
     * 创建收付款码接口
     */
    public static int createStoreReceivePayCode(String storeId, String mondy, String dec, BaseMetaCallBack<StoreCreatePayCodeResponse> callback, Object tag) {
        // The returned code only says the request was handed off; the server's answer is left to
        // callback, which is passed to postResquest together with tag. The argument mondy goes out
        // under the key money.
        HashMap<String, String> stringStringHashMap = new HashMapNotNull<>();
        stringStringHashMap.put("storeid", storeId);
        stringStringHashMap.put("money", mondy);
        stringStringHashMap.put("description", dec);
        postResquest(UrlContainer.getCreateStoreReceiveCode(), stringStringHashMap, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 设备支持判断
     */
    public static int checkStorePayInfo(String storeId, String userId,
                                            BaseMetaCallBack<ScanStoreInfoBean> baseMetaCallBack) {
        HashMap<String, String> stringStringHashMap = new HashMapNotNull<>();
        stringStringHashMap.put("userid", userId);
        stringStringHashMap.put("storeid", storeId);
        // The IMEI is read again on every call from the application-wide context. No tag is given,
        // so this uses the three-argument postResquest.
        stringStringHashMap.put("imei", DeviceUtils.getIMEI(OldBaseApplication.getInstance().getApplicationContext()));
        postResquest(UrlContainer.getSweepCode(), stringStringHashMap, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 支付方式判断
     */
    public static int checkStorePayWay(String userId,
                                       BaseMetaCallBack<ScanPayWayResponse> baseMetaCallBack, Object tag) {
        HashMap<String, String> stringStringHashMap = new HashMapNotNull<>();
        stringStringHashMap.put("userid", userId);
        // business_type is fixed at 9 for every pay-way query, so only userId and the device IMEI
        // vary between calls.
        stringStringHashMap.put("business_type", "9");
        stringStringHashMap.put("imei", DeviceUtils.getIMEI(OldBaseApplication.getInstance().getApplicationContext()));
        postResquest(UrlContainer.getPayWayCode(), stringStringHashMap, baseMetaCallBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**支付状态查询
     * @param userId 用户id
     * @param storeId 商家id
     * @param payStatus 支付状态
     */
    public static int getPayStatus(String userId, String storeId, String payStatus, BaseMetaCallBack<ScanPayWayResponse> baseMetaCallBack) {
        HashMap<String, String> stringStringHashMap = new HashMapNotNull<>();
        stringStringHashMap.put("userid", userId);
        stringStringHashMap.put("storeid", storeId);
        stringStringHashMap.put("pay_status", payStatus);
        stringStringHashMap.put("imei", DeviceUtils.getIMEI(OldBaseApplication.getInstance().getApplicationContext()));
        // This uses the same ScanPayWayResponse callback type as checkStorePayWay, but it posts to
        // the sweep status URL and passes no tag.
        postResquest(UrlContainer.getSweepStatusCode(), stringStringHashMap, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 支付请求
     * @param payWayId 支付方式id
     * @param tradeNo 交易码
     * @param money 消费金额
     * @param pointDecrMoney 积分抵扣后要支付的余额
     * @param userId 用户id
     * @param storeId 商家id
     * @param payPwd 支付密码
     */
    public static int getSweepPay(String payWayId,
                                  String tradeNo,
                                  String money,
                                  String pointDecrMoney,
                                  PointsRuleBean pointsRuleBean,
                                  int ruleByUser,
                                  String userId,
                                  String storeId,
                                  String payPwd,
                                  String description,
                                  BaseMetaCallBack<ScanSweepPayMentBean> payMentBeanBaseMetaCallBack, Object tag) {
        HashMap<String, String> stringStringHashMap = new HashMapNotNull<>();
        stringStringHashMap.put("pwid", payWayId);
        stringStringHashMap.put("tradeno", tradeNo);
        stringStringHashMap.put("money", money);
        stringStringHashMap.put("userid", userId);
        stringStringHashMap.put("storeid", storeId);
        stringStringHashMap.put("paypassward", payPwd);
        stringStringHashMap.put("description", description);
        // pointDecrMoney is sent under the key noDiscountMoney, the balance left after points are
        // deducted according to the parameter doc.
        stringStringHashMap.put("noDiscountMoney", pointDecrMoney);
        // Points fields are added only when a rule is supplied. With a null pointsRuleBean the
        // request carries neither meetAmount nor availablePoints, but ruleByUser is still sent
        // just below.
        if (pointsRuleBean != null)
        {
            stringStringHashMap.put("meetAmount", String.valueOf(pointsRuleBean.meetAmount));
            stringStringHashMap.put("availablePoints", String.valueOf(pointsRuleBean.availablePoints));
        }
        stringStringHashMap.put("ruleByUser", String.valueOf(ruleByUser));
        stringStringHashMap.put("imei", DeviceUtils.getIMEI(OldBaseApplication.getInstance().getApplicationContext()));
        postResquest(UrlContainer.getSweepPayCode(), stringStringHashMap, payMentBeanBaseMetaCallBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取商家扫码配置
     */
    public static int getQrcpayConf(String storeId,
                                    BaseMetaCallBack<GetQrcPayConfResponse> baseMetaCallBack,
                                    Object obj) {
        // Every caller passes an empty storeId (the server takes the store from the session), so it
        // is not checked here. Always returns -1: the request was posted.
        HashMap<String, String> stringStringHashMap = new HashMapNotNull<>();
        stringStringHashMap.put("storeid", storeId);
        // This is the only GET in this class, and obj is passed through as the tag.
        getResquest(UrlContainer.getQrcpayConfUrl(), stringStringHashMap, baseMetaCallBack, obj);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 设置商家扫码配置
     */
    public static int modifyQrcpayConf(String storeId,
                                       int pointsAvailable,
                                       int showPointsDiscount,
                                       List<PointsRuleBean> pointsRuleBeans,
                                       BaseMetaCallBack<BaseMetaResponse> baseMetaCallBack,
                                       Object obj) {
        // storeId is not checked: every caller passes an empty one (the server takes the store
        // from the session).
        HashMap<String, String> stringStringHashMap = new HashMapNotNull<>();
        stringStringHashMap.put("storeid", storeId);
        // Both flags are ints sent as decimal text, so 1 is sent as "1".
        stringStringHashMap.put("pointsAvailable", String.valueOf(pointsAvailable));
        stringStringHashMap.put("showPointsDiscount", String.valueOf(showPointsDiscount));
        // Gson serialises the whole rule list into a single string field. An empty list becomes []
        // and a null list becomes the text null.
        stringStringHashMap.put("pointsRule", new Gson().toJson(pointsRuleBeans));
        postResquest(UrlContainer.getModifyQrcpayConfUrl(), stringStringHashMap,
                baseMetaCallBack, obj);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 生成连连支付二维码
     */
    public static int llPaySweepCode(String storeId,
                                     String userId,
                                     String money,
                                     String noDiscountMoney,
                                     BaseMetaCallBack<LlPaySweepCodeResponse> baseMetaCallBack) {
        // Unlike getSweepPay, no IMEI and no tag are sent here. money and noDiscountMoney are
        // passed through unchanged as strings.
        HashMap<String, String> stringStringHashMap = new HashMapNotNull<>();
        stringStringHashMap.put("storeid", storeId);
        stringStringHashMap.put("userid", userId);
        stringStringHashMap.put("money", money);
        stringStringHashMap.put("noDiscountMoney", noDiscountMoney);
        postResquest(UrlContainer.getLlPaySweepCodeUrl(), stringStringHashMap, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
}
