/*
 * Static request builders for home page data: the display type, promotions, banners, star stores,
 * the local window list, category and goods lists, a store's categories and township data. Each
 * method reads its URL from UrlContainer, fills a map and posts it through postResquest or
 * phpPostResquest, and none of them returns a value, so results arrive only through the typed
 * callback. Most optional values, such as token, userid, coordinates and location ids, are put
 * only when StringUtil.isEmpty reports them as not empty, so a missing value leaves its key out.
 * The postResquest calls use a fixed string tag for each method, while the two phpPostResquest
 * calls take their tag from the caller.
 */
package com.alrevex.api.index;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.TownShipData;
import com.alrevex.bean.index.CategoryAndGoodsListBean;
import com.alrevex.bean.index.HomeLocalWindowBean;
import com.alrevex.bean.index.IndexCategoryBean;
import com.alrevex.bean.index.IndexExcessiveBean;
import com.alrevex.bean.index.StarBannerBean;
import com.alrevex.bean.index.StarRecommendGoodsBean;
import com.alrevex.bean.index.StarStoresListBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

public class IndexStarApi extends BaseApiImp {

    /**
     * 获取明星版首页特殊类型
     *
     * @param token
     * @param userid
     * @param longitude
     * @param latitude
     */
    public static void getExcessiveInfo(String token, String userid, String longitude, String latitude,
                                        BaseMetaCallBack<IndexExcessiveBean> callBack) {
        // A plain HashMap is used here, and the isEmpty checks below decide which of the four keys
        // are present.
        HashMap<String, String> params = new HashMap<>();
        String url = UrlContainer.homeDisplayType();
        if (!StringUtil.isEmpty(token))
            params.put("token", token);
        if (!StringUtil.isEmpty(userid))
            params.put("userid", userid);
        if (!StringUtil.isEmpty(longitude))
            params.put("longitude", longitude);
        if (!StringUtil.isEmpty(latitude))
            params.put("latitude", latitude);
        // The tag is a fixed string equal to the method name, so every request sent by this method
        // carries the same tag.
        postResquest(url, params, callBack, "getExcessiveInfo");
    }



    /**
     * 明星版超VIP爆款
     *
     * @param token
     * @param userid
     * @param promid
     * @param longitude
     * @param latitude
     * @param page
     */
    public static void getHomePromotionExtList(String token, String userid, String promid,
                                               String longitude, String latitude, String page,
                                               BaseMetaCallBack<StarRecommendGoodsBean> callBack) {
        HashMap<String, String> params = new HashMap<>();
        String url = UrlContainer.homePromotionExtList();
        if (!StringUtil.isEmpty(token))
            params.put("token", token);
        if (!StringUtil.isEmpty(userid))
            params.put("userid", userid);
        // promid and page are put with no check, unlike the optional token, userid and
        // coordinates, so an empty promid or page still appears in the request.
        params.put("promid", promid);
        if (!StringUtil.isEmpty(longitude))
            params.put("longitude", longitude);
        if (!StringUtil.isEmpty(latitude))
            params.put("latitude", latitude);
        // The key here is lowercase pagesize, fixed at "20", while HotsaleApi and the goods copy
        // API spell it pageSize.
        params.put("pagesize", "20");
        params.put("page", page);
        postResquest(url, params, callBack, "getHomePromotionExtList");
    }

    /**
     * 获取首页Banner
     *
     * @param token
     * @param userid
     * @param provid
     * @param cityid
     * @param areaid
     */
    public static void getStarBannerData(String token,String userid,String provid,String cityid,String areaid,
                                         BaseMetaCallBack<StarBannerBean> callBack){
        HashMap<String,String> params = new HashMapNotNull<>();
        String url = UrlContainer.homePromotion();
        if (!StringUtil.isEmpty(token))
            params.put("token",token);
        if (!StringUtil.isEmpty(userid))
            params.put("userid",userid);
        if (!StringUtil.isEmpty(provid))
            params.put("provid",provid);
        if (!StringUtil.isEmpty(cityid))
            params.put("cityid",cityid);
        if (!StringUtil.isEmpty(areaid))
            params.put("areaid",areaid);
        postResquest(url,params , callBack,"getStarBannerData");
    }

    /**
     * 明星店铺数据列表
     *
     * @param token
     * @param userid
     * @param provid
     * @param cityid
     * @param areaid
     * @param page
     */
    public static void getStarStoreList(String token,String userid,String provid,String cityid,String areaid,int page,
                                        BaseMetaCallBack<StarStoresListBean> callBack){
        HashMap<String,String> params = new HashMapNotNull<>();
        String url = UrlContainer.homeStarShop();
        if (!StringUtil.isEmpty(token))
            params.put("token",token);
        if (!StringUtil.isEmpty(userid))
            params.put("userid",userid);
        if (!StringUtil.isEmpty(provid))
            params.put("provid",provid);
        if (!StringUtil.isEmpty(cityid))
            params.put("cityid",cityid);
        if (!StringUtil.isEmpty(areaid))
            params.put("areaid",areaid);
        // page is turned into text with String.valueOf, so page 1 is sent as "1"; this request
        // sends no page size.
        params.put("page", String.valueOf(page));
        postResquest(url,params , callBack,"getStarStoreList");
    }


    /**
     * 本地热卖人气店铺数据列表
     *
     * @param provid
     * @param cityid
     * @param areaid
     * @param page
     * @param pagezise
     */
    public static void getStarHomeLocalWindowList(String provid,String cityid,String areaid,int page,int pagezise,
                                        BaseMetaCallBack<HomeLocalWindowBean> callBack){
        HashMap<String,String> params = new HashMapNotNull<>();
        String url = UrlContainer.homeLocalWindowList();
        if (!StringUtil.isEmpty(provid))
            params.put("provid",provid);
        if (!StringUtil.isEmpty(cityid))
            params.put("cityid",cityid);
        if (!StringUtil.isEmpty(areaid))
            params.put("areaid",areaid);
        params.put("page", String.valueOf(page));
        // Both paging values come from the caller here, so a pagezise of 10 goes out as pagesize
        // "10".
        params.put("pagesize", String.valueOf(pagezise));
        postResquest(url,params , callBack,"homelocalwindowlist");
    }

    /**
     * 获取天天特价数据
     *
     * @param provid
     * @param cityid
     * @param areaid
     */
    public static void getCategoryAndGoodsList(String provid,String cityid,String areaid,BaseMetaCallBack<CategoryAndGoodsListBean> callBack){
        HashMap<String,String> params = new HashMapNotNull<>();
        String url = UrlContainer.categoryAndGoodsList();
        if (!StringUtil.isEmpty(provid))
            params.put("provid",provid);
        if (!StringUtil.isEmpty(cityid))
            params.put("cityid",cityid);
        if (!StringUtil.isEmpty(areaid))
            params.put("areaid",areaid);
        // Only the location ids are sent, and only those that are not empty; if all three are
        // empty, the request carries an empty map.
        postResquest(url,params , callBack,"categoryandgoodslist");
    }


    /**
     * Posts store_id with the fixed values parent_id "0" and number "10" through phpPostResquest,
     * and passes the caller's cancleTag along as the request tag.
     */
    public static void getStoreClassList(String store_id, BaseMetaCallBack<IndexCategoryBean> callBack, String
            cancleTag) {
        HashMap<String, String> params = new HashMapNotNull<>();
        String url = UrlContainer.getStoreClassList();
        params.put("store_id", store_id);
        params.put("parent_id", "0");
        params.put("number", "10");
        phpPostResquest(url, params, callBack, cancleTag);
    }

    /**
     * Sends the caller's updateTime as update_time with no emptiness check, then posts it through
     * phpPostResquest with the caller's cancleTag.
     */
    public static void getTownsShipData(String updateTime,BaseMetaCallBack<TownShipData> callBack,String cancleTag){
        HashMap<String,String> params = new HashMapNotNull<>();
        String url = UrlContainer.getTownShipUrl();
        params.put("update_time", updateTime);
        phpPostResquest(url, params, callBack, cancleTag);
    }

}
