/*
 * Builds the parameters for the takeaway home page, store discovery, store search and
 * store-favourite endpoints, and hands each set to the request helpers inherited from BaseApiImp.
 * Each method takes its endpoint URL from UrlContainer and fills a new HashMap of string
 * parameters. It then passes the URL, the map and the caller's BaseMetaCallBack to getResquest or
 * postResquest and returns ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS. That constant is the
 * only return value, so the returned int carries no response data. Calls share no state, since
 * every call builds its own map, and most location-based calls send the same five keys: areaid,
 * cityid, provid, latitude and longitude.
 */
package com.alrevex.api.takeaway;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.shoppingmall.CancelCollectResultResponse;
import com.alrevex.bean.shoppingmall.DoCollectResultResponse;
import com.alrevex.bean.takeaway.home.CarousellistResponse;
import com.alrevex.bean.takeaway.home.ClassstorecountResponse;
import com.alrevex.bean.takeaway.home.GetTkotChannelHomeClassResponse;
import com.alrevex.bean.takeaway.home.HomedisplaytypeResponse;
import com.alrevex.bean.takeaway.home.HotSaleRecommendResponse;
import com.alrevex.bean.takeaway.home.HotSearchRecordResponse;
import com.alrevex.bean.takeaway.home.LessskusResponse;
import com.alrevex.bean.takeaway.home.NearbylistResponse;
import com.alrevex.bean.takeaway.home.PromotionFysNewResponse;
import com.alrevex.bean.takeaway.home.QualityRecommendResponse;
import com.alrevex.bean.takeaway.home.QualityeslistResponse;
import com.alrevex.bean.takeaway.home.RecommendlistResponse;
import com.alrevex.bean.takeaway.home.ScreennameResponse;
import com.alrevex.bean.takeaway.home.SearchstorelistResponse;
import com.alrevex.bean.takeaway.home.SortlistResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

public class TakeawayHomeApi extends BaseApiImp {

    /**
     * 获取今日必点和今日推荐展示方式接口
     */
    public static int homedisplaytype(String latitude, String longitude, BaseMetaCallBack<HomedisplaytypeResponse> callBack) {
        // Only latitude and longitude are sent here, without the area, city and province ids that
        // most other location calls in this class add.
        String url = UrlContainer.homedisplaytype();
        HashMap<String, String> wmAPP = new HashMap<>();
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        getResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 首页品质店列表
     */

    public static int qualityeslist(String areaId, String cityId, String latitude, String longitude, String provId, BaseMetaCallBack<QualityeslistResponse> callBack) {
        String url = UrlContainer.qualityeslist();
        HashMap<String, String> wmAPP = new HashMap<>();
        // Keys are lower-case (areaid, cityid, provid) even though the Java parameters are
        // camel-case; changing a key string changes what the endpoint receives.
        wmAPP.put("areaid", areaId);
        wmAPP.put("cityid", cityId);
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        wmAPP.put("provid", provId);
        getResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 发现好店页面获取轮播图
     */
    public static int carousellist(String areaId, String cityId, String provId, BaseMetaCallBack<CarousellistResponse> calBack) {
        // Unlike the other discovery calls, no coordinates are sent, only the three region ids.
        String url = UrlContainer.carousellist();
        HashMap<String, String> wmAPP = new HashMap<>();
        wmAPP.put("areaid", areaId);
        wmAPP.put("cityid", cityId);
        wmAPP.put("provid", provId);
        getResquest(url, wmAPP, calBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /***
     * 发现好店页面获取热销推荐列表
     */
    public static int recommendlist(String areaId, String cityId, String latitude, String longitude, String provId, BaseMetaCallBack<RecommendlistResponse> calBack) {
        String url = UrlContainer.recommendlist();
        HashMap<String, String> wmAPP = new HashMap();
        wmAPP.put("areaid", areaId);
        wmAPP.put("cityid", cityId);
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        wmAPP.put("provid", provId);
        getResquest(url, wmAPP, calBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }

    /**
     * 首页附近门店列表
     */
    public static int nearbylist(String areaId, String cityId, String latitude, String longitude, int page, String provId, BaseMetaCallBack<NearbylistResponse> callBack) {

        String url = UrlContainer.nearbylist();
        // This is a raw HashMap, so the compiler does not check value types; page is turned into a
        // string before it goes in.
        HashMap wmAPP = new HashMap();
        wmAPP.put("areaid", areaId);
        wmAPP.put("cityid", cityId);
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        // The int is converted by concatenation, so page 3 is sent as "3"; there is no range
        // check, and 0 or a negative page is sent as it is.
        wmAPP.put("page", page + "");
        // Page size is fixed at "20" for this list, whereas recommendlistmore and
        // qualityeslistmore take page_size from the caller.
        wmAPP.put("page_size", "20");
        wmAPP.put("provid", provId);
        getResquest(url, wmAPP, callBack);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 外卖首页库存更新接口
     */
    public static int lessskus(String userId, String areaId, String cityId, String latitude, String longitude, String provId, BaseMetaCallBack<LessskusResponse> calBack) {
        // The endpoint comes from UrlContainer.tkoutoverview(), not from a URL method named after
        // lessskus.
        String url = UrlContainer.tkoutoverview();
        HashMap wmAPP = new HashMap();
        // userId is optional: when StringUtil.isEmpty reports it empty, the key is left out
        // instead of being sent blank. This key is camel-case userId, while the collect calls
        // below send userid.
        if (!StringUtil.isEmpty(userId)) {
            wmAPP.put("userId", userId);
        }
        wmAPP.put("areaid", areaId);
        wmAPP.put("cityid", cityId);
        wmAPP.put("provid", provId);
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        getResquest(url, wmAPP, calBack);


        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 搜索门店列表，空的筛选条件不传
     */
    public static int searchstorelist(String areaId, String channelHomeClassId, String cityId, String classId, String keyword, String latitude, String longitude, String provId,
                                      String screen, String sort, String page, String page_size, BaseMetaCallBack<SearchstorelistResponse> callBack) {

        String url = UrlContainer.searchstorelist();
        HashMap wmAPP = new HashMap();
        // Each filter is added only when TextUtils.isEmpty is false, meaning it is neither null
        // nor zero-length. For example, keyword "" with sort "1" sends sort but no keyword key at
        // all.
        if (!TextUtils.isEmpty(channelHomeClassId)) {
            wmAPP.put("channelhomeclassid", channelHomeClassId);
        }
        if (!TextUtils.isEmpty(classId)) {
            wmAPP.put("classid", classId);
        }
        if (!TextUtils.isEmpty(keyword)) {
            wmAPP.put("keyword", keyword);
        }

        if (!TextUtils.isEmpty(sort)) {
            wmAPP.put("sort", sort);
        }
        if (!TextUtils.isEmpty(screen)) {
            wmAPP.put("screen", screen);
        }
        // Paging and location keys are put unconditionally, and page and page_size arrive as
        // strings, so their format is whatever the caller supplies.
        wmAPP.put("page_size", page_size);
        wmAPP.put("page", page);
        wmAPP.put("areaid", areaId);
        wmAPP.put("cityid", cityId);

        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        wmAPP.put("provid", provId);
        getResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;

    }


    /**
     * 今日推荐(二级)分类中各类商品家数
     */
    public static int classstorecount(String areaId, String cityId, String latitude, String longitude, String provId, BaseMetaCallBack<ClassstorecountResponse> calBack) {
        String url = UrlContainer.classstorecount();
        HashMap<String, String> wmAPP = new HashMap<>();
        wmAPP.put("areaid", areaId);
        wmAPP.put("cityid", cityId);
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        wmAPP.put("provid", provId);
        // A fixed version string is sent on every call alongside the caller's location values.
        wmAPP.put("version", "789");
        getResquest(url, wmAPP, calBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 获取排序list
     */
    public static int sortlist(BaseMetaCallBack<SortlistResponse> callBack) {
        String url = UrlContainer.sortlist();
        // The request carries no parameters; an empty map is passed rather than null.
        HashMap<String, String> wmAPP = new HashMap<>();
        getResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取可选的筛选条件
     */
    public static int screenname(BaseMetaCallBack<ScreennameResponse> callBack) {
        String url = UrlContainer.screenname();
        // Same empty-parameter pattern as sortlist, with its own URL and response type.
        HashMap<String, String> wmAPP = new HashMap<>();
        getResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 外卖首页-分类
     */
    public static int getTkotChannelHomeClass(BaseMetaCallBack<GetTkotChannelHomeClassResponse> callBack) {
        String url = UrlContainer.getTkotChannelHomeClass();
        // Same empty-parameter pattern as sortlist and screenname.
        HashMap<String, String> wmAPP = new HashMap<>();
        getResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 外卖首页活动入口
     */
    public static int getPromotionFys(String areaId, String cityId, String latitude, String longitude, String provId, BaseMetaCallBack<PromotionFysNewResponse> callBack) {
        String url = UrlContainer.promotionFys();
        HashMap<String, String> wmAPP = new HashMap<>();
        wmAPP.put("areaid", areaId);
        wmAPP.put("cityid", cityId);
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        wmAPP.put("provid", provId);
        getResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 添加收藏
     */
    public static int addCollectShop(String someId, String userId, BaseMetaCallBack<DoCollectResultResponse> callBack, String tag) {
        String url = UrlContainer.getAddCollectUrl();
        HashMap<String, String> wmAPP = new HashMap<>();
        wmAPP.put("someid", someId);
        wmAPP.put("userid", userId);
        // ccid is always the fixed string "2"; only someid and userid vary. This request goes by
        // POST, unlike the home-page lookups above that use getResquest.
        wmAPP.put("ccid", "2");
        postResquest(url, wmAPP, callBack);

        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 取消添加收藏
     */
    public static int delCollectShop(String collectIds, String userId, BaseMetaCallBack<CancelCollectResultResponse> callBack, String tag) {
        String url = UrlContainer.getDelCollectUrl();
        HashMap<String, String> wmAPP = new HashMap<>();
        // The id given as collectIds is sent under the key collectids, not someid as in the add
        // request, so the two calls do not use the same key.
        wmAPP.put("collectids", collectIds);
        wmAPP.put("userid", userId);
        postResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }


    /**
     * 查询热销搜索记录
     */
    public static int hotSearchRecord(String provid, String cityid, String areaid, String longitude, String latitude, int pageSize, BaseMetaCallBack<HotSearchRecordResponse> calBack) {
        String url = UrlContainer.getHotSearchRecordUrl();
        HashMap<String, String> wmAPP = new HashMap<>();
        wmAPP.put("provid", provid);
        wmAPP.put("cityid", cityid);
        wmAPP.put("areaid", areaid);
        wmAPP.put("longitude", longitude);
        wmAPP.put("latitude", latitude);
        // distance and type are fixed strings on every call; only the region ids, coordinates and
        // page size come from the caller.
        wmAPP.put("distance", "8000");
        wmAPP.put("type", "0");
        // The size key here is camel-case pageSize, while recommendlistmore and qualityeslistmore
        // send page_size; pageSize 10 is sent as "10".
        wmAPP.put("pageSize", pageSize + "");
        postResquest(url, wmAPP, calBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 分页获取更多热销推荐
     */
    public static int recommendlistmore(String provId, String cityid, String areaId, String latitude, String longitude, int page, int page_size, BaseMetaCallBack<HotSaleRecommendResponse> callBack) {
        // This is the paged form of the hot-sale list: page and page_size come in as ints and are
        // sent as strings, by POST, whereas recommendlist sends no paging keys and uses GET. The
        // argument order is provId, cityid, areaId, the reverse of the earlier methods, so callers
        // must not swap them.
        String url = UrlContainer.getRecommendlistmoreUrl();
        HashMap<String, String> wmAPP = new HashMap<>();
        wmAPP.put("provid", provId);
        wmAPP.put("cityid", cityid);
        wmAPP.put("areaid", areaId);
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        wmAPP.put("page", page + "");
        wmAPP.put("page_size", page_size + "");
        postResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * Paged quality-store list, built the same way as recommendlistmore with its own URL and
     * QualityRecommendResponse. Unlike qualityeslist, it sends page and page_size and uses POST.
     * It takes provId first, like recommendlistmore.
     */
    public static int qualityeslistmore(String provId, String cityid, String areaId, String latitude, String longitude, int page, int page_size, BaseMetaCallBack<QualityRecommendResponse> callBack) {
        String url = UrlContainer.getQualityeslistmoreUrl();
        HashMap<String, String> wmAPP = new HashMap<>();
        wmAPP.put("provid", provId);
        wmAPP.put("cityid", cityid);
        wmAPP.put("areaid", areaId);
        wmAPP.put("latitude", latitude);
        wmAPP.put("longitude", longitude);
        wmAPP.put("page", page + "");
        wmAPP.put("page_size", page_size + "");
        postResquest(url, wmAPP, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
}
