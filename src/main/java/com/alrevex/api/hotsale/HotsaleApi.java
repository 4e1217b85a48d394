/*
 * Static request builders for hot-sale content: stores, welfare listings, headline messages and
 * hot categories. Each method reads its URL from UrlContainer, fills a parameter map and passes it
 * to one of three inherited helpers: postResquest, getResquest or phpPostResquest. Every method
 * returns ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS without checking its arguments, and the
 * data comes back only through the typed callback.
 */
package com.alrevex.api.hotsale;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.hotsale.GetHeadlineResponse;
import com.alrevex.bean.hotsale.HotCategoryResponse;
import com.alrevex.bean.hotsale.HotStoreResponse;
import com.alrevex.bean.hotsale.HotWelfareResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

public class HotsaleApi extends BaseApiImp {

    /**
     * 京东 店铺
     *
     * @param areaId
     * @param cityId
     * @param provId
     * @param userId 作为 userid 传递
     * @param page
     * @return
     */
    public static int hotstore(String areaId,String cityId,String provId,String userId,int page,BaseMetaCallBack<HotStoreResponse>callBack){
        String url =UrlContainer.hotstore();
        // This method builds a plain HashMap instead of HashMapNotNull and cleans up the location
        // ids itself before putting them.
        HashMap<String,String> params =new HashMap<>();
        // Any id that StringUtil.isEmpty reports as empty becomes "", so the areaid, cityid and
        // provid keys are put in every call.
        areaId=StringUtil.isEmpty(areaId)?"":areaId;
        cityId=StringUtil.isEmpty(cityId)?"":cityId;
        provId=StringUtil.isEmpty(provId)?"":provId;
        params.put("areaid",areaId);
        params.put("cityid",cityId);
        params.put("provid",provId);
        // The userId value is sent under the "userid" key. The key is omitted when userId is null or
        // empty.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        params.put("page",page+"");
        // The page size is fixed at 20 here; only page changes from call to call.
        params.put("pageSize","20");
        postResquest(url,params,callBack,android.R.attr.tag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    /**
     * 京东 福利
     *
     * @param areaId
     * @param cityId
     * @param provId
     * @param page
     * @return
     */
    public static int hotwelfare(String areaId, String cityId, String provId,int page, com.alrevex.api.BaseMetaCallBack<HotWelfareResponse> callBack) {
        // The URL comes from getRedPacketSpecialAreaUrl, and the request goes out through
        // getResquest with no tag, unlike hotstore, which posts.
        String url = UrlContainer.getRedPacketSpecialAreaUrl();
        HashMap<String, String> params = new HashMapNotNull<>();
        params.put("areaid", areaId);
        params.put("cityid", cityId);
        params.put("provid", provId);
        params.put("page",page+"");
        params.put("pageSize","20");
        getResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取头条消息
     */
    public static int getHeadline(String province_id, String city_id, String area_id,String category, BaseMetaCallBack<GetHeadlineResponse> callBack) {
        String url = UrlContainer.getHeadline();
        HashMap<String, String> params = new HashMapNotNull<>();
        // This endpoint uses snake_case keys such as province_id, unlike the areaid, cityid and
        // provid keys of the other calls in this class; category is put without any check.
        params.put("province_id", province_id);
        params.put("city_id", city_id);
        params.put("area_id", area_id);
        params.put("category",category);
        phpPostResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 京东热销
     */
    public static int hotCategory( BaseMetaCallBack<HotCategoryResponse> callBack) {
        String url = UrlContainer.hotCategory();
        // No parameters are put, and the empty map is still passed to phpPostResquest.
        HashMapNotNull<String, String> params = new HashMapNotNull<>();
        phpPostResquest(url, params, callBack);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

}
