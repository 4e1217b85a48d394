/*
 * Loads an order's details and submits edited goods prices to the shop server, and reports each
 * result through one ShopModifyPriceCallBack. Both requests are posted asynchronously; their
 * replies are split into a meta part, checked for code 200, and an optional body part. The helper
 * also keeps a per-flag history of entered prices, so calculatePrice can return how much each
 * value changed. Its other methods format amounts and mask the consignee's name and phone for
 * display. destroy ends the helper's useful life: later responses are ignored, and calculatePrice
 * must not be called again.
 */
package com.normelin.royal.activity.modifyprice;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.ConstantsShopping;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal_home.R;
import com.alrevex.bean.shops.OrderBodyBean;
import com.alrevex.bean.shops.PriceChangeGoodsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONObject;

public class ShopModifyPriceHelper {

    /**
     * Receives every result. destroy sets it to null, and each response handler checks for that,
     * so replies that arrive later are dropped.
     */
    private ShopModifyPriceCallBack mCallBack;
    /**
     * Reused across submitOrderInfo calls and cleared at the start of each one, so it only ever
     * holds the goods of the latest submission.
     */
    private List<PriceChangeGoodsBean> mList;
    /**
     * Holds the last input value for each flag, which calculatePrice reads and then replaces. It
     * is created in the constructor and set to null by destroy.
     */
    private Map<Integer, Double> mPricemap;

    public ShopModifyPriceHelper(ShopModifyPriceCallBack callBack) {
        mCallBack = callBack;
        if (mPricemap == null) {
            mPricemap = new HashMap<>();
        }
    }

    public void loadOrderInfo(String ogid, String id_val) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put("orderid", ogid);
        param.put("roleid", "2");
        param.put("id_val", id_val);
        param.put("ver", Constants_Register.VersionCode + "");
        param.put("dvt", "2");
        // Called only after every parameter has been put, so whatever it derives from the map
        // covers the whole request.
        Util.generateKey(param);
        OkHttpClientManager.postAsyn(ConstantsShopping.getOrderDetail, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mCallBack == null)
                    return;
                mCallBack.loadOrderInfoFailure(UIUtil.getString(R.string.net_error));
            }

            @Override
            public void onResponse(String response) {
                if (mCallBack == null)
                    return;
                // Any failure from here on, such as a missing meta or body key, malformed JSON or
                // a null code, lands in the catch and is reported as a parse error, not as a
                // server message.
                try {
                    JSONObject object = new JSONObject(response);
                    String string = object.getString("meta");
                    ResponMetaBean metaBean = new Gson().fromJson(string, ResponMetaBean.class);
                    // Only code 200 leads to the body being parsed. Any other code passes the
                    // server's desc to the failure callback.
                    if (metaBean.getCode().intValue() == 200) {
                        String body = object.getString("body");
                        OrderBodyBean bodyBean = new Gson().fromJson(body, OrderBodyBean.class);
                        mCallBack.loadOrderInfoSuccess(bodyBean);
                    } else
                        mCallBack.loadOrderInfoFailure(metaBean.getDesc());
                } catch (Exception e) {
                    mCallBack.loadOrderInfoFailure(UIUtil.getString(R.string.parse_error));
                }
            }
        }, param);
    }

    /**
     * Copies each goods entry's ogid and total into a PriceChangeGoodsBean and serialises that
     * list as goods_json. fare and invoiceFare are sent exactly as the caller gives them.
     */
    public void submitOrderInfo(String userId, String orderId, String fare, String invoiceFare, List<OrderBodyBean.GoodsBean> response) {
        if (mList == null)
            mList = new ArrayList<>();
        mList.clear();
        for (int i = 0; i < response.size(); i++) {
            OrderBodyBean.GoodsBean bean = response.get(i);
            PriceChangeGoodsBean Bean = new PriceChangeGoodsBean();
            Bean.setOgid(bean.getOgid());
            Bean.setPrice(bean.getTotal());
            mList.add(Bean);
        }
        String goods = new Gson().toJson(mList);

        String version = Constants_Register.VersionCode + "";

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userid", userId);
        paramsMap.put("orderid", orderId);
        paramsMap.put("fare", fare);
        paramsMap.put("invoice_fare", invoiceFare);
        paramsMap.put("goods_json", goods);
        paramsMap.put("ver", version);
        paramsMap.put("dvt", "2");
        Util.generateKey(paramsMap);
        OkHttpClientManager.postAsyn(ConstantsShopping.editOrderPrice, new OkHttpClientManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                if (mCallBack == null)
                    return;
                mCallBack.submitPriceFailure(UIUtil.getString(R.string.net_error));
            }

            @Override
            public void onResponse(String response) {
                if (mCallBack == null)
                    return;
                try {
                    JSONObject object = new JSONObject(response);
                    String string = object.getString("meta");
                    ResponMetaBean metaBean = new Gson().fromJson(string, ResponMetaBean.class);

                    // Success and failure both pass on the server's desc, so the caller shows the
                    // server's text either way.
                    if (metaBean.getCode().intValue() == 200) {
                        mCallBack.submitPriceSuccess(metaBean.getDesc());
                    } else
                        mCallBack.submitPriceFailure(metaBean.getDesc());
                } catch (Exception e) {
                    mCallBack.submitPriceFailure(UIUtil.getString(R.string.parse_error));
                }
            }
        }, paramsMap);
    }

    /**
     * Returns the change since the previous value for the same flag, then records the new value;
     * the first call for a flag returns the input itself. Example: flag 3 with 10.0 returns 10.0,
     * then flag 3 with 12.5 returns 2.5, then flag 3 with 9.0 returns -3.5.
     */
    public double calculatePrice(int flag, double imputVal) {
        double outputVal;
        if (mPricemap.containsKey(flag))
            outputVal = imputVal - mPricemap.get(flag);
        else
            outputVal = imputVal;
        mPricemap.put(flag, imputVal);
        return outputVal;
    }

    /**
     * Returns 0 for any input that Double.parseDouble rejects, including null, empty or
     * non-numeric text, so a bad value looks the same as a real zero.
     */
    public double StringToDouble(String val) {
        try {
            return Double.parseDouble(val);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Always keeps two decimals and at least one integer digit: 3.456 gives 3.46, 0.5 gives 0.50
     * and 12 gives 12.00.
     */
    public String obtainDecimalString(Double val) {
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(val);
    }

    /**
     * If the text does not parse, val stays 0.00, so "abc" formats as 0.00.
     */
    public String obtainDecimalString(String str) {
        double val = 0.00;
        try {
            val = Double.parseDouble(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DecimalFormat df = new DecimalFormat("#0.00");
        return df.format(val);
    }

    /**
     * Keeps only the first character of the consignee and appends two stars, so "Abc" gives "A**".
     * A missing address or an empty name gives an empty string.
     */
    public String hideNameByStar(OrderBodyBean body) {
        OrderBodyBean.AddressBean address = body.getAddress();
        String consignee = address != null ? address.getConsignee() : "";

        String starName = "";
        if (!TextUtils.isEmpty(consignee) && consignee.length() > 0) {
            starName = consignee.substring(0, 1) + "**";
        }
        return starName;
    }

    public String hidePhoneByStar(OrderBodyBean body) {
        OrderBodyBean.AddressBean address = body.getAddress();
        String userPhone = address != null ? address.getTel() : "";

        String phoneNumber = "";
        // Numbers of six characters or fewer are not masked; they yield an empty string. Longer
        // ones keep the first character and the last five, so "12345678901" (11 characters)
        // becomes "1*****78901".
        if (!TextUtils.isEmpty(userPhone) && userPhone.length() > 6) {
            int length = userPhone.length();
            phoneNumber = userPhone.substring(0, 1) + "*****" + userPhone.substring(length - 5, length);
        }
        return phoneNumber;
    }

    /**
     * Setting the callback to null makes responses still in flight get ignored, and the price
     * history is dropped.
     */
    public void destroy() {
        if (mCallBack != null)
            mCallBack = null;
        if (mPricemap != null) {
            mPricemap.clear();
            mPricemap = null;
        }
    }
}
