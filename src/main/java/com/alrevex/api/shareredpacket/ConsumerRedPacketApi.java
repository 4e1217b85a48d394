/*
 * Wraps the red-packet endpoints: poster lookup, activity red-packet lists, opening packets,
 * checking and completing packet tasks, and creating, topping up and paying for activity red
 * packets. Most static methods first check a few required arguments. When one is empty they return
 * a ParamVerifyCodeContainer error code, or the bare 100 in getSystemPoster, and send nothing.
 * Otherwise they fill a HashMapNotNull and hand it, with a UrlContainer URL and the callback, to
 * the inherited postResquest or getResquest. The success code only means the request was handed
 * off, and the outcome is left to the callback. checkRedPacketQualification and
 * completeRedPacketTask share getRedPacketTypeValue to turn a RedPacketType into the server's type
 * number.
 */
package com.alrevex.api.shareredpacket;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shareredpacket.ActiveRedPacketDetailResponse;
import com.alrevex.bean.shareredpacket.ActiveRedPacketRecordResponse;
import com.alrevex.bean.shareredpacket.AppRedPacketActivityExistResponse;
import com.alrevex.bean.shareredpacket.GoodsRedPacketInfoResponse;
import com.alrevex.bean.shareredpacket.MyActivityRedPacketResponse;
import com.alrevex.bean.shareredpacket.OpenRedPacketResponse;
import com.alrevex.bean.shareredpacket.PersonRedPacketRecordResponse;
import com.alrevex.bean.shareredpacket.RedActiveResponse;
import com.alrevex.bean.shareredpacket.RedPacketActivityStoreListResponse;
import com.alrevex.bean.shareredpacket.RedPacketPayListResponse;
import com.alrevex.bean.shareredpacket.RedPacketPayResponse;
import com.alrevex.bean.shareredpacket.RedPacketTaskComplateResponse;
import com.alrevex.bean.shareredpacket.SeekActiveRedPacketMoneyResponse;
import com.alrevex.bean.shareredpacket.SendRedPacketResponse;
import com.alrevex.bean.shareredpacket.StoreRedPacketInfoResponse;
import com.alrevex.bean.shareredpacket.SystemPosterResponse;
import com.alrevex.bean.shareredpacket.UnclaimedStoreRedPacketResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户个人分享红包、红包活动接口
 */
public class ConsumerRedPacketApi extends BaseApiImp {
    /**
     * 获取系统海报
     */
    public static int getSystemPoster(String storeID,
                                      int imgType,
                                      int page,
                                      int pageNum,
                                      BaseMetaCallBack<SystemPosterResponse> baseMetaCallBack,
                                      String obj) {
        // An empty store id returns the literal 100 rather than a named constant, and nothing is
        // posted.
        if (StringUtil.isEmpty(storeID))
            return 100;
        String url = UrlContainer.getSystemPosterUrl();
        HashMapNotNull<String, String> params = new HashMapNotNull<>();
        params.put("storeid", storeID);
        params.put("imgType", "" + imgType);
        params.put("page", "" + page);
        // The pageNum argument is sent under the key pageSize, and dev is always "2". The ints are
        // turned into text by concatenation, so page 3 is sent as "3".
        params.put("pageSize", "" + pageNum);
        params.put("dev", "2");
        postResquest(url, params, baseMetaCallBack, obj);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取活动红包列表
     */
    public static int getActivityRedPacketList(int type,
                                               String userId,
                                               String year,
                                               int page,
                                               int pageNum,
                                               BaseMetaCallBack<MyActivityRedPacketResponse> baseMetaCallBack,
                                               String obj) {
        // userId is checked before year, so when both are empty the caller gets
        // APP_CODE_USERID_EMPTY.
        if (StringUtil.isEmpty(userId))
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        if (StringUtil.isEmpty(year))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000010;
        Map<String, String> map = new HashMapNotNull<>();
        map.put("userid", userId);
        map.put("year", year);
        map.put("page", String.valueOf(page));
        map.put("pageNum", String.valueOf(pageNum));
        // Only type 1 selects the received-packets URL. Every other value, 0 and 2 included, falls
        // to the sent-packets URL with the same parameters.
        postResquest(type == 1 ? UrlContainer.getReceiveActivityRedPacketUrl()
                        : UrlContainer.getSendActivityRedPacketUrl(),
                map, baseMetaCallBack, obj);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 查询是否有未领取的的商家红包
     */
    public static int getUnclaimedRedPacketList(String userId,
                                                BaseMetaCallBack<UnclaimedStoreRedPacketResponse> baseMetaCallBack,
                                                String obj) {
        if (StringUtil.isEmpty(userId))
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        Map<String, String> map = new HashMapNotNull<>();
        map.put("userid", userId);
        postResquest(UrlContainer.getUnclaimedRedPacketUrl(), map, baseMetaCallBack, obj);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 判断App是否发布活动红包
     */
    public static int getAppRedPacketActivityStore(BaseMetaCallBack<AppRedPacketActivityExistResponse> baseMetaCallBack) {
        // An empty parameter map is sent as a GET with no tag, since this check takes no caller
        // input.
        HashMapNotNull<String, String> params = new HashMapNotNull<>();
        getResquest(UrlContainer.getAppRedPacketActivityStoreUrl(), params, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取发红包活动商家列表
     */
    public static int getRedPacketActivityStoreList(double latitude,
                                                    double longitude,
                                                    String provId,
                                                    String cityId,
                                                    String areaId,
                                                    String keyword,
                                                    int page,
                                                    int pageNum,
                                                    BaseMetaCallBack<RedPacketActivityStoreListResponse> baseMetaCallBack,
                                                    String obj) {
        Map<String, String> map = new HashMapNotNull<>();
        // A coordinate of exactly 0 (or -0.0) is replaced by Integer.MAX_VALUE, which the ternary
        // widens to double, so the text sent is 2.147483647E9. Any other value, such as 30.5, is
        // sent as "30.5".
        map.put("latitude", String.valueOf((latitude == 0 ? Integer.MAX_VALUE : latitude)));
        map.put("longitude", String.valueOf((longitude == 0 ? Integer.MAX_VALUE : longitude)));
        // Region ids are added only when they are non-empty and not "0", so passing "0" as provId
        // leaves provid out of the request. keyword, by contrast, is always put.
        if (!StringUtil.isEmpty(provId) && !"0".equalsIgnoreCase(provId))
            map.put("provid", provId);
        if (!StringUtil.isEmpty(cityId) && !"0".equalsIgnoreCase(cityId))
            map.put("cityid", cityId);
        if (!StringUtil.isEmpty(areaId) && !"0".equalsIgnoreCase(areaId))
            map.put("areaid", areaId);
        map.put("keyword", keyword);
        map.put("page", String.valueOf(page));
        map.put("pageNum", String.valueOf(pageNum));
        postResquest(UrlContainer.getRedPacketActivityStoreListUrl(), map, baseMetaCallBack, obj);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 开红包
     */
    public static int openRedPacket(String receiveInfoId,
                                    String tradeNo,
                                    String userId,
                                    BaseMetaCallBack<OpenRedPacketResponse> baseMetaCallBack) {
        // An empty tradeNo or receiveInfoId gives the same PARAM_ERROR_CODE_06000011. userId is
        // not checked and is put as given.
        if (StringUtil.isEmpty(tradeNo) ||
                StringUtil.isEmpty(receiveInfoId))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000011;
        Map<String, String> map = new HashMapNotNull<>();
        map.put("hbreceiveinfoid", receiveInfoId);
        // The trade number goes under the key trdneo, the same key that createActiveRedPacketCode
        // and seekActiveRedPacketMoneyCode use.
        map.put("trdneo", tradeNo);
        map.put("userid", userId);
        postResquest(UrlContainer.getOpenRedPacketUrl(), map, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 检查系统红包活动资格
     */
    public static int checkRedPacketQualification(String id,
                                                  RedPacketType type,
                                                  BaseMetaCallBack<RedPacketTaskComplateResponse> baseMetaCallBack) {
        if (StringUtil.isEmpty(id))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000012;
        // The type is converted only after the id check passes. A null type makes the switch in
        // getRedPacketTypeValue throw NullPointerException.
        int realType = getRedPacketTypeValue(type);
        Map<String, String> map = new HashMapNotNull<>();
        map.put("id", id);
        map.put("type", String.valueOf(realType));
        postResquest(UrlContainer.getCheckRedPacketQualificationUrl(), map, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 完成系统红包活动任务
     */
    public static int completeRedPacketTask(String provId,
                                            String cityId,
                                            String id,
                                            RedPacketType type,
                                            BaseMetaCallBack<RedPacketTaskComplateResponse> baseMetaCallBack,
                                            Object obj) {
        if (StringUtil.isEmpty(id))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000012;
        // This sends the same fields to the same URL as completeRedPacketOneTask, but it derives
        // type from the enum and passes obj as the tag. For example, SHARE_GOODS is sent as type
        // "3".
        int realType = getRedPacketTypeValue(type);
        Map<String, String> map = new HashMapNotNull<>();
        map.put("provid", provId);
        map.put("cityid", cityId);
        map.put("id", id);
        map.put("type", String.valueOf(realType));
        postResquest(UrlContainer.getCompleteRedPacketTaskUrl(), map, baseMetaCallBack, obj);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 按类型值完成单个红包活动任务
     */
    public static int completeRedPacketOneTask(String provId, String cityId, String id, int type,
                                            BaseMetaCallBack<RedPacketTaskComplateResponse> baseMetaCallBack) {
        if (StringUtil.isEmpty(id))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000012;
        Map<String, String> map = new HashMapNotNull<>();
        map.put("provid", provId);
        map.put("cityid", cityId);
        map.put("id", id);
        // type is sent as given with no mapping, so callers must pass the server numbers that
        // getRedPacketTypeValue produces. Enum ordinals won't do, because each ordinal is one
        // lower than its mapped value.
        map.put("type", String.valueOf(type));
        postResquest(UrlContainer.getCompleteRedPacketTaskUrl(), map, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 根据红包性质得对应的红包类型值
     */
    private static int getRedPacketTypeValue(RedPacketType type) {
        int realType;
        // The mapping is SHARE_ACTIVITY_LINK 1, BECOME_TO_MEMBER 2, SHARE_GOODS 3, SHARE_STORE 4
        // and OVER_LIMIT_ORDER 5. The default branch shares 1 with SHARE_ACTIVITY_LINK, which
        // covers any constant added to the enum later.
        switch (type) {
            case BECOME_TO_MEMBER:
                realType = 2;
                break;
            case SHARE_GOODS:
                realType = 3;
                break;
            case SHARE_STORE:
                realType = 4;
                break;
            case OVER_LIMIT_ORDER:
                realType = 5;
                break;
            case SHARE_ACTIVITY_LINK:
            default:
                realType = 1;
                break;
        }
        return realType;
    }

    /**
     * 获取某些商家发红包信息
     */
    public static int getStoreRedPacketActivityInfo(String cityId,
                                                    String storeIds,
                                                    BaseMetaCallBack<StoreRedPacketInfoResponse> baseMetaCallBack) {
        // Only storeIds is required and cityId may be empty. storeIds is one string sent as is, so
        // combining several ids into it is up to the caller. The request goes as a GET with no
        // tag.
        if (StringUtil.isEmpty(storeIds))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000013;
        Map<String, String> map = new HashMapNotNull<>();
        map.put("cityid", cityId);
        map.put("storeIds", storeIds);
        getResquest(UrlContainer.getStoreRedPacketInfoUrl(), map, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取某商品红包活动信息
     */
    public static int getGoodsRedPacketActivityInfo(String cityId,
                                                    String skuId,
                                                    String storeId,
                                                    BaseMetaCallBack<GoodsRedPacketInfoResponse> baseMetaCallBack) {
        // skuId is checked before storeId, so with both empty the code is
        // PARAM_ERROR_CODE_06000014. cityId is not checked. The keys skuId and storeId are camel
        // case here, while most other requests use storeid.
        if (StringUtil.isEmpty(skuId))
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000014;
        if (StringUtil.isEmpty(storeId))
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        Map<String, String> map = new HashMapNotNull<>();
        map.put("cityid", cityId);
        map.put("skuId", skuId);
        map.put("storeId", storeId);
        getResquest(UrlContainer.getGoodsRedPacketActivityInfoUrl(), map, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    
    /**
     * 创建红包活动红包码接口
     */
    public static int createActiveRedPacketCode(int activityid, int moneyType, String countMoney,
                        String message, String money, int num, String payPassword, String pwId, String storeId,
                        String storeName, String userId, int userType, String tradeNo,
                        BaseMetaCallBack<RedPacketPayResponse> callback) {
        // No argument is checked here. countMoney, activityid, moneyType, num, pwid, storeid,
        // storename, userid, usertype and trdneo are always put, while message and payPassword
        // drop out when empty.
        String url = UrlContainer.getCreateRedPacketUrl();
        HashMap<String, String> param = new HashMapNotNull<>();
        param.put("countMoney", countMoney);
        param.put("activityid", String.valueOf(activityid));
        if (!StringUtil.isEmpty(message)) {
            param.put("message", message);
        }
        param.put("moneyType", String.valueOf(moneyType));
        // money is sent only when moneyType is 1. For any other moneyType the money argument is
        // ignored.
        if (moneyType == 1){
            param.put("money", money);
        }
        param.put("num", String.valueOf(num));
        if (!StringUtil.isEmpty(payPassword)) {
            param.put("payPassword", payPassword);
        }
        param.put("pwid", pwId);
        param.put("storeid", storeId);
        param.put("storename", storeName);
        param.put("userid", userId);
        param.put("usertype", String.valueOf(userType));
        param.put("trdneo", tradeNo);
        postResquest(url, param, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 创建红包活动
     */
    public static int createAddActiveCode(String storeId, String userId, String storeName,
            long endTime, String activityType, String activeImg, int recivedNum, String activityVideo,
            String cityId, String content, String detailImg, String goodsIds, String reachAmount,
            int sendObject, String videoThumImg, int areaType,
            BaseMetaCallBack<RedActiveResponse> callback) {
        String url = UrlContainer.getCreateActiveUrl();
        HashMap<String, String> param = new HashMapNotNull<>();
        param.put("storeid", storeId);
        param.put("userid", userId);
        param.put("storename", storeName);
        // endTime is sent as its decimal long value with no conversion, in whatever unit the
        // caller passed.
        param.put("endTime", String.valueOf(endTime));
        param.put("activityType", activityType);
        param.put("recivedNum", String.valueOf(recivedNum));
        if (!StringUtil.isEmpty(activeImg)) {
            param.put("activeImg", activeImg);
        }
        if (!StringUtil.isEmpty(activityVideo)) {
            param.put("activityVideo", activityVideo);
        }
        // cityid is included only when sendObject is 2, even if cityId is set, and sendObject
        // itself is omitted when it is 0. So sendObject 1 sends sendObject=1 without cityid.
        if (sendObject == 2) {
            param.put("cityid", cityId);
        }
        if (!StringUtil.isEmpty(content)) {
            param.put("content", content);
        }
        if (!StringUtil.isEmpty(detailImg)) {
            param.put("detailImg", detailImg);
        }
        if (!StringUtil.isEmpty(goodsIds)) {
            param.put("goodsids", goodsIds);
        }
        if (!StringUtil.isEmpty(reachAmount)) {
            param.put("reachAmount", reachAmount);
        }
        if (sendObject != 0) {
            param.put("sendObject", String.valueOf(sendObject));
        }
        if (!StringUtil.isEmpty(videoThumImg)) {
            param.put("videoThumImg", videoThumImg);
        }
        // areaType and recivedNum are always sent, 0 included, unlike the optional string fields
        // above, which drop out when empty.
        param.put("areaType", String.valueOf(areaType));
        postResquest(url, param, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 发送红包记录接口
     */
    public static int sendRedPacketCode(String page, String pageNum, String userId, String year,
                                        BaseMetaCallBack<SendRedPacketResponse> callback) {
        String url = UrlContainer.getSendRedPacketUrl();
        HashMap<String, String> param = new HashMapNotNull<>();
        // page and pageNum arrive as strings and are passed through unchanged. Nothing is checked,
        // not even userId.
        param.put("page", page);
        param.put("pageNum", pageNum);
        param.put("userid", userId);
        param.put("year", year);
        postResquest(url, param, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 活动红包详情接口
     */
    public static int activeRedPacketDetailCode(String hbId, String storeId, String userId,
                                                BaseMetaCallBack<ActiveRedPacketDetailResponse> callback) {
        String url = UrlContainer.getActiveRedPacketDetailUrl();
        HashMap<String, String> param = new HashMapNotNull<>();
        // None of hbId, storeId or userId is checked before posting.
        param.put("hbid", hbId);
        param.put("storeid", storeId);
        param.put("userid", userId);
        postResquest(url, param, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 活动红包记录接口
     */
    public static int activeRedPacketRecordCode(
            String hbId, int page, int pageNum, BaseMetaCallBack<ActiveRedPacketRecordResponse> callback) {
        String url = UrlContainer.getActiveRedPacketRecordUrl();
        HashMap<String, String> param = new HashMapNotNull<>();
        param.put("hbid", hbId);
        // The paging ints are turned into text with String.valueOf, and hbId is not checked.
        param.put("page", String.valueOf(page));
        param.put("pageNum", String.valueOf(pageNum));
        postResquest(url, param, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 活动红包找零接口
     */
    public static int seekActiveRedPacketMoneyCode(
            String countMoney, int num, String hbId, String payPassword, String pwId, String tradeNo,
            String storeId, String storeName, String userId, String message, int moneyType, String money,
            BaseMetaCallBack<SeekActiveRedPacketMoneyResponse> callback) {
        String url = UrlContainer.getSeekRedPacketMoneyUrl();
        HashMap<String, String> param = new HashMapNotNull<>();
        param.put("countMoney", countMoney);
        param.put("num", String.valueOf(num));
        param.put("hbid", hbId);
        // Unlike createActiveRedPacketCode, payPassword is put even when empty. moneyType itself
        // is never sent: it only decides whether money is included.
        param.put("payPassword", payPassword);
        param.put("pwid", pwId);
        param.put("trdneo", tradeNo);
        param.put("storeid", storeId);
        param.put("storename", storeName);
        param.put("userid", userId);
        if (!StringUtil.isEmpty(message)) {
            param.put("message", message);
        }
        if (moneyType == 1){
            param.put("money", money);
        }
        postResquest(url, param, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取红包支付列表接口
     */
    public static int getRedPacketPayListCode(String businessType, String storeId,
                                              BaseMetaCallBack<RedPacketPayListResponse> callback) {
        String url = UrlContainer.getRedPacketPaymentListUrl();
        HashMap<String, String> param = new HashMapNotNull<>();
        // Both values are passed through as given, under the camel-case keys businessType and
        // storeId.
        param.put("businessType", businessType);
        param.put("storeId", storeId);
        postResquest(url, param, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 查看红包拆分结果接口
     */
    public static int getOpenedPackets(String activityId, String userId,
            BaseMetaCallBack<PersonRedPacketRecordResponse> baseMetaCallBack) {
        // userId is checked first, then activityId. An explicit empty tag string is passed, so the
        // four-argument postResquest is used.
        if (StringUtil.isEmpty(userId)) {
            return ParamVerifyCodeContainer.APP_CODE_USERID_EMPTY;
        }
        if (StringUtil.isEmpty(activityId)) {
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_09000001;
        }
        String url = UrlContainer.getOpenedPackets();
        HashMapNotNull<String, String> params = new HashMapNotNull<>();
        params.put("activityId", activityId);
        params.put("userid", userId);
        postResquest(url, params, baseMetaCallBack, "");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 批量完成订单任务回馈接口
     */
    public static int completeBatchOrderTask(String provId,
            String cityId,
            String id,
            BaseMetaCallBack<RedPacketTaskComplateResponse> baseMetaCallBack) {
        if (StringUtil.isEmpty(id)) {
            // An empty id gives PARAM_ERROR_CODE_06000015, distinct from the 06000012 that the
            // single-task methods return.
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_06000015;
        }
        String url = UrlContainer.getBatchCompleteOrderTaskUrl();
        Map<String, String> map = new HashMapNotNull<>();
        map.put("provid", provId);
        map.put("cityid", cityId);
        map.put("id", id);
        // type is fixed at 5, the value getRedPacketTypeValue gives OVER_LIMIT_ORDER, but the
        // request goes to the batch URL rather than the single-task one.
        map.put("type", String.valueOf(5));
        postResquest(url, map, baseMetaCallBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

}
