/*
 * These are the success and failure callbacks for loading an order and submitting its adjusted
 * prices; the modify-price activity implements them and updates its loading UI.
 */
package com.normelin.royal.activity.modifyprice;

import com.alrevex.bean.shops.OrderBodyBean;

/**
 * Project : RoyalHome
 * Package : com.normelin.royal.activity.modifyprice
 * Description : 商户调价订单网络请求回调
 */

public interface ShopModifyPriceCallBack {

    void loadOrderInfoSuccess(OrderBodyBean bean);

    void loadOrderInfoFailure(String message);

    void submitPriceSuccess(String message);

    void submitPriceFailure(String message);
}
