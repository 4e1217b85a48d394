/*
 * Sends a store's reply to branch, business-circle and settlement requests, one static call per
 * kind of request, each posting to its own UrlContainer address. Each call refuses an empty
 * storeId with APP_CODE_STOREID_EMPTY before building anything. Otherwise it puts the ids and the
 * check result into a HashMapNotNull, posts it through the inherited postResquest with a tag equal
 * to the method name, and returns APP_CODE_VERIFY_SUCCESS, which means only that the form was
 * sent.
 */
package com.alrevex.api.shoppingmall;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

public class ShoppingmallIMApi extends BaseApiImp {

    /**
     * 商资之间解除分店关系的回复消息
     * @param storeId 本商资ID
     * @param otherStoreId 对方商资ID
     * @param checkType 审核结果 1-同意 2-拒绝
     */
    public static int respUnbindStoreBranch(String storeId,String otherStoreId,int checkType, BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Only the replying store's id is checked; otherStoreId is sent unchecked.
        if (StringUtil.isEmpty(storeId))
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.respUnbindStoreBranch();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("storeid", storeId);
        map.put("otherStoreid", otherStoreId);
        // The int result is turned into text by string concatenation, e.g. 2 becomes "2".
        map.put("checkType", "" + checkType);
        postResquest(requestURL, map, callBack, "respUnbindStoreBranch");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 解除商圈关系的回复消息
     * @param storeId 本商资ID
     * @param otherStoreId 对方商资ID
     * @param checkType 审核结果 1-同意 2-拒绝
     */
    public static int respUnbindStoreMarket(String storeId,String otherStoreId,int checkType, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(storeId))
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        // The fields match respUnbindStoreBranch; only the address and the tag differ.
        String requestURL = UrlContainer.respUnbindStoreMarket();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("storeid", storeId);
        map.put("otherStoreid", otherStoreId);
        map.put("checkType", "" + checkType);
        postResquest(requestURL, map, callBack, "respUnbindStoreMarket");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 用户联络员回复商圈添加请求的回复请求
     * @param storeId 本商资ID
     * @param otherStoreId 对方商资
     * @param checkType 审核结果 1-同意 2-拒绝
     * @param requestNum 请求号(对于拒绝，可以让商资看到此次申请请求号及相关回复信息)
     */
    public static int respStoreMarket(String storeId,String otherStoreId,int checkType,String requestNum, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(storeId))
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.respStoreMarket();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("storeid", storeId);
        map.put("otherStoreid", otherStoreId);
        map.put("checkType", "" + checkType);
        // requestNum is added only in this reply and is passed exactly as received.
        map.put("requestNum", requestNum);
        postResquest(requestURL, map, callBack, "respStoreMarket");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 用户联络员回复添加分店请求的回复请求
     * @param storeId 店铺ID
     * @param otherStoreId 分店ID
     * @param branchType 分店类型(对方店铺的身份，如果不传照成影响，则默认为是分店)
     * @param checkType 审核结果 1-同意 2-拒绝
     */
    public static int respStoreBranch(String storeId,String otherStoreId,int branchType,int checkType, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(storeId))
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.respStoreBranch();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("storeid", storeId);
        map.put("otherStoreid", otherStoreId);
        // branchType is an int here and is sent as text, e.g. 1 becomes "1".
        map.put("branchType", "" + branchType);
        map.put("checkType", "" + checkType);
        postResquest(requestURL, map, callBack, "respStoreBranch");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 用户联络员回复重新确认结算关系请求的回复请求
     * @param storeId 接收回复的商资id
     * @param settleId (非必传) 结算商资id(如果结算商资是总部帐号,该字段传0)
     * @param ownStoreId 重新确认结算关系的商资id
     * @param checkType 审核结果 1-同意 2-拒绝
     */
    public static int respUpdateSettle(String storeId,String settleId,String ownStoreId,String checkType, BaseMetaCallBack<BaseMetaResponse> callBack) {
        if (StringUtil.isEmpty(storeId))
            return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.respUpdateSettle();
        HashMap<String, String> map = new HashMapNotNull<String, String>();
        map.put("storeid", storeId);
        // The settlement reply carries two other store ids: ownStoreid for the store asking to
        // reconfirm and settleId for the settling store.
        map.put("ownStoreid", ownStoreId);
        map.put("settleId", settleId);
        // checkType is already a String here, so concatenation leaves "1" as "1", but a null would
        // be sent as the text "null".
        map.put("checkType", "" + checkType);
        postResquest(requestURL, map, callBack, "respUpdateSettle");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
}
