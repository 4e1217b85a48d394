/*
 * Wraps the store branch and head-store endpoints as static calls that each build a form of string
 * parameters and post it to an address taken from UrlContainer. Every store-bound call first
 * checks the store id and, if it is empty, returns APP_CODE_STOREID_EMPTY without sending
 * anything. Otherwise it fills a HashMapNotNull, hands it to the inherited postResquest with its
 * callback and a tag naming the call, and returns APP_CODE_VERIFY_SUCCESS. The two collect calls
 * skip the check, return nothing and go through phpPostResquest instead.
 */
package com.alrevex.api.shoppingmall;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.shoppingmall.AddStoreInfoBean;
import com.alrevex.bean.shoppingmall.CollectResultResponse;
import com.alrevex.bean.shoppingmall.StoreBranchDetailBean;
import com.alrevex.bean.shoppingmall.StoreBranchTypeBean;
import com.alrevex.bean.shoppingmall.StoreBranchsBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

/**
 * 分店总店通讯组
 */
public class BranchAndHeadShopApi extends BaseApiImp {
    public BranchAndHeadShopApi() {
    }

    /**
     * 获得当前角色是，总店还是分店
     * @param storeId 店铺id
     */
    public static int getStoreBranchType(String storeId, BaseMetaCallBack<StoreBranchTypeBean> callBack){
        // The empty check comes before the map is built, so a blank id costs no request; callers
        // must read the returned code to tell a rejected call from a sent one.
        if (StringUtil.isEmpty(storeId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.getStoreBranchType();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        // The last argument is a tag string equal to the method name, passed along with each
        // request; keep it matching when renaming.
        postResquest(requestURL, map, callBack, "getStoreBranchType");
        // This code only says the local check passed; whatever the server answers is left to the
        // callback given to postResquest.
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 设置分店总店类型
     * @param storeId 店铺id
     * @param branchType 店铺类型 1,总店 2,分店
     */
    public static int setStoreBranchType(String storeId,String branchType,BaseMetaCallBack<BaseMetaResponse> callBack){
        if (StringUtil.isEmpty(storeId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.setStoreBranchType();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        map.put("branchType", branchType);
        postResquest(requestURL, map, callBack, "setStoreBranchType");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    
    /**
     * 重置分店类型
     * @param storeId 店铺id
     * @param branchType 店铺类型 1,总店 2,分店
     */
    public static int resetStoreBranchType(String storeId,String branchType,BaseMetaCallBack<BaseMetaResponse> callBack){
        if (StringUtil.isEmpty(storeId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        // Sends exactly the same fields as setStoreBranchType; only the target address differs.
        String requestURL = UrlContainer.resetStoreBranchType();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        map.put("branchType", branchType);
        postResquest(requestURL, map, callBack, "resetStoreBranchType");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 用户填写店铺信息时的店铺信息校检
     * @param storeId 店铺id
     * @param branchType 分店类型 1:分店 2:总店
     * @param account 分店账号(若输入的是分店,并且存在 则商铺存在)
     */

    public static int getBranchStoreInfo(String storeId, String branchType, String account, BaseMetaCallBack<AddStoreInfoBean> callBack) {
        if (StringUtil.isEmpty(storeId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        // The address comes from getStoreInfo although the call and its tag are named
        // getBranchStoreInfo.
        String requestURL = UrlContainer.getStoreInfo();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        map.put("branchType", branchType);
        map.put("account", account);
        postResquest(requestURL, map, callBack, "getBranchStoreInfo");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 发送添加分店请求
     * @param storeId 总店ID
     * @param otherStoreId 分店ID
     * @param branchType 分店类型 1:分店 2:总店
     */
    public static int sendStoreBranch(String storeId,String otherStoreId,String branchType,BaseMetaCallBack<BaseMetaResponse> callBack){
        // Both ids are required here; an empty storeId or an empty otherStoreId gives the same
        // APP_CODE_STOREID_EMPTY code, so the caller cannot tell which one failed.
        if (StringUtil.isEmpty(storeId) || StringUtil.isEmpty(otherStoreId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.sendStoreBranch();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        map.put("otherStoreid", otherStoreId);
        map.put("branchType", branchType);
        postResquest(requestURL, map, callBack, "sendStoreBranch");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 获得当前角色的分店或者商圈列表
     * @param storeId 店铺id
     * @param type 1:分店 2:商圈
     * @param searchKey 商圈名称(当type为2时使用)
     * @param pageNum 页码
     * @param pageSize 每页显示条数
     */
    public static int getStoreBranchs(String storeId, String type, String searchKey, int pageNum, int pageSize, BaseMetaCallBack<StoreBranchsBean> callBack) {
        if (StringUtil.isEmpty(storeId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.getStoreBranchs();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        map.put("branchType", type);
        // The name filter is added only when searchKey has text, so a null or "" key leaves "name"
        // out of the form entirely.
        if (!TextUtils.isEmpty(searchKey))
            map.put("name", searchKey);
        // Page numbers travel as decimal text, e.g. pageNum 3 and pageSize 20 become "3" and "20".
        map.put("page", String.valueOf(pageNum));
        map.put("pageSize", String.valueOf(pageSize));
        postResquest(requestURL, map, callBack, "getStoreBranchs");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    /**
     * 查看业绩统计分店商资请求
     *  @param storeId 店铺id
     * @param branchType 分店商id
     * @param page 页码
     * @param pageSize 每页显示记录数
     * @param sortType 排序值 1:默认,2:日环比符序,
     *                 3:日环正序,4:日同比符序,5:日同比正序,6:月环比符序,
     *                 7:月环比正序,8:月同比符序,9:月同比正序,10:销售符序,
     *                 11:销售额正序
     */
    public static int getStoreBranchDetail(String storeId,String branchType,
                                              int page,int pageSize,int sortType,
                                              BaseMetaCallBack<StoreBranchDetailBean> callBack){
        if (StringUtil.isEmpty(storeId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.getStoreBranchDetail();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        map.put("branchType", branchType);
        map.put("page", String.valueOf(page));
        // The page-size key is spelled "pagesize" here, while getStoreBranchs sends "pageSize".
        map.put("pagesize", String.valueOf(pageSize));
        // sortType is sent as its number, e.g. 4 becomes "4", with the meanings listed in the
        // javadoc above.
        map.put("sortType", String.valueOf(sortType));
        postResquest(requestURL, map, callBack, "getStoreBranchDetail");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 总店 解除分店关系
     * @param storeId 店铺id(当前交流的店铺id)
     * @param otherStoreId 分店id
     */
    public static int unbindStoreBranch(String storeId,String otherStoreId,BaseMetaCallBack<BaseMetaResponse> callBack){
        // Only storeId is checked; otherStoreId goes into the form as given.
        if (StringUtil.isEmpty(storeId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.unbindStoreBranch();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        map.put("otherStoreid", otherStoreId);
        postResquest(requestURL, map, callBack, "unbindStoreBranch");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    
    /**
     * 删除分店列表/商圈列表
     * @param otherStoreIds 分店列表或者商圈列表id(多个分店id用逗号分隔)
     */
    public static int delStoreBranchs(String storeId,String otherStoreIds,BaseMetaCallBack<BaseMetaResponse> callBack){
        if (StringUtil.isEmpty(storeId)) return ParamVerifyCodeContainer.APP_CODE_STOREID_EMPTY;
        String requestURL = UrlContainer.delStoreBranchs();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        // Several ids go out as one comma-separated value, e.g. "12,15,20", not as repeated keys.
        map.put("otherStoreids", otherStoreIds);
        postResquest(requestURL, map, callBack, "delStoreBranchs");
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }



    /**
     * 收藏店铺
     */

    public static void  collectStore(String storeId,String userId,BaseMetaCallBack<CollectResultResponse> callBack){
        // No id check is made and the method returns nothing, so callers learn of problems only
        // through the callback.
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeId);
        map.put("userid", userId);
        // ccid is always the fixed text "2" for this call.
        map.put("ccid", "2");
        // Uses phpPostResquest, which takes no tag argument, unlike the store calls above.
        phpPostResquest(UrlContainer.collectStoreUrl(), map, callBack);

    }
    /**
     * 取消收藏
     */
    public  static void cancelCollectStore(String collectId, String userId, BaseMetaCallBack<CollectResultResponse> callBack){
        HashMap<String, String> map = new HashMapNotNull<>();
        // The key is spelled "colectids" and receives the single collectId string as given.
        map.put("colectids", collectId);
        map.put("userid", userId);
        phpPostResquest(UrlContainer.cancelCollectStoreUrl(), map, callBack);
    }




}
