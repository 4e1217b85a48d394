/*
 * Starts a combined order payment for either opening a store or buying a voucher. Two public
 * overloads each pick the business type and share one private method that builds and sends the
 * request.
 */
package com.alrevex.api.voucher;

import com.alrevex.api.BaseApiImp;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.bean.voucher.MultiOrderPayResponse;
import com.alrevex.core.host.UrlContainer;

import java.util.HashMap;

public class VoucherApi extends BaseApiImp {
    public static final int BIZ_TYPE_OPEN_STORE = 4;
    public static final int BIZ_TYPE_VOUCHER = 2;

    // BIZ_TYPE_OPEN_STORE : money不用传
    private static void multiOrderPay(String userId, double money, int bizType, BaseMetaCallBack<MultiOrderPayResponse> callBack) {
        String url = UrlContainer.getMultiOrderPayUrl();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", userId);
        params.put("biz_type", bizType + "");
        // money is sent only for vouchers and is formatted by Java's double-to-string rule, e.g.
        // 25 becomes "25.0". The 0 passed by the open-store overload is never sent.
        if (bizType == BIZ_TYPE_VOUCHER) {
            params.put("money", money + "");
        }
        phpPostResquest(url, params, callBack);
    }

    public static void multiOrderPay(String userId, BaseMetaCallBack<MultiOrderPayResponse> callBack) {
        multiOrderPay(userId, 0, BIZ_TYPE_OPEN_STORE, callBack);
    }

    public static void multiOrderPay(String userId, double money, BaseMetaCallBack<MultiOrderPayResponse> callBack) {
        multiOrderPay(userId, money, BIZ_TYPE_VOUCHER, callBack);
    }
}
