/*
 * Builds request parameters for takeaway store settings and sends them through request helpers
 * inherited from BaseApiImp. The settings covered are goods classes, store details,
 * order-confirmation mode, contact phones, certification data and category lookup. Each method
 * reads its endpoint from UrlContainer, fills a fresh map, passes it along with the caller's
 * callback and tag, and returns a status code at once. That code reports only whether the local
 * checks passed and the request was issued. The server's answer reaches the caller through
 * callBack, and no state is kept between calls.
 */
package com.alrevex.api.takeaway;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.membermanagers.HashMapNotNull;
import com.alrevex.bean.promotion.DeviceParam;
import com.alrevex.bean.takeaway.ShopCategoryResponse;
import com.alrevex.bean.takeaway.neworder.OrderConfirmWayReponse;
import com.alrevex.bean.takeaway.shopinfo.ImproveStoreInfoDispalyResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayCertTypesResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoreDetailInfoResponse;
import com.alrevex.bean.takeaway.shopinfo.TakeawayStoregoodsClassResponse;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.response.BaseMetaResponse;
import com.alrevex.utils.StringUtil;

import java.util.HashMap;

/**
 * 外卖-门店资料(编辑资料，自提点，配送点，资质信息)
 */
public class TakeawayShopInfoApi extends BaseApiImp {

    // 门店商品分类
    public static int getStoregoodsClass(String storeid, String apiTag, final BaseMetaCallBack<TakeawayStoregoodsClassResponse> callBack) {
        // Nothing is checked locally, so a null or empty storeid still produces a request and the
        // success code.
        String url = UrlContainer.getStoregoodsClass();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeid);
        postResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    // 门店详情
    public static int getStoreDetailInfo(String userid, String apiTag, String androidId, String deviceId, String deviceNo, String imei, String mac, String type, String wlwid, final BaseMetaCallBack<TakeawayStoreDetailInfoResponse> callBack) {
        // An empty userid stops the method before any request is built: the caller gets 102 and
        // callBack is not used by this call.
        if(StringUtil.isEmpty(userid)) {
            return 102;
        }

        String url = UrlContainer.getStoreDetailInfo();
        HashMap<String, String> map = new HashMapNotNull<>();
        // The userid argument is what goes out under the storeid key.
        map.put("storeid", userid);
        // The device identifiers are gathered into a DeviceParam and sent as one JSON string in
        // device_json, not as separate form fields.
        DeviceParam manpper = new DeviceParam();
        manpper.setA_android_id(androidId);
        manpper.setA_device_id(deviceId);
        manpper.setA_serial_number(deviceNo);
        manpper.setImei(imei);
        manpper.setMac(mac);
        manpper.setType(type);
        manpper.setWlwid(wlwid);

        // Gson builds the JSON text from the DeviceParam object filled in above, so any identifier
        // left out there is missing from device_json as well.
        Gson gson = new Gson();
        map.put("device_json", gson.toJson(manpper));
        postResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    // 获取资质类型
    public static int getCertTypes(String userid, String apiTag, final BaseMetaCallBack<TakeawayCertTypesResponse> callBack) {
        String url = UrlContainer.getCertTypes();
        HashMap<String, String> map = new HashMapNotNull<>();
        // As in getStoreDetailInfo, the userid argument is sent as storeid, but here there is no
        // empty check, so an empty id is still sent.
        map.put("storeid", userid);
        postResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    // 修改接单方式
    public static int updateOrderConfirmWay(int orderConfirmWay, String storeid, String userid, String apiTag, final BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.updateOrderConfirmWay();
        HashMap<String, String> map = new HashMapNotNull<>();
        // The int mode is converted to its decimal string, e.g. 2 becomes "2".
        map.put("orderConfirmWay", orderConfirmWay + "");
        map.put("storeid", storeid);
        map.put("userid", userid);
        postResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    // 获取接单方式
    public static int getOrderConfirmWay(String storeid, String apiTag, final BaseMetaCallBack<OrderConfirmWayReponse> callBack) {
        String url = UrlContainer.getOrderConfirmWay();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeid);
        postResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    // 修改联系人+联系方式
    public static int editStoreinfoPhp(String storeid, String telephone, String contacter, String longPhone, String apiTag, final BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.editStoreinfoPhp();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeid);
        // The telephone argument fills contacter_phone. longPhone fills the telephone key, and
        // only when it is non-empty, so with an empty longPhone the request carries just three
        // keys.
        map.put("contacter_phone", telephone);
        map.put("contacter", contacter);
        if (!TextUtils.isEmpty(longPhone)) {
            map.put("telephone", longPhone);
        }
        // This method and editStoreinfoMorePhonesPhp use phpPostResquest instead of postResquest,
        // which the other methods here use.
        phpPostResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    /**
     * 修改门店资料
     *
     * @param storeid 门店id
     * @param phone   更新后对应的联系方式
     * @return error_code  -1 代表成功
     */
    public static int editStoreinfoMorePhonesPhp(String storeid, String phone, String apiTag, final BaseMetaCallBack<BaseMetaResponse> callBack) {
        // Uses the same endpoint as editStoreinfoPhp but sends only storeid and telephone, so the
        // contacter and contacter_phone keys are absent.
        String url = UrlContainer.editStoreinfoPhp();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeid);
        map.put("telephone", phone);
        phpPostResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
    /**
     * 修改资质信息
     *
     * @param storeid store_id
     * @return error_code  -1 代表成功
     */
    public static int updateCertData(String certExpiryDate, String certImg, int certIsPermanent, String certLicenseAddress,
                                     String certLicenseNumber, String certOrganizationName, String certTypeName, String certtypeid, String storeid, String userid, String apiTag, final BaseMetaCallBack<BaseMetaResponse> callBack) {
        String url = UrlContainer.updateCertData();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("certExpiryDate", certExpiryDate);
        map.put("certImg", certImg);
        // certIsPermanent travels as a string, e.g. 1 becomes "1". certExpiryDate is sent as given
        // whatever this flag is.
        map.put("certIsPermanent", certIsPermanent + "");
        map.put("certLicenseAddress", certLicenseAddress);
        map.put("certLicenseNumber", certLicenseNumber);
        map.put("certOrganizationName", certOrganizationName);
        map.put("certTypeName", certTypeName);
        map.put("certtypeid", certtypeid);
        map.put("storeid", storeid);
        map.put("userid", userid);
        postResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 完善外卖门店资料状态查询
     */
    public static int improvestoreinfodisplay(String storeid, String apiTag, final BaseMetaCallBack<ImproveStoreInfoDispalyResponse> callBack) {
        String url = UrlContainer.improvestoreinfodisplay();
        HashMap<String, String> map = new HashMapNotNull<>();
        map.put("storeid", storeid);
        postResquest(url, map, callBack, apiTag);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }

    /**
     * 获取行业
     * <p/>
     * 参数：level （要获取第几层分类）<p/>
     * classid（分类父层id）<p/>
     * storeType （门店类型）<p/>
     */
    public static int getShopCategory(String parentCatId, String level, int storeType, final BaseMetaCallBack<ShopCategoryResponse> callback) {
        // A plain HashMap is used here, and the request goes through getResquest with no apiTag,
        // unlike the other methods in this class.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("classid", parentCatId);
        // isStoreCat is fixed at "1" for every category lookup, while classid, level and storeType
        // come from the caller.
        params.put("isStoreCat", "1");
        params.put("level", level);
        params.put("storeType", storeType + "");
        getResquest(UrlContainer.getShopCategoryUrl(), params, callback);
        return ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS;
    }
}
