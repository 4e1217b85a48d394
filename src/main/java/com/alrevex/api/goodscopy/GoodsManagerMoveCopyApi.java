/*
 * Builds the form parameters for the goods move and copy screens and posts them to endpoints read
 * from UrlContainer, with one static method per request. Each method fills a new map, turns int
 * arguments into strings by joining them with an empty string, and passes the map, the callback
 * and the caller's tag to a request helper inherited from BaseApiImp. Most methods send a type and
 * id pair for the current store and a second pair for the related store. Results arrive only
 * through the typed callback. The int each method returns is the constant
 * ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS, and it is produced without checking any
 * argument.
 */
package com.alrevex.api.goodscopy;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.goodscopy.BranchGoodsListResponse;
import com.alrevex.bean.goodscopy.BranchStoreListReponse;
import com.alrevex.bean.shoppingmall.MoveCopyResponse;
import com.alrevex.bean.shoppingmall.StoreCopyMoveResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;

/**
 * 类:商品移动复制页面的接口
 */
public class GoodsManagerMoveCopyApi extends BaseApiImp {



    /**
     * 复制商品 通用
     *
     * @param snList
     * @param myStoreType
     * @param mystoreID
     * @param relStoreType
     * @param relstoreID
     * @param tag
     * @param callBack
     * @return
     */
    public static int copyGoods(String snList, int myStoreType, String mystoreID, int relStoreType, String
            relstoreID, String tag, BaseMetaCallBack<StoreCopyMoveResponse> callBack) {
        // snList is sent under the goodsids key, the same key and parameter set that moveGoods
        // uses, so the two requests differ only in endpoint and callback response type.
        String url = UrlContainer.copyGoods();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("goodsids", snList);
        // An int is turned into text by joining it with an empty string, so a myStoreType of 2 is
        // sent as "2".
        map.put("myStoreType", myStoreType + "");
        map.put("myStoreid", mystoreID);
        map.put("relStoreType", relStoreType + "");
        map.put("relStoreid", relstoreID);
        postResquest(url, map, callBack, tag);
        // The returned code is fixed and does not show whether the request succeeded; the outcome
        // reaches the caller only through callBack.
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }





    /**
     * @param contrast      为空时不传 canCopy
     * @param page
     * @param myStoreType
     * @param myStoreId     当前要显示的店铺ID
     * @param relStoreType
     * @param relStoreId    移动/复制至店铺的ID
     * @param tag
     * @param callback
     * @return
     */

    public static int goodsList(String contrast, int page, int myStoreType, String myStoreId, int relStoreType,
                                String relStoreId, String tag,
                                BaseMetaCallBack<BranchGoodsListResponse> callback) {
        String url = UrlContainer.goodsList();
        HashMap<String, String> map = new HashMapNotNull<>();
        // canCopy is added only when contrast is not empty, so a null or empty contrast sends the
        // request without that key at all.
        if (!TextUtils.isEmpty(contrast)) {
            map.put("canCopy", contrast);
        }
        map.put("myStoreType", myStoreType + "");
        map.put("myStoreid", myStoreId);
        map.put("relStoreType", relStoreType + "");
        map.put("page", page + "");
        map.put("pageSize", "20");//每页20条
        map.put("relStoreid", relStoreId);
        // This is the only request in this class that passes an explicit timeout value, 30 * 1000
        // = 30000, ahead of the url; the other methods use postResquest without one.
        postRequestWithTimeOut(30 * 1000, url, map, callback, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取我的商品列表
     *
     * @param copyFilterType
     * @param page
     * @param pageSize
     * @param moveCopyType
     * @param storeId
     * @param tag
     * @param callBack
     * @return
     */
    public static int getMyGoodsList(int copyFilterType, int page, int pageSize, int moveCopyType, String storeId,
                                     String tag, BaseMetaCallBack<BranchGoodsListResponse> callBack) {
        String url = UrlContainer.getMyGoodsList();
        HashMap<String, String> map = new HashMapNotNull<>();
        // Here the caller's pageSize is sent, unlike goodsList, which fixes it at 20.
        map.put("copyFilterType", copyFilterType + "");
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        // moveCopyType is sent under the storeType key and storeId under storeid, so the store
        // type for this request comes from the moveCopyType argument.
        map.put("storeType", moveCopyType + "");
        map.put("storeid", storeId);
        postResquest(url, map, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 搜索我的商品(总部-分店移动复制)
     *
     * @param goodsName
     * @param myStoreType
     * @param myStoreId
     * @param relStoreType
     * @param relStoreId
     * @param tag
     * @param callBack
     * @return
     */


    public static int searchGoodsList(String goodsName, int myStoreType, String myStoreId, int relStoreType, String
            relStoreId, String tag, BaseMetaCallBack<BranchGoodsListResponse> callBack) {
        String url = UrlContainer.searchGoodsList();
        HashMap<String, String> map = new HashMapNotNull<>();
        // goodsName is put without any emptiness check, unlike canCopy in goodsList.
        map.put("goodsName", goodsName);
        map.put("myStoreType", myStoreType + "");
        map.put("myStoreid", myStoreId);
        map.put("relStoreType", relStoreType + "");
        map.put("relStoreid", relStoreId);
        postResquest(url, map, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获得总部下面的分店
     *
     * @param myStoreType
     * @param mystoreId
     * @param tag
     * @param callBack
     * @return
     */
    public static int getBranchStoreList(int myStoreType, String mystoreId, String tag,
                                         BaseMetaCallBack<BranchStoreListReponse> callBack) {
        String url = UrlContainer.getBranchStoreList();
        HashMap<String, String> map = new HashMapNotNull<>();
        // Only the calling store's type and id are sent, under storeType and storeid; the list of
        // branches comes back in a BranchStoreListReponse through the callback.
        map.put("storeType", myStoreType + "");
        map.put("storeid", mystoreId);
        postResquest(url, map, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }




    /**
     * 总部到分店的移动/复制, isMoveOrCopy 为 true 时复制, 否则移动
     */
    public static int mainMoveAndCopyToBranchCopy(boolean isMoveOrCopy, String branchStoreIds, String goodsIds, String
            mainStoreId, int storeType, String tag, BaseMetaCallBack<MoveCopyResponse> callBack) {
        // The flag only chooses the endpoint: true picks mainToBranchCopy and false picks
        // mainToBranchMoveGoods. The parameter map built below is the same in both cases.
        String url = isMoveOrCopy ? UrlContainer.mainToBranchCopy() : UrlContainer.mainToBranchMoveGoods();
        HashMap<String, String> map = new HashMapNotNull<>();
        // branchStoreIds and goodsIds are each passed through as a single string, so several
        // targets must already be joined into one string by the caller.
        map.put("branchStoreids", branchStoreIds);
        map.put("goodsids", goodsIds);
        map.put("mainStoreid", mainStoreId);
        map.put("storeType", "" + storeType);
        postResquest(url, map, callBack, tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     *
     * @param goodsIds snList 逗号分离
     * @param myStoreType
     * @param mystoreID
     * @param relStoreType
     * @param relstoreID
     * @param tag
     * @param callBack
     * @return
     * 移动商品
     */

    public static int moveGoods(String goodsIds,int myStoreType,String mystoreID,int relStoreType,String
            relstoreID,String tag ,BaseMetaCallBack<BaseMetaResponse>callBack){
        // The callback here is typed to BaseMetaResponse rather than the StoreCopyMoveResponse
        // used by copyGoods, even though the parameters are the same.
        String url= UrlContainer.moveGoods();
        HashMap<String,String> params = new HashMapNotNull<>();
        params.put("goodsids",goodsIds);
        params.put("myStoreType",""+myStoreType);
        params.put("myStoreid",mystoreID);
        params.put("relStoreType",""+relStoreType);
        params.put("relStoreid",relstoreID);
        postResquest(url,params,callBack,tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


}
