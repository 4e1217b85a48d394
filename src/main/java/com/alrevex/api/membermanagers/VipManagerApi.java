/*
 * Wraps the member-management endpoints of a store backend: member and potential-member lists and
 * details, labels, coupon and voucher templates, issued coupons, member discounts, invitation
 * messages, visitor records and the gift package. Each method takes its address from UrlContainer,
 * fills a HashMapNotNull with the form fields the server expects, turning numbers into text, and
 * hands the map, the callback and a string tag to the inherited postResquest. Results arrive only
 * through the callback. Apart from addMemberCollection, which checks its ids first and returns a
 * status code, the methods return nothing and keep no state.
 */
package com.alrevex.api.membermanagers;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.shops.OrderUserCouponListBean;
import com.alrevex.bean.vipmanager.AddMemberCollection;
import com.alrevex.bean.vipmanager.CommonVipManagerBean;
import com.alrevex.bean.vipmanager.CouponsListBean;
import com.alrevex.bean.vipmanager.CrowdScopeBean;
import com.alrevex.bean.vipmanager.DelCoupon;
import com.alrevex.bean.vipmanager.DelCouponTemplateBean;
import com.alrevex.bean.vipmanager.GiftPackageDetailBean;
import com.alrevex.bean.vipmanager.LableBean;
import com.alrevex.bean.vipmanager.MemberLabelsBean;
import com.alrevex.bean.vipmanager.MemberListBean;
import com.alrevex.bean.vipmanager.MemberdetailBean;
import com.alrevex.bean.vipmanager.OnlineCourseListBean;
import com.alrevex.bean.vipmanager.PotentialMemberListBean;
import com.alrevex.bean.vipmanager.PotentialUserDetailBean;
import com.alrevex.bean.vipmanager.RecentNewVisitorsBean;
import com.alrevex.bean.vipmanager.RecentRecordBean;
import com.alrevex.bean.vipmanager.RecentStoreRecordBean;
import com.alrevex.bean.vipmanager.TemplateListBean;
import com.alrevex.bean.vipmanager.TransTotalPotentialMemberNumBean;
import com.alrevex.bean.vipmanager.VipDiscountCouponInviteNewsBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Description VipManager related API
 */
public class VipManagerApi extends BaseApiImp {
    /**
     * Get member list of the shop
     *
     * @param storeId
     */
    public static void getMemberList(String storeId,
                                     String startTime,
                                     String endTime,
                                     String minAmount,
                                     String maxAmount,
                                     String minTimes,
                                     String maxTimes,
                                     String memberRankid,
                                     String labelid,
                                     String sex,
                                     String cityid,
                                     int index,
                                     int pageSize, BaseMetaCallBack<MemberListBean> callBack) {
        // The string filters go in exactly as given and are not checked here. index and pageSize
        // become text by concatenation, so 2 and 20 are sent as "2" and "20".
        String getMemberUrl = UrlContainer.getMemberList();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("min_amount", minAmount);
        params.put("max_amount", maxAmount);
        params.put("min_times", minTimes);
        params.put("max_times", maxTimes);
        params.put("member_rankid", memberRankid);
        params.put("labelid", labelid);
        params.put("sex", sex);
        params.put("cityid", cityid);
        params.put("index", index + "");
        params.put("page_size", pageSize + "");
        postResquest(getMemberUrl, params, callBack, "getMemberList");
    }

    /**
     * Looks up one member by store id plus the member id sent as smemberid. The reply is parsed as
     * MemberdetailBean, the same type getUserOrderInfo uses.
     */
    public static void getMemberDetails(String storeId, String smemberId,
                                        BaseMetaCallBack<MemberdetailBean> callBack) {
        Map<String, String> params = new HashMapNotNull<>();
        String cjUrl = UrlContainer.getMemberDetails();
        params.put("store_id", storeId);
        params.put("smemberid", smemberId);
        postResquest(cjUrl, params, callBack, "getMemberDetails");
    }

    /**
     * Unlike getMemberDetails, the person is identified by user_id rather than smemberid, and the
     * reply is parsed as PotentialUserDetailBean.
     */
    public static void getPotentiaMemberDetail(String storeId, String userId,
                                               BaseMetaCallBack<PotentialUserDetailBean> callBack) {
        Map<String, String> params = new HashMapNotNull<>();
        String cjUrl = UrlContainer.getPotentiaMemberDetail();
        params.put("store_id", storeId);
        params.put("user_id", userId);
        postResquest(cjUrl, params, callBack, "getPotentiaMemberDetail");
    }
    /**
     * Takes userId before storeId, the reverse of the neighbouring methods, so callers must keep
     * that argument order. The reply is parsed as MemberdetailBean.
     */
    public static void getUserOrderInfo(String userId, String storeId,
                                        BaseMetaCallBack<MemberdetailBean> callBack) {
        Map<String, String> params = new HashMapNotNull<>();
        String merchCoupon = UrlContainer.getUserOrderInfo();
        params.put("user_id", userId);
        params.put("store_id", storeId);
        postResquest(merchCoupon, params, callBack, "getUserOrderInfo");
    }

    /**
     * Uses the same filters as getMemberList with three differences: the dates are sent as
     * starttime and endtime without underscores, the rank and label filters are replaced by
     * invite_times, and paging still uses index and page_size.
     */
    public static void getPotentialMemberList(
            String storeId,
            String startTime,
            String endTime,
            String minAmount,
            String maxAmount,
            String minTimes,
            String maxTimes,
            String inviteTimes,
            String sex,
            String cityid,
            int index,
            int pageSize,
            BaseMetaCallBack<PotentialMemberListBean> callBack) {
        Map<String, String> params = new HashMapNotNull<>();
        String potentialMemberListUrl = UrlContainer.getPotentialMemberList();
        params.put("store_id", storeId);
        params.put("starttime", startTime);
        params.put("endtime", endTime);
        params.put("min_amount", minAmount);
        params.put("max_amount", maxAmount);
        params.put("min_times", minTimes);
        params.put("max_times", maxTimes);
        params.put("invite_times", inviteTimes);
        params.put("sex", sex);
        params.put("cityid", cityid);
        params.put("index", index + "");
        params.put("page_size", pageSize + "");
        postResquest(potentialMemberListUrl, params, callBack, "getPotentialMemberList");
    }

    /**
     * Configures the store's gift package. Which of discount, the two coupon template ids and
     * fonta are sent depends on which arguments are non-empty.
     */
    public static void setGiftPackage(String storeId, String storeUserId, String giftType, String discount,
            String discouponTemplateid, String cashcouponTemplateid, String fonta, String isDouble,
                                      BaseMetaCallBack<CommonVipManagerBean> callBack) {
        String url = UrlContainer.setGiftPackage();

        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        params.put("store_user_id", storeUserId);
        params.put("gift_type", giftType);
        // TextUtils.isEmpty is true for both null and "", so either value leaves the field out of
        // the request rather than sending it blank.
        if (!TextUtils.isEmpty(discount)) {
            params.put("discount", discount);
        }
        if (!TextUtils.isEmpty(cashcouponTemplateid)) {
            params.put("cashcoupon_templateid", cashcouponTemplateid);
        }
        if (!TextUtils.isEmpty(discouponTemplateid)) {
            params.put("discoupon_templateid", discouponTemplateid);
        }
        if (!TextUtils.isEmpty(fonta)) {
            params.put("fonta", fonta);
        }
        // is_double is always put, even when empty, unlike the four optional fields above.
        params.put("is_double", isDouble);

        postResquest(url, params, callBack, "setGiftPackage");
    }

    /**
     * type is not sent as a field. It only chooses the endpoint through
     * UrlContainer.getCouponVoucherTemplateList, so one method serves more than one template kind.
     */
    public static void getCouponVoucherTemplateList(String storeId, int type,
                                                    BaseMetaCallBack<TemplateListBean> callBack) {
        String cjUrl = UrlContainer.getCouponVoucherTemplateList(type);
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        postResquest(cjUrl, params, callBack, "getCouponVoucherTemplateList");
    }

    /**
     * The address comes from UrlContainer.getCouponList, and store_id is the only field in the
     * body.
     */
    public static void getCouponVoucherList(String storeId,
                                            BaseMetaCallBack<CouponsListBean> callBack) {
        String cjUrl = UrlContainer.getCouponList();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        postResquest(cjUrl, params, callBack, "getCouponVoucherList");
    }

    /**
     * Here type travels as a form field next to template_id rather than choosing the URL. Both are
     * converted with String.valueOf, so 12 and 1 are sent as "12" and "1".
     */
    public static void delCouponVoucherTemplate(String storeId, int templade_id,
                                                int type, BaseMetaCallBack<DelCouponTemplateBean> callBack) {
        String cjUrl = UrlContainer.delCouponVoucherTemplate();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        params.put("template_id", String.valueOf(templade_id));
        params.put("type", String.valueOf(type));
        postResquest(cjUrl, params, callBack, "delCouponVoucherTemplate");
    }

    /**
     * The shop is identified by an int shopid instead of a store_id string. The long stamps, page
     * and pagesize are sent as decimal text produced by String.valueOf.
     */
    public static void getRecentRecordList(int shopid, long start_stamp,
                                           long end_stamp, int page, int pagesize,
                                           BaseMetaCallBack<RecentRecordBean> callBack) {
        String callUrl = UrlContainer.getShopVisitors();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("shopid", String.valueOf(shopid));
        params.put("start_stamp", String.valueOf(start_stamp));
        params.put("end_stamp", String.valueOf(end_stamp));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        postResquest(callUrl, params, callBack, "checkRecentVisitorTemplate");
    }

    /**
     * Sends the same fields as getRecentRecordList plus userid. The address comes from
     * UrlContainer.getRecentRecord and the reply is parsed as RecentStoreRecordBean.
     */
    public static void getStoreRecentRecordList(int userid, int shopid, long start_stamp,
           long end_stamp, int page, int pagesize, BaseMetaCallBack<RecentStoreRecordBean> callBack) {
        String callUrl = UrlContainer.getRecentRecord();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("userid", String.valueOf(userid));
        params.put("shopid", String.valueOf(shopid));
        params.put("start_stamp", String.valueOf(start_stamp));
        params.put("end_stamp", String.valueOf(end_stamp));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pagesize));
        postResquest(callUrl, params, callBack, "checkRecentStoreVisitorTemplate");
    }

    /**
     * Takes shopid as a String, unlike the two record methods above. It sends a single last_stamp
     * instead of a start and end range.
     */
    public static void getNewStoreRecentList(String shopid, long last_stamp,
            BaseMetaCallBack<RecentNewVisitorsBean> callBack) {
        String callUrl = UrlContainer.getRecentNewVisitors();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("shopid", shopid);
        params.put("last_stamp", String.valueOf(last_stamp));
        postResquest(callUrl, params, callBack, "checkRecentNewVisitorTemplate");
    }

    /**
     * The amounts are doubles turned into text by String.valueOf, so 10 is sent as "10.0" and 0.5
     * as "0.5". isJoinPromotion and restrictNum are passed through unchanged.
     */
    public static void createDiscouponTemplate(String storeId, String templateName,
                                               double faceAmount, double reachAmount, String isJoinPromotion,
                                               String restrictNum, BaseMetaCallBack<CommonVipManagerBean> callBack
    ) {
        String url = UrlContainer.createDiscouponTemplate();

        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        params.put("template_name", templateName);
        params.put("face_amount", String.valueOf(faceAmount));
        params.put("reach_amount", String.valueOf(reachAmount));
        params.put("is_join_promotion", isJoinPromotion);
        params.put("restrict_num", restrictNum);
        postResquest(url, params, callBack, "createDiscouponTemplate");
    }

    /**
     * Sends the same fields as createDiscouponTemplate except is_join_promotion and restrict_num.
     * face_amount and reach_amount follow the same double-to-text rule, so 5 is sent as "5.0".
     */
    public static void createCashcouponTemplate(String storeId, String templateName,
                                                double faceAmount, double reachAmount,
                                                BaseMetaCallBack<CommonVipManagerBean> callBack
    ) {
        String url = UrlContainer.createCashcouponTemplate();

        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        params.put("template_name", templateName);
        params.put("face_amount", String.valueOf(faceAmount));
        params.put("reach_amount", String.valueOf(reachAmount));
        postResquest(url, params, callBack, "createCashcouponTemplate");
    }

    public static void getTransactionTotalPotentialMember(String storeId,
            BaseMetaCallBack<TransTotalPotentialMemberNumBean> callBack) {
        // The address comes from UrlContainer.getTotalMemberNum, and store_id is the only field
        // sent.
        String totalMemberUrl = UrlContainer.getTotalMemberNum();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        postResquest(totalMemberUrl, params, callBack, "getTransactionTotalPotentialMember");
    }

    /**
     * Get course list of this shop
     *
     * @param storeId
     * @param callBack
     */
    public static void getOnlineCourseList(String storeId, BaseMetaCallBack<OnlineCourseListBean> callBack) {
        // Sends the same store_id-only body as getTransactionTotalPotentialMember. The URL is
        // fetched inline instead of being held in a local.
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        postResquest(UrlContainer.getOnlineCourseList(), params, callBack, "getOnlineCourseList");
    }

    public static void getMemberLabels(String storeId, int index, int pageSize,
            BaseMetaCallBack<MemberLabelsBean> callBack) {
        // Pages like getMemberList with index and page_size, so 0 and 10 are sent as "0" and "10".
        Map<String, String> params = new HashMapNotNull<>();
        String memberLabelUrl = UrlContainer.getMemberLabels();
        params.put("store_id", storeId);
        params.put("index", index + "");
        params.put("page_size", pageSize + "");
        postResquest(memberLabelUrl, params, callBack, "getMemberLabels");
    }

    /**
     * The label text is sent as the name field, and the created label comes back as LableBean.
     */
    public static void addLabel(String storeId, String labelName, BaseMetaCallBack<LableBean> callBack) {
        Map<String, String> params = new HashMapNotNull<>();
        String memberLabelUrl = UrlContainer.addLabel();
        params.put("store_id", storeId);
        params.put("name", labelName);
        postResquest(memberLabelUrl, params, callBack, "addLabel");
    }

    /**
     * memberIds and labelids are each a single string, so several ids must already be joined by
     * the caller. The reply is parsed only as a BaseMetaResponse.
     */
    public static void setMemberLabel(String storeId, String memberIds, String labelids,
            BaseMetaCallBack<BaseMetaResponse> callBack) {
        Map<String, String> params = new HashMapNotNull<>();
        String setMemberLabelUrl = UrlContainer.setMemberLabel();
        params.put("store_id", storeId);
        params.put("labelids", labelids);
        params.put("memberids", memberIds);
        postResquest(setMemberLabelUrl, params, callBack, "setMemberLabel");
    }

    /**
     * 设置会员折扣
     *
     * @param storeId
     * @param type              赠送会员折扣类型
     * @param storeUserId 用户id
     * @param userIds           会员id
     * @param smemberIds        潜在客户的会员id
     * @param effectStartTime
     * @param effectEndTime
     * @param discount
     * @param callBack
     */
    public static void setMemberDiscount(String storeId, String storeUserId, String type,
            String userIds, String smemberIds, String effectStartTime, String effectEndTime,
                                         int discount,
                                         BaseMetaCallBack<VipDiscountCouponInviteNewsBean> callBack) {
        // discount is an int appended to "", so 85 is sent as "85". All other fields, including
        // both id lists and the validity window strings, are passed through unchecked.
        Map<String, String> params = new HashMapNotNull<>();
        String setMemberDiscountUrl = UrlContainer.setMemberDiscount();
        params.put("store_id", storeId);
        params.put("type", type);
        params.put("store_user_id", storeUserId);
        params.put("userids", userIds);
        params.put("smemberids", smemberIds);
        params.put("effect_start_time", effectStartTime);
        params.put("effect_end_time", effectEndTime);
        params.put("discount", discount + "");

        postResquest(setMemberDiscountUrl, params, callBack, "setMemberDiscount");
    }


    /**
     * 送代金券
     * @param storeId
     * @param storeUserId
     * @param type
     * @param userIds
     * @param smemberIds
     * @param templateId
     * @param effectStartTime
     * @param effectEndTime
     * @param callBack
     */
    public static void setCashcoupon(String storeId, String storeUserId, String type,
            String userIds, String smemberIds, String templateId, String effectStartTime, String
            effectEndTime, BaseMetaCallBack<VipDiscountCouponInviteNewsBean> callBack) {
        // Sends the chosen cash-coupon template as templateid, together with both recipient id
        // lists and the validity window strings. Unlike setGiftPackage, every field is put here,
        // with no emptiness checks.
        Map<String, String> params = new HashMapNotNull<>();
        String setDicountUrl = UrlContainer.setCashcoupon();
        params.put("store_id", storeId);
        params.put("store_user_id", storeUserId);
        params.put("type", type);
        params.put("userids", userIds);
        params.put("smemberids", smemberIds);
        params.put("templateid", templateId);
        params.put("effect_start_time", effectStartTime);
        params.put("effect_end_time", effectEndTime);
        postResquest(setDicountUrl, params, callBack, "setCashcoupon");
    }

    /**
     * 发送邀约图文
     * @param storeId
     * @param storeUserId
     * @param userIds
     * @param content
     * @param callBack
     */
    public static void sendInviteNews(String storeId, String storeUserId, String userIds,
            String content, BaseMetaCallBack<VipDiscountCouponInviteNewsBean> callBack) {
        // Recipients are sent only as userids. There is no smemberids field here, unlike the
        // discount and coupon calls.
        Map<String, String> params = new HashMapNotNull<>();
        String sendinviteNewsUrl = UrlContainer.sendInviteNews();
        params.put("store_id", storeId);
        params.put("store_user_id", storeUserId);
        params.put("userids", userIds);
        params.put("content", content);
        postResquest(sendinviteNewsUrl, params, callBack, "sendInviteNews");
    }

    public static void getCrowdScope(String storeId, BaseMetaCallBack<CrowdScopeBean> callBack) {
        // Fetches the store's crowd scope, with store_id as the only field.
        String getCrowdScope = UrlContainer.getCrowdScope();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        postResquest(getCrowdScope, params, callBack, "sendInviteNews");
    }

    public static void sendDiscouponOrCashcoupon(String storeId, String storeUserId,
            int discouponOrCashcoupon, String keywords, String crowdFeature, String theme, String
            templateid, String userIds, String smemberIds, long effect_start_time, long
            effect_end_time,String discouponType,String goodIds,
                                                 BaseMetaCallBack<CommonVipManagerBean> callBack) {
        // discouponOrCashcoupon never goes into the body. It only chooses which endpoint
        // UrlContainer returns, so the same field set is posted for both coupon kinds.
        String sendDiscouponUrl = UrlContainer.sendDiscouponOrCashcoupon
                (discouponOrCashcoupon);
        Map<String, String> params = new HashMapNotNull<>();

        params.put("store_id", storeId);
        params.put("store_user_id", storeUserId);
        params.put("keywords", keywords);
        params.put("crowdFeature", crowdFeature);
        params.put("theme", theme);
        params.put("templateid", String.valueOf(templateid));
        // The long stamps become decimal text here, whereas setDiscoupon receives its validity
        // window already as strings.
        params.put("effect_start_time", String.valueOf(effect_start_time));
        params.put("effect_end_time", String.valueOf(effect_end_time));
        params.put("discoupon_type", discouponType);
        // type is fixed to "1" here, whereas setDiscoupon and setCashcoupon take it from the
        // caller.
        params.put("type", "1");
        params.put("userids", userIds);
        params.put("smemberids", smemberIds);
        //discoupon_type 为 2 时才传入 goodids 字段
        if("2".equals(discouponType)){
            params.put("goodids", goodIds);
        }
        postResquest(sendDiscouponUrl, params, callBack, "sendDiscouponOrCashcoupon");
    }

    /**
     * 送折扣券
     * @param storeId
     * @param storeUserId
     * @param type
     * @param discouponType
     * @param userIds
     * @param smemberIds
     * @param templateId
     * @param goodIds
     * @param effectStartTime
     * @param effectEndTime
     * @param callBack
     */
    public static void setDiscoupon(String storeId, String storeUserId, String type,
            String discouponType,
            String userIds, String smemberIds, String templateId, String goodIds, String effectStartTime, String
            effectEndTime, BaseMetaCallBack<CommonVipManagerBean> callBack) {
        // Sends the same fields as sendDiscouponOrCashcoupon except keywords, crowdFeature and
        // theme. Here the caller supplies type, and the validity window is passed as strings.
        Map<String, String> params = new HashMapNotNull<>();
        String setDicountUrl = UrlContainer.setDiscoupon();
        params.put("store_id", storeId);
        params.put("store_user_id", storeUserId);
        params.put("type", type);
        params.put("userids", userIds);
        params.put("smemberids", smemberIds);
        params.put("templateid", templateId);
        params.put("discoupon_type", discouponType);
        params.put("effect_start_time", effectStartTime);
        params.put("effect_end_time", effectEndTime);
        //discoupon_type 为 2 时才传入 goodids 字段
        if("2".equals(discouponType)){
            params.put("goodids", goodIds);
        }
        postResquest(setDicountUrl, params, callBack, "sendDiscouponOrCashcoupon");
    }


    public static void delCoupon(String storeId, int coupon_id, int type,
            BaseMetaCallBack<DelCoupon> callBack) {
        // Deletes an issued coupon by coupon_id, whereas delCouponVoucherTemplate deletes a
        // template by template_id. Both ints become text through String.valueOf.
        String delCouponUrl = UrlContainer.delCoupon();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        params.put("coupon_id", String.valueOf(coupon_id));
        params.put("type", String.valueOf(type));
        postResquest(delCouponUrl, params, callBack, "delCoupon");
    }

    /**
     * Get user coupons
     *  @param storeId
     * @param userId
     * @param goodsId
     * @param price
     * @param callBack
     */
    public static void listUserCoupons(String storeId, String userId, String goodsId,
            String price, BaseMetaCallBack<OrderUserCouponListBean> callBack) {
        // goodsId and price are strings passed through unchanged, so the caller must format the
        // price before calling. They are sent together with the user and store ids.
        String listUserCouponsUrl = UrlContainer.listUserCoupons();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        params.put("userid", userId);
        params.put("goodsid", goodsId);
        params.put("price", price);
        postResquest(listUserCouponsUrl, params, callBack, "listUserCoupons");
    }

    /**
     * 礼包展示接口
     *
     * @param storeId
     * @param callBack
     */
    public static void getGiftPackageDetail(String storeId,
                                            BaseMetaCallBack<GiftPackageDetailBean> callBack) {
        // Reads the store's gift package with store_id alone, whereas getGiftPackage in
        // GiftPackageApi also sends a userid and posts to a fixed path.
        String giftPackageDetailUrl = UrlContainer.getGiftPackageDetail();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        postResquest(giftPackageDetailUrl, params, callBack, "getGiftPackageDetail");
    }

    /**
     * 加入会员信息收集
     * @param storeId
     * @param storeUserId
     * @param userId
     * @param type
     * @param callBack
     * @return 参数缺失时返回错误码，已发出请求时返回 -1
     */
    public static int addMemberCollection(String storeId, String storeUserId, String userId, int
            type, BaseMetaCallBack<AddMemberCollection> callBack) {
        // The checks run in a fixed order and stop at the first failure. If both storeId and
        // userId are empty, only the store-id code comes back and no request is made.
        // StringUtil.isEmpty decides what counts as empty.
        if(StringUtil.isEmpty(storeId)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000031;
        }
        if(StringUtil.isEmpty(storeUserId)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_02000032;
        }
        if(StringUtil.isEmpty(userId)){
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        }
        // Reached only when all three ids pass. The store user id is sent as store_userid, not the
        // store_user_id spelling used by the other methods.
        String addMemberCollectionUrl = UrlContainer.addMemberCollection();
        Map<String, String> params = new HashMapNotNull<>();
        params.put("store_id", storeId);
        params.put("store_userid", storeUserId);
        params.put("user_id", userId);
        // type is turned into text by concatenation, so 2 is sent as "2".
        params.put("type", "" + type);
        postResquest(addMemberCollectionUrl, params, callBack, "addMemberCollection");
        // The success code is returned as soon as postResquest returns. It says nothing about the
        // server's answer, which still arrives only through callBack.
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

}
