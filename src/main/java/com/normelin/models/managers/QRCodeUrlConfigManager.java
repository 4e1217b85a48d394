/*
 * Keeps four share links (store, add friend, goods detail and order) in SystemSettingSharedPrefer,
 * with built-in prefixes as fallbacks. The built-in prefixes are static constants computed once,
 * at class load, from the base host in effect then. Some of them, such as the scan code and pay
 * account entries, are bare fragments with no host. load is the entry point. If any of the four
 * stored values is still "wolian", it posts the version and device type to the QR-code URL
 * asynchronously through a lazily created singleton. A 200 response writes links from the last
 * body element, falling back per key to the constants. A network error or a non-200 meta writes
 * all four constants.
 */
package com.normelin.models.managers;

import com.google.gson.Gson;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.sharedprefer.SystemSettingSharedPrefer;

import java.util.HashMap;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class QRCodeUrlConfigManager {

    /**
     * Created on first use by getInstance; the class holds no instance state of its own.
     */
    private static QRCodeUrlConfigManager instance;

    // 店铺 链接
    public static final String STORE_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl() + "app/shop?t=store&userid=";
    // pos 扫付款码 链接
    public static final String SCAN_CODE_URL = "identity=scanCodePay";
    // 外卖 店铺 链接
    public static final String TA_STORE_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl() + "outbuy/store?storeid=";

    // 外卖 商品 链接
    public static final String TA_STORE_GOODS_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl() + "outbuy/store/goodsInfo?storeid=";


    // 添加好友 链接
    public static final String ADD_FRIEND_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl() + "app/shop?t=user&userid=";


    // 以前用的老 店铺 链接
    public static final String STORE_OLD_URL = UrlContainer.getBaseHost().getServerUrl() + "wolian.html?t=store&sid=";
    // 以前用的老 添加好友 链接
    public static final String ADD_FRIEND_OLD_URL = UrlContainer.getBaseHost().getServerUrl() + "wolian.html?t=user&uid=";

    // 商城 店铺 链接
    public static final String STORE_NEW_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl() + "app/shop?t=store&userid=";

    // 商城 添加好友 链接
    public static final String ADD_FRIEND_NEW_URL = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl() + "app/shop?t=user&userid=";

    // 商品详情
    public static final String GOODS_DETAIL_URL = UrlContainer.getBaseHost().getServerUrl() + "detail.php?gid=";

    // 促销商品 链接
    public static final String ORDER_URL = UrlContainer.getBaseHost().getServerUrl() + "promotion.php?gid=";

    //手动扫描验证二维码
    public static final String SCAN_VERIFICATION = UrlContainer.getBaseHost().getStoreWifiQrCodeUrl() + "scan/scanVerification?";
    //老板端开通支付账户二维码
    public static final String ERP_SCAN_OPEN_LLPAY_ACCOUNT = "erp/scanCode/openLlPayAccount?userid=";

    /**
     * STORE_NEW_URL and ADD_FRIEND_NEW_URL build the same strings as STORE_URL and ADD_FRIEND_URL.
     */
    public static void load() {
        // "wolian" is the default for a key that was never written. One such key is enough to
        // reload all four.
        String goods_detail_url = SystemSettingSharedPrefer.getInstance().getString("goods_detail_url", "wolian");
        String order_url = SystemSettingSharedPrefer.getInstance().getString("order_url", "wolian");
        String add_friend_url = SystemSettingSharedPrefer.getInstance().getString("add_friend_url", "wolian");
        String store_url = SystemSettingSharedPrefer.getInstance().getString("store_url", "wolian");
        // Once all four keys hold other values, no request is made again, so stored links are not
        // refreshed by this method.
        if (goods_detail_url.equals("wolian") || order_url.equals("wolian") || add_friend_url.equals("wolian") || store_url.equals("wolian")) {
            getInstance().loadSettings();
        }
    }

    private QRCodeUrlConfigManager() {
    }

    private static QRCodeUrlConfigManager getInstance() {
        if (instance == null) {
            instance = new QRCodeUrlConfigManager();
        }
        return instance;
    }

    /**
     * Returns before the response arrives; the callbacks below write the preferences later, on
     * whatever thread OkHttpClientManager delivers them.
     */
    private void loadSettings() {
        String url = UrlContainer.getQRCodeUrl();

        Map<String, String> params = new HashMap<String, String>();
        int verCode = Constants_Register.VersionCode;
        params.put("ver", verCode + "");
        params.put("dvt", "2"); // dvt(Device_Type)：1，代表IOS；2，代表android

        Util.generateKey(params);

        // The params map, including whatever Util.generateKey added, is sent as the post body.
        OkHttpClientManager.postAsyn(url, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                e.printStackTrace();
                // After a network error all four keys hold the constants, so the next load finds
                // no "wolian" value and skips the request.
                setDefaultValue();
            }

            @Override
            public void onResponse(String json) {
                Gson gson = new Gson();
                //Gson 解析
                try {
                    String unicodeJson = AppTools.removeUtf8_BOM(json);
                    JSONObject jSONObject = new JSONObject(unicodeJson);
                    JSONObject urlObject = null;
                    String metaJson = jSONObject.optString("meta");
                    ResponMetaBean metaBean = gson.fromJson(metaJson, ResponMetaBean.class);
                    // Only a meta code of exactly 200 counts as success. A missing meta, a missing
                    // code or any other code falls through to setDefaultValue.
                    if (metaBean != null && metaBean.getCode() != null && metaBean.getCode().intValue() == 200) {
                        JSONArray jsonArray = jSONObject.getJSONArray("body");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Only the last element of body is read; earlier elements are skipped.
                            // With an empty array nothing is written, so the next load requests
                            // again.
                            if (i == jsonArray.length() - 1) {
                                // A body element that is not a JSON object fails this cast, and
                                // the exception is caught below.
                                urlObject = (JSONObject) jsonArray.opt(i);
                                // Each key falls back on its own: a missing or JSON null field
                                // uses the constant for that key only. For example, a body with
                                // only store_url set stores that URL plus three constants. The
                                // server names addfriend_url and goodsdetail_url differ from the
                                // preference keys.
                                if (!urlObject.isNull("store_url")) {
                                    SystemSettingSharedPrefer.getInstance().setString("store_url", urlObject.getString("store_url"));
                                } else {
                                    SystemSettingSharedPrefer.getInstance().setString("store_url", STORE_URL);
                                }
                                if (!urlObject.isNull("addfriend_url")) {
                                    SystemSettingSharedPrefer.getInstance().setString("add_friend_url", urlObject.getString("addfriend_url"));
                                } else {
                                    SystemSettingSharedPrefer.getInstance().setString("add_friend_url", ADD_FRIEND_URL);
                                }
                                if (!urlObject.isNull("goodsdetail_url")) {
                                    SystemSettingSharedPrefer.getInstance().setString("goods_detail_url", urlObject.getString("goodsdetail_url"));
                                } else {
                                    SystemSettingSharedPrefer.getInstance().setString("goods_detail_url", GOODS_DETAIL_URL);
                                }
                                if (!urlObject.isNull("order_url")) {
                                    SystemSettingSharedPrefer.getInstance().setString("order_url", urlObject.getString("order_url"));
                                } else {
                                    SystemSettingSharedPrefer.getInstance().setString("order_url", ORDER_URL);
                                }
                            }
                        }
                    } else {
                        setDefaultValue();
                    }
                } catch (Exception e1) {
                    // A parse error leaves keys not yet written as they were, so "wolian" may
                    // remain and the next load will request again.
                    e1.printStackTrace();
                }
            }
        }, params);
    }

    /**
     * Writing all four keys here stops load from requesting again, because none of them is left at
     * "wolian".
     */
    private void setDefaultValue() {
        SystemSettingSharedPrefer.getInstance().setString("store_url", QRCodeUrlConfigManager.STORE_URL);
        SystemSettingSharedPrefer.getInstance().setString("add_friend_url", QRCodeUrlConfigManager.ADD_FRIEND_URL);
        SystemSettingSharedPrefer.getInstance().setString("goods_detail_url", QRCodeUrlConfigManager.GOODS_DETAIL_URL);
        SystemSettingSharedPrefer.getInstance().setString("order_url", QRCodeUrlConfigManager.ORDER_URL);
    }
}
