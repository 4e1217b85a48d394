/*
 * Sends the requests that turn an existing store into a takeaway store: a status check, a
 * business-area list, the upgrade call and the full shop-opening form. It also provides a local
 * validator for that form. Each request method fills a fresh map, reads its URL from UrlContainer
 * and passes the map, callback and tag to a helper inherited from BaseApiImp. None of them returns
 * a value, so results arrive only through callBack. checkOpenShopData works offline and returns a
 * code, and openShopSubmitData does not call it, so the form is checked only when the caller runs
 * the check first.
 */
package com.alrevex.api.takeaway;

import android.text.TextUtils;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.bean.cityexpress.EmptyBodyResponse;
import com.alrevex.bean.takeaway.GetTakeawayShopBusinessTypeResponse;
import com.alrevex.bean.takeaway.StoreUpgradeStutusCheckResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static methods and no fields, so separate calls share no state.
 */
public class UpgradeTakeawayApi extends BaseApiImp {
    /**
     * 检测当前门店是否能升级成外卖点
     *
     * @param storeid  是 门店id 当前门店id
     * @param callBack 回调
     * @param apiTag   apiTag
     */
    public static void storeUpgradeStutusCheck(String storeid, final BaseMetaCallBack<StoreUpgradeStutusCheckResponse> callBack, String apiTag) {
        Map<String, String> map = new HashMap<>();
        map.put("storeid", storeid);
        String url = UrlContainer.getStoreUpgradeStutusCheckUrl();
        postResquest(url, map, callBack, apiTag);
    }

    /**
     * 门店升级外卖接口（获取商圈列表）
     *
     * @param callBack 回调
     * @param apiTag   apiTag
     */
    public static void getTakewayShopBusinessType(final BaseMetaCallBack<GetTakeawayShopBusinessTypeResponse> callBack, String apiTag) {
        // The business-area request carries no parameters, but an empty map is still passed to the
        // helper.
        Map<String, String> map = new HashMap<>();

        String url = UrlContainer.getTakewayShopBusinessTypeUrl();
        postResquest(url, map, callBack, apiTag);
    }


    /**
     * 升级外卖接口
     *
     * @param callBack 回调
     * @param apiTag   apiTag
     * @param storeid  需要升级的 门店id
     */
    public static void upgradeStoreToTakeoutStore(String storeid, String userid, final BaseMetaCallBack<BaseMetaResponse> callBack, String apiTag) {
        Map<String, String> map = new HashMap<>();
        map.put("storeid", storeid);
        map.put("userid", userid);
        String url = UrlContainer.getUpgradeStoreToTakeoutStoreUrl();
        // Unlike the other requests in this class, the upgrade is sent with getResquest, so
        // storeid and userid go out through the GET helper.
        getResquest(url, map, callBack, apiTag);
    }

    /**
     * @param userid                    参数名：userid
     * @param khtypeid                  参数名：khtypeid
     * @param manager 是                法人
     * @param idName_txt 是             身份证信息
     * @param detail_addr 是            详细地址
     * @param contacter_phone 是        手机号码
     * @param contacter 是              联系人
     * @param businessimg 是            执照
     * @param business_name 是          营业执照编号
     * @param managerback 是            身份证背面照
     * @param merchant_name 是          商家名称
     * @param storename 是              门店名称
     * @param store_type 是             门店类型
     * @param s_cgryid 是               类型Id
     * @param longitude 是              经度
     * @param latitude 是               纬度
     * @param pov_id 是                 省份
     * @param city_id 是                城市
     * @param area_id 是                区域
     * @param pca 是                    省市区中文地址
     */
    public static void openShopSubmitData(String userid,
                                          String manager,
                                          String longitude,
                                          String latitude,
                                          String idName_txt,
                                          String detail_addr,
                                          String contacter_phone,
                                          String contacter,
                                          String businessimg,
                                          String business_name,
                                          String managerback,
                                          String merchant_name,
                                          String storename,
                                          String store_type,
                                          String s_cgryid,
                                          String pov_id,
                                          String city_id,
                                          String area_id,
                                          int khtypeid,
                                          String pca,
                                          BaseMetaCallBack<EmptyBodyResponse> callBack, String apiTag) {
        // Keys follow the server's names rather than the parameter names, and the argument order
        // differs from the key order, so callers need to pass values by position with care.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userid", userid);
        // khtypeid is the only int argument and is sent as its decimal string.
        map.put("khtypeid", khtypeid+"");
        map.put("manager", manager);
        map.put("idName_txt", idName_txt);
        map.put("detail_addr", detail_addr);
        map.put("contacter_phone", contacter_phone);
        map.put("contacter", contacter);
        map.put("businessimg", businessimg);
        map.put("business_name", business_name);
        map.put("managerback", managerback);
        map.put("merchant_name", merchant_name);
        map.put("storename", storename);
        map.put("store_type", store_type);
        map.put("s_cgryid", s_cgryid);

        // An empty or null coordinate is replaced by "0" instead of being dropped, so the
        // longitude key is always present.
        if (!TextUtils.isEmpty(longitude)) {
            map.put("longitude", longitude);
        } else {
            map.put("longitude", "0");
        }

        if (!TextUtils.isEmpty(latitude)) {
            // The latitude goes out under the key laitude.
            map.put("laitude", latitude);
        } else {
            map.put("laitude", "0");
        }


        // Region ids use the same default: pov_id, city_id and area_id are sent as provid, cityid
        // and areaid, each "0" when empty. For example, a blank city_id with area_id "12" sends
        // cityid=0 and areaid=12.
        if (!TextUtils.isEmpty(pov_id)) {
            map.put("provid", pov_id);
        } else {
            map.put("provid", "0");
        }

        if (!TextUtils.isEmpty(city_id)) {
            map.put("cityid", city_id);
        } else {
            map.put("cityid", "0");
        }

        if (!TextUtils.isEmpty(area_id)) {
            map.put("areaid", area_id);
        } else {
            map.put("areaid", "0");
        }

        // pca has no default: when it is empty, the key is left out of the map entirely.
        if(!TextUtils.isEmpty(pca)) {
            map.put("pca", pca);
        }

        String url = UrlContainer.getOpenShopSubmitDataUrl();
        postResquest(url, map, callBack, apiTag);
    }



    /**
     * Checks ten of the form fields in a fixed order and returns the code of the first empty one,
     * or the success code when all are filled. For example, with both detail_addr and userid
     * empty, only PARAM_ERROR_CODE_080000014 is reported. Fields such as merchant_name, storename
     * and the region ids are not checked here, and empty coordinates fail here even though
     * openShopSubmitData would send them as "0".
     */
    public static int checkOpenShopData(String userid,String manager,String longitude,String latitude,String idName_txt,String detail_addr,String contacter_phone,String contacter,String businessimg,String business_name){
        if(TextUtils.isEmpty(detail_addr)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000014;
        }else if(TextUtils.isEmpty(idName_txt)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000015;
        }else if(TextUtils.isEmpty(latitude)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000016;
        }else if(TextUtils.isEmpty(longitude)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000017;
        }else if(TextUtils.isEmpty(manager)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000018;
        }else if(TextUtils.isEmpty(userid)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000019;
        }else if(TextUtils.isEmpty(contacter_phone)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000020;
        }else if(TextUtils.isEmpty(contacter)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000021;
        }else if(TextUtils.isEmpty(businessimg)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000022;
        }else if(TextUtils.isEmpty(business_name)){
            return ParamVerifyCodeContainer.PARAM_ERROR_CODE_080000023;
        }else{
            return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
        }
    }

}
