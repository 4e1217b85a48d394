/*
 * Static helpers that each build a form-parameter map for one server call and post it
 * asynchronously through OkHttpClientManager, which hands the parsed result to the caller's
 * ResultCallback. Most methods go through phpPost, which signs the map with Util.generateKey
 * before posting. reLoadProvinceData instead posts with hand-filled version fields and no key, and
 * getStarPromotionStoresList signs through ParamHelper.generatePostKey together with the URL. Many
 * calls add the logged-in id from AppTools.getLoginId. Nullable text arguments are mostly sent as
 * empty strings rather than left out.
 */
package com.elsabex;

import android.content.Context;
import android.text.TextUtils;

import com.elsabex.setting.bean.VerifyChangePhoneOrEmailBean;
import com.normelin.royal.bean.HomeHotSaleGoodsBean;
import com.normelin.royal.bean.StoreGoodsDetailBean;
import com.normelin.royal.bean.StoreListDataBean;
import com.normelin.royal.bean.deliver.DeliveryDetailBean;
import com.normelin.royal.bean.deliver.PersonOrderListBean;
import com.normelin.royal.home.index.star.bean.StarStoresListBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.api.ParamHelper;
import com.solveren.core.base.ConsumerApplication;

import net.sourceforge.simcpux.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 旧版接口：账号安全、分销商、同城配送、店铺数据、热卖等，走 OkHttpClientManager
 */
public class ApiManager {

    /**
     * Each call gets a fresh map, because signing adds fields to the map it is given.
     */
    private static Map<String, String> newParams() {
        return new HashMap<String, String>();
    }

    /** PHP 接口：加 ver、dvt、imei 和 key 后提交 */
    private static void phpPost(String url, Map<String, String> params, OkHttpClientManager.ResultCallback<?> callback) {
        // The map is signed in place after the caller has added its fields, then posted. The
        // response reaches the callback asynchronously.
        Util.generateKey(params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }

    /************************** 省市区 **************************/

    /** 重新下载全部省市区数据（update_time 为 0） */
    public static void reLoadProvinceData(OkHttpClientManager.ResultCallback<String> callback) {
        // This call does not go through phpPost, so ver and dvt are filled here and no generated
        // key is added.
        String url = com.alrevex.core.host.UrlContainer.getBaseHost().getServerUrl() + "china.php";
        Map<String, String> params = newParams();
        params.put("action", "china");
        params.put("update_time", "0");
        params.put("ver", "" + Constants_Register.VersionCode);
        params.put("dvt", "2");
        OkHttpClientManager.postAsyn(url, callback, params);
    }

    /************************** 账号安全 **************************/

    /** 发送手机验证码，type 为短信类型 */
    public static void sendPhoneCode(String phone, int type, OkHttpClientManager.ResultCallback<MBaseBean> callback) {
        Map<String, String> params = newParams();
        params.put("phone", phone);
        params.put("type", String.valueOf(type));
        // type is sent as its decimal string, and the URL comes from Constants_Register rather
        // than UrlContainer.
        phpPost(Constants_Register.sendMessageUrl, params, callback);
    }

    /** 发送邮箱验证码 */
    public static void sendEmailVerifyCode(String phone, String email, String type, OkHttpClientManager.ResultCallback<MBaseBean> callback) {
        Map<String, String> params = newParams();
        params.put("phone", phone);
        params.put("email", email);
        params.put("type", type);
        phpPost(UrlContainer.URL_SEND_EMAIL, params, callback);
    }

    /** 验证原手机号的验证码，返回 nonce */
    public static void verifyOldCellphone(String userId, String code, OkHttpClientManager.ResultCallback<VerifyChangePhoneOrEmailBean> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        // The entered code travels in the token field, with no nonce yet. The nonce in the
        // response matches the nonce parameter of modifyNewPhone.
        params.put("token", code);
        phpPost(UrlContainer.URL_VERIFY_CHANGE_CELL_PHONE_TOKEN, params, callback);
    }

    /** 验证原邮箱的验证码，返回 nonce */
    public static void verifyChangeEmailToken(String userId, String code, OkHttpClientManager.ResultCallback<VerifyChangePhoneOrEmailBean> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        params.put("token", code);
        phpPost(UrlContainer.URL_VERIFY_CHANGE_EMAIL_TOOKEN, params, callback);
    }

    /**
     * Sends the new number as cellphone, with its code in token and the nonce returned by
     * verifyOldCellphone.
     */
    public static void modifyNewPhone(String userId, String phone, String code, String nonce, OkHttpClientManager.ResultCallback<MBaseBean> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        params.put("cellphone", phone);
        params.put("token", code);
        params.put("nonce", nonce);
        phpPost(UrlContainer.URL_MODIFY_PHONE, params, callback);
    }

    /**
     * Same shape as modifyNewPhone. The nonce here is the one returned by verifyChangeEmailToken.
     */
    public static void modifyNewEmail(String userId, String email, String code, String nonce, OkHttpClientManager.ResultCallback<MBaseBean> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        params.put("email", email);
        params.put("token", code);
        params.put("nonce", nonce);
        phpPost(UrlContainer.URL_MODIFY_EMAIL, params, callback);
    }

    /**
     * Only the name is sent, with no user id, so this checks the name on its own.
     */
    public static void checkAccountName(String accountName, OkHttpClientManager.ResultCallback<MBaseBean> callback) {
        Map<String, String> params = newParams();
        params.put("account_name", accountName);
        phpPost(UrlContainer.URL_CHECK_ACCOUNT_NAME, params, callback);
    }

    public static void modifyAccountName(String userId, String accountName, OkHttpClientManager.ResultCallback<MBaseBean> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", userId);
        params.put("account_name", accountName);
        phpPost(UrlContainer.URL_MODIFY_ACCOUNT_NAME, params, callback);
    }

    /************************** 分销商 **************************/

    /** 分销商分类 */
    public static void getDistributeAssort(String url, OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> params = newParams();
        // Both distributor lookups take their URL from the caller and send only the logged-in id.
        params.put("userid", AppTools.getLoginId());
        phpPost(url, params, callback);
    }

    /** 联系客服信息 */
    public static void getDistributeAssortServer(String url, OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> params = newParams();
        params.put("userid", AppTools.getLoginId());
        phpPost(url, params, callback);
    }

    /** 按地区查分销商，keyword 为空时不传 */
    public static void checkDistributer(String url, OkHttpClientManager.ResultCallback<String> callback, String keyword,
                                        String provid, String cityid, String areaid, String storeId) {
        Map<String, String> params = newParams();
        params.put("userid", AppTools.getLoginId());
        // TextUtils.isEmpty covers both null and empty, so then no keyword field is sent at all.
        // The area and store ids are always sent, as empty strings when null.
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("provid", provid == null ? "" : provid);
        params.put("cityid", cityid == null ? "" : cityid);
        params.put("areaid", areaid == null ? "" : areaid);
        params.put("store_id", storeId == null ? "" : storeId);
        phpPost(url, params, callback);
    }

    /************************** 同城配送 **************************/

    /** 配送单详情：type 0 配送员查看，1 商家查看 */
    public static void getDeliverOrderDetail(int type, Map<String, String> params, OkHttpClientManager.ResultCallback<DeliveryDetailBean> callback) {
        // Any type other than 0 selects the merchant-side URL.
        String url = type == 0 ? Constants_Register.DETAIL_TO_DELIVERY : Constants_Register.DELIVERY_DETAIL;
        Map<String, String> map = newParams();
        // The caller's entries are copied into a new map, so signing never adds fields to the
        // caller's map. A null map posts with the signing fields only.
        if (params != null) {
            map.putAll(params);
        }
        phpPost(url, map, callback);
    }

    /** 配送员查看某个店铺的待配送单 */
    public static void getDeliverOrderList(String storeId, int page, OkHttpClientManager.ResultCallback<PersonOrderListBean> callback) {
        Map<String, String> params = newParams();
        params.put("user_id", AppTools.getLoginId());
        params.put("store_id", storeId);
        // The page number is sent as a decimal string. Unlike most methods here, store id is
        // passed through without a null check.
        params.put("page", String.valueOf(page));
        phpPost(Constants_Register.GET_STORE_DELIVERY, params, callback);
    }

    /************************** 店铺数据、商品 **************************/

    /** 店铺商品浏览数据（按日期） */
    public static void getStoreDataList(String storeId, int page, OkHttpClientManager.ResultCallback<StoreListDataBean> callback) {
        Map<String, String> params = newParams();
        // Store and page only, with no login id added.
        params.put("store_id", storeId);
        params.put("page", String.valueOf(page));
        phpPost(Constants_Register.SHOP_DATA, params, callback);
    }

    /** 单个商品的浏览记录 */
    public static void getGoodsDetail(String gid, String storeId, String storeType, int page, int category,
                                      OkHttpClientManager.ResultCallback<StoreGoodsDetailBean> callback) {
        Map<String, String> params = newParams();
        params.put("gid", gid);
        params.put("store_id", storeId);
        // A null store type goes out as an empty string, so the field is present on every request.
        params.put("store_type", storeType == null ? "" : storeType);
        params.put("page", String.valueOf(page));
        params.put("category", String.valueOf(category));
        phpPost(Constants_Register.SHOP_DATA_DETAIL, params, callback);
    }

    /** 退货地址确认 */
    public static void confirmReturnAddress(String saleOrderNumber, String consignee, String contactPhone, String returnAddress,
                                            String returnRemark, OkHttpClientManager.ResultCallback<MBaseBean> callback) {
        Map<String, String> params = newParams();
        params.put("userid", AppTools.getLoginId());
        params.put("sale_order_number", saleOrderNumber);
        params.put("consignee", consignee);
        params.put("contact_phone", contactPhone);
        params.put("return_address", returnAddress);
        // The remark is optional and becomes an empty string when null; the other address fields
        // pass through unchanged.
        params.put("return_remark", returnRemark == null ? "" : returnRemark);
        phpPost(Constants_Register.addSrAddress, params, callback);
    }

    /** 热卖商品 */
    public static void getHotSaleGoods(String firstGcryid, String secondGcryid, int page,
                                       OkHttpClientManager.ResultCallback<HomeHotSaleGoodsBean> callback) {
        Map<String, String> params = newParams();
        params.put("action", "hotsale_goods");
        // Null category ids become empty strings, so the server always receives both fields next
        // to the hotsale_goods action.
        params.put("first_gcryid", firstGcryid == null ? "" : firstGcryid);
        params.put("second_gcryid", secondGcryid == null ? "" : secondGcryid);
        params.put("page", String.valueOf(page));
        params.put("userid", AppTools.getLoginId());
        phpPost(com.alrevex.core.host.UrlContainer.hotsale(), params, callback);
    }

    /** 收藏店铺 */
    public static void toCollectStore(String storeId, OkHttpClientManager.ResultCallback<String> callback) {
        Map<String, String> params = newParams();
        params.put("userid", AppTools.getLoginId());
        // The store id goes under storeid with no underscore, unlike the store_id used by the
        // other calls.
        params.put("storeid", storeId);
        phpPost(com.alrevex.core.host.UrlContainer.shopaddCollect(), params, callback);
    }

    /** 推广活动下的店铺列表 */
    public static void getStarPromotionStoresList(Context context, String promId, int page,
                                                  OkHttpClientManager.ResultCallback<StarStoresListBean> callback) {
        String url = com.alrevex.core.host.UrlContainer.homeStarShop();
        Map<String, String> params = newParams();
        // Token and user id are added only when non-empty, so a session without either sends
        // neither field.
        String token = ConsumerApplication.getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        String userId = AppTools.getLoginId();
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        params.put("promid", promId == null ? "" : promId);
        params.put("page", String.valueOf(page));
        // Signing uses the URL as well as the map, then the post goes straight to
        // OkHttpClientManager without phpPost.
        ParamHelper.generatePostKey(url, params);
        OkHttpClientManager.postAsyn(url, callback, params);
    }
}
