/*
 * Supports ordering again from a past takeaway order. It fetches that order's goods, opens the
 * store page with them, and turns each goods item into cart entries at its chosen spec and count.
 * The loading dialog shown for the request is closed on success, on error, and when the request is
 * not accepted.
 */
package com.normelin.ui.activities.takeaways;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.utils.ToastUtil;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.ParamVerifyCodeContainer;
import com.alrevex.api.takeaway.TakeawayOrderApi;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.bean.takeaway.neworder.TakeAwayPlaceOrderAgainBean;

import java.util.List;

/**
 * 外卖店铺商品与购物车的辅助方法：再来一单。
 */
public class TakeawayShopGoodsListHelper {

    /**
     * 再来一单：取回原订单的商品，打开店铺并把商品放入购物车。
     */
    public static void getPlaceOrderAgainInfo(final String storeId, String orderId, final Context context, final LoadingDialog loadingDialog) {
        // The dialog is shown unless the context is an Activity that is finishing; a non-Activity
        // context still shows it.
        if (loadingDialog != null && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            loadingDialog.show();
        }
        int ret = TakeawayOrderApi.getPlaceOrderAgain(orderId, new BaseMetaCallBack<TakeAwayPlaceOrderAgainBean>() {
            @Override
            public void onSuccess(TakeAwayPlaceOrderAgainBean response, int position) {
                dismiss(loadingDialog);
                // A null response, a missing body and an empty list all mean there is nothing to
                // order again.
                if (response == null || response.body == null || response.body.isEmpty()) {
                    ToastUtil.show(context, "原订单商品已下架");
                    return;
                }
                ActivityJumpManager.toTakeawayShopDetails(context, storeId, response);
            }

            @Override
            public void onError(int errorCode, String errorMessage, int position) {
                dismiss(loadingDialog);
                ToastUtil.show(context, errorMessage);
            }
        });
        // A return code other than success means the request was not accepted, so the dialog is
        // closed here as well.
        if (ret != ParamVerifyCodeContainer.APP_CODE_VERIFY_SUCCESS) {
            dismiss(loadingDialog);
        }
    }

    private static void dismiss(LoadingDialog loadingDialog) {
        // Checking isShowing keeps repeated calls from several paths harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 把再来一单的商品按原来的份数加入该店的购物车。
     */
    public static void addFood(String storeId, StoreGoodsBean goods) {
        if (goods == null || goods.getSpeciList() == null || goods.getSpeciList().isEmpty()) {
            return;
        }
        List<StoreGoodsBean.Spec> specs = goods.getSpeciList();
        // The first spec marked defaultBuy is used; if none is marked, the first spec is the
        // fallback.
        StoreGoodsBean.Spec spec = specs.get(0);
        for (StoreGoodsBean.Spec item : specs) {
            if (item.defaultBuy) {
                spec = item;
                break;
            }
        }
        // A count of zero or less still adds one item. Example: a selectCount of 3 adds three
        // separate entries, each built fresh by createFood.
        int count = Math.max(1, goods.getSelectCount());
        for (int i = 0; i < count; i++) {
            // Adding stops at the first entry the cache rejects, so the cart can end up with fewer
            // than count entries.
            if (!TakeAwayShopCartCache.addFood(storeId, createFood(goods, spec))) {
                break;
            }
        }
    }

    private static TakeAwayFood createFood(StoreGoodsBean goods, StoreGoodsBean.Spec spec) {
        TakeAwayFood food = new TakeAwayFood();
        food.setLocatedClasses(goods.getLocatedClasses());
        food.setGid(String.valueOf(goods.getGoodsid()));
        food.setGoodsName(goods.getGoodsName());
        food.setCategoryName(goods.getCategoryName());
        food.setSpecificationsId(String.valueOf(spec.getGoodsspeciid()));
        food.setSpecificationsName(spec.getSpeciName());
        food.setMeal_box_fare(spec.getMealBoxFare());
        food.setInventory(spec.getInventory());
        if (goods.getGoodsTimeLimitSaleInfo() != null) {
            food.setLimitNum(goods.getGoodsTimeLimitSaleInfo().getLimitNum());
            food.setInPromotionSale(!TextUtils.isEmpty(goods.getGoodsTimeLimitSaleInfo().getTimeLimitStatus()));
        } else {
            // -1 marks a goods item without time-limited sale info.
            food.setLimitNum(-1);
        }
        // The discount price is used only when it is below the unit price and flagged usable.
        // Example: unit 20 and usable discount 15 give price 15 with common price 20. Otherwise
        // the price is the unit price, and the promotion flag keeps whatever the time-limit branch
        // set.
        if (spec.getDiscountPrice() < spec.getUnitPrice() && spec.getIsDiscountPriceUsable()) {
            food.setInPromotionSale(true);
            food.setPrice(spec.getDiscountPrice());
            food.setCommonPrice(spec.getUnitPrice());
            food.setStock(spec.getStock());
        } else {
            food.setPrice(spec.getUnitPrice());
        }
        return food;
    }
}
