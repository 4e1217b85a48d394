/*
 * Builds form parameter maps for the goods and store-category server calls and posts them
 * asynchronously. Most methods send a store id from AppTools. The list, visibility and delete
 * calls instead pick a factory endpoint and parameters when BaseActivity reports an enterprise
 * user. Methods that post directly pass the finished map to Util.generateKey before
 * OkHttpClientManager.postAsyn. The two other methods hand their map to GoodsApi.
 */
package com.normelin.royal.goods;

import android.text.TextUtils;

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.goods.GoodsApi;
import com.alrevex.bean.goods.GoodManagerBean;
import com.alrevex.bean.goods.SelectCategoryGoodsResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

public class GoodsManagerApi {

    /**
     * 获取出售中的商品<br>
     * 获取仓库中的商品<br>
     *
     * @param keyword   搜索关键字
     * @param classId   分类ID，全部分类为空
     * @param isShow    0在售 1不显示 2不限
     * @param pageSize  每页数据数
     * @param page      页数
     * @param callBack
     */
    public static void getStoreGoodsList(String keyword, String classId, int isShow, int pageSize, int page, OkHttpClientManager.ResultCallback callBack) {
        // Enterprise users get the factory list endpoint with factoryid. Other users get the store
        // list with storeid. keyword is sent on both paths.
        HashMap<String, String> params = new HashMap<>();
        String url;
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            params.put("factoryid", FactoryCache.getFactoryid());
            params.put("keyword", keyword);
            url = Constants_Register.FACTORY_GOODS_LIST;
        } else {
            url = Constants_Register.getStoreGoodsList;
            params.put("storeid", AppTools.getStoreid());
            params.put("keyword", keyword);
        }
        // Maps the caller's flag onto the server's is_show value, which is inverted. For example,
        // 0 (on sale) sends "1", 1 sends "0", and 2 or any other value sends an empty string.
        params.put("is_show", isShow == 0 ? "1" : isShow == 1 ? "0" : "");
        // An empty or null classId leaves class_id out, so all categories are listed.
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }
        params.put("page_size", pageSize + "");
        params.put("page", page + "");
        // Called only after every parameter is in the map; every method here that posts directly
        // keeps this order.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callBack, params);
    }

    /**
     * 获取出售中的商品<br>
     *
     * @param keyword   搜索关键字
     * @param classId   分类ID，全部分类为空
     * @param isShow    0在售 1不显示 2不限
     * @param pageSize  每页数据数
     * @param page      页数
     * @param callBack
     */
    public static void getStoreGoodsList(String keyword, String classId, int isShow, int pageSize, int page, BaseMetaCallBack<GoodManagerBean> callBack) {
        // Unlike the overload above, this map carries no storeid or factoryid. GoodsApi receives
        // only the listing filters.
        HashMap<String, String> params = new HashMap<>();
        params.put("is_show", isShow == 0 ? "1" : isShow == 1 ? "0" : "");
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }
        params.put("page_size", pageSize + "");
        params.put("page", page + "");
        params.put("keyword", keyword);
        GoodsApi.getManageStoreGoodsList(params, callBack);
    }

    /**
     * 获取出售中的商品<br>
     *
     * @param keyword   搜索关键字
     * @param classId   分类ID，全部分类为空
     * @param pageSize  每页数据数
     * @param page      页数
     * @param callBack
     */
    public static void getStoreGoodsListToSelect(String keyword, String classId, int pageSize, int page, BaseMetaCallBack<SelectCategoryGoodsResponse> callBack) {
        HashMap<String, String> params = new HashMap<>();
        // Always asks for shown goods only, whatever the caller wants.
        params.put("is_show", "1");
        if (!TextUtils.isEmpty(classId)) {
            params.put("class_id", classId);
        }else{
            // An empty classId sends "0" here, whereas the list methods above omit class_id.
            params.put("class_id", "0");
        }
        params.put("page_size", pageSize + "");
        params.put("page", page + "");
        params.put("storeid", AppTools.getStoreid());
        params.put("keyword", keyword);
        GoodsApi.getStoreGoodsList(params, callBack);
    }

    /**
     * *********** 设置商品显示状态 **********
     *
     * @param status    显示状态
     * @param goodsId   商品ID（企业用户）
     * @param goodsIDs  商品ID1，商品ID2...商品IDn
     * @param callBack
     */
    public static void setGoodsShowStatus(int status, String goodsId, String goodsIDs, OkHttpClientManager.ResultCallback callBack) {
        HashMap<String, String> params = new HashMap<>();
        String url;
        // Enterprise users change one goods item through goodsid. Store users send a comma-joined
        // goods_ids string along with storeid.
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            url = Constants_Register.setFactoryGoodsShowStatus;
            params.put("goodsid", goodsId);
        } else {
            url = Constants_Register.setGoodsShowStatus;
            params.put("storeid", AppTools.getStoreid());
            params.put("goods_ids", goodsIDs);
        }
        // The status is sent as given, without the inversion used by the list query.
        params.put("is_show", status + "");
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callBack, params);
    }

    /**
     * 删除工厂端商品
     *
     * @param goodsIDs
     * @param callBack
     */
    public static void deleteFactoryGoods(String goodsIDs, OkHttpClientManager.ResultCallback callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("factoryid", FactoryCache.getFactoryid());
        params.put("goods_ids", goodsIDs);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.deleteFactoryGoods, callBack, params);
    }

    /**
     * 删除商城商品
     *
     * @param goodsIDs
     * @param callBack
     */
    public static void deleteGoods(String goodsIDs, OkHttpClientManager.ResultCallback callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", AppTools.getStoreid());
        params.put("goods_ids", goodsIDs);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.deleteGoods, callBack, params);
    }

    /**
     * Chooses the factory or store delete endpoint with the same enterprise check as the other
     * calls. goodsIDs is passed through unchanged.
     */
    public static void deleteGoodsOrFactorty(String goodsIDs, OkHttpClientManager.ResultCallback callBack) {
        if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
            deleteFactoryGoods(goodsIDs, callBack);
        } else {
            deleteGoods(goodsIDs, callBack);
        }
    }

    /**
     * *********** 设置商品推荐状态 **********
     *
     * @param goodsId              商品id
     * @param goodsRecommendStatus 当前推荐状态，为"1"时取消推荐，否则设为推荐
     * @param callBack             回调
     */
    public static void setGoodsRecommendStatus(String goodsId, String goodsRecommendStatus, OkHttpClientManager.ResultCallback callBack) {
        HashMap<String, String> params = new HashMap<>();
        params.put("storeid", AppTools.getStoreid());
        params.put("goods_ids", goodsId);
        // Sends the opposite of the current status. "1" becomes "0", and any other value,
        // including null, becomes "1", since equals is called on the literal.
        if ("1".equals(goodsRecommendStatus)) {
            params.put("is_recommend", "0");
        } else {
            params.put("is_recommend", "1");
        }
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(Constants_Register.setGoodsRecommendStatus, callBack, params);
    }


    /**
     * 删除分类
     *
     * @param storeId  商铺ID
     * @param classId  分类ID
     * @param callBack
     */
    public static void deleteStoreCategory(String storeId, String classId, OkHttpClientManager.ResultCallback callBack) {
        // The endpoint path is appended to the server URL from UrlContainer at call time, so a
        // host change takes effect on the next call.
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Product/deleteStoreClass";
        Map<String, String> params = new HashMap<>();
        params.put("store_id", storeId);
        params.put("class_id", classId);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callBack, params);
    }

    /**
     * 添加、编辑分类
     *
     * @param storeId   商铺ID
     * @param classId   分类ID
     * @param className 分类名称
     * @param parentId  父分类ID
     * @param callBack
     */
    public static void addOrCompileStoreCategory(String storeId, String classId, String className, String parentId, OkHttpClientManager.ResultCallback callBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Product/saveStoreClass";
        Map<String, String> params = new HashMap<>();
        params.put("store_id", storeId);
        // Both the add and edit cases send class_id, so the caller supplies whatever value its add
        // case needs.
        params.put("class_id", classId);
        params.put("class_name", className);
        params.put("parent_id", parentId);
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callBack, params);
    }

    /**
     * 商品编辑批量分类
     *
     * @param cgJson   [{"goods_id":"10836","class_ids":"361,363"},{"goods_id":"10835","class_ids":"363,360,362"}]
     * @param callBack
     */
    public static void setStoreClassGoods(String cgJson, OkHttpClientManager.ResultCallback callBack) {
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Product/setStoreClassGoods";
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", AppTools.getStoreid());
        // cgJson is sent unchanged as one form field; this method does not build or check it.
        params.put("cg_json", cgJson);

        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callBack, params);
    }

    /**
     * 分类排序
     *
     * @param storeId  商铺ID
     * @param classIDs 此时商铺下的所有分类IDs
     * @param callBack
     */
    public static void sortStoreCategory(String storeId, List<String> classIDs, OkHttpClientManager.ResultCallback callBack) {
        // Builds a JSON array of quoted ids in list order. For example, ids 12 and 7 give
        // ["12","7"], and an empty list gives []. The comma goes after every element except the
        // last.
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for (int i = 0; i < classIDs.size(); i++) {
            sb.append("\"" + classIDs.get(i) + "\"");
            if (i < classIDs.size() - 1)
                sb.append(",");
        }
        sb.append("]");
        String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/home/Product/setStoreClassSort";
        Map<String, String> params = new HashMap<>();
        params.put("store_id", storeId);
        params.put("class_json", sb.toString());
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callBack, params);
    }
}
