/*
 * Binds each store goods item to a row of a takeaway goods list and lets the user change its
 * quantity in a shop cart cache keyed by store id. convert shows the lowest price across the
 * item's specs, disables ordering controls when the store is closed, and marks items whose total
 * inventory is zero or below as sold out. For the rest it shows either inline plus/minus buttons
 * (one spec, or no spec list) or a spec-select button with a count badge (several specs). Clicks
 * go through AddOrReduceClickListener, which builds a TakeAwayFood and adds or removes it in the
 * cache, or opens a spec dialog whose callback does the same for the chosen spec. After a cart
 * change the adapter redraws and notifies the callback; setCommonData must run before rows bind,
 * since mStoreId keys every cart lookup.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.TakeAwaySpecificationSelectDialog;
import com.normelin.utils.ToastUtil;
import com.alrevex.bean.takeaway.beans.TakeAwaySpecificationItemBean;
import com.alrevex.bean.takeaway.beans.TakeawaySpecificationListBean;
import com.alrevex.bean.takeaway.body.StoreGoodsBean;
import com.alrevex.utils.StringUtil;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TakeawayFoodBoughtAdapter extends CommonAdapter<StoreGoodsBean> {

    /**
     * Key for the cart cache; stays null until setCommonData, and an empty string makes the plus
     * and spec-select clicks show a toast and stop.
     */
    private String mStoreId;
    private Context mContext;
    private TakeAwayFoodAdapter.Callback mCallback;
    /**
     * When true, the plus and spec-select views get their disabled images and are disabled at each
     * bind.
     */
    private boolean isStoreClosed; // 店铺是否关闭
    private List<StoreGoodsBean> datas;

    /**
     * Keeps the context for building the spec dialog; store id, closed flag and callback stay
     * unset until setCommonData.
     */
    public TakeawayFoodBoughtAdapter(Context context, int layoutId, List<StoreGoodsBean> datas) {
        super(context, layoutId, datas);
        mContext = context;
    }

    /**
     * convert reads these fields at bind time, so changing them on a visible list only shows after
     * the rows are rebound, for example through notifyDataSetChanged.
     */
    public void setCommonData(String storeId, boolean isStoreClosed, TakeAwayFoodAdapter.Callback callback) {
        mStoreId = storeId;
        this.isStoreClosed = isStoreClosed;
        mCallback = callback;
    }

    @Override
    protected void convert(ViewHolder holder, StoreGoodsBean currentFoodBean, int position) {
        holder.setText(R.id.tv_good_name, currentFoodBean.getGoodsName());

        StoreGoodsBean.GoodsTimeLimitSaleInfo goodsTimeLimitSaleInfo = currentFoodBean.getGoodsTimeLimitSaleInfo();
        // Slot 0 is displayed, so specs priced 12 and 9 show "9.0" through string concatenation,
        // and a null spec list shows "0.0".
        double[] priceArr = getMinPrice(currentFoodBean.getSpeciList(), goodsTimeLimitSaleInfo);// 折扣价,原价
        holder.setText(R.id.tv_goods_price, "" + priceArr[0]);

        // 店铺是否关闭,商品可以订购 设置
        holder.setBackgroundRes(R.id.tv_select_specifications, isStoreClosed ? R.drawable.bg_take_away_unselect_specifications : R.drawable.bg_take_away_select_specifications);
        holder.getView(R.id.tv_select_specifications).setEnabled(!isStoreClosed);
        // The visibility set here is set again in every stock and spec branch below; the
        // background and enabled state are what persist.
        holder.setVisible(R.id.tv_select_specifications, !isStoreClosed);

        holder.setImageResource(R.id.iv_add, isStoreClosed ? R.drawable.icon_take_away_order_add_unable : R.drawable.icon_take_away_order_add);
        holder.getView(R.id.iv_add).setEnabled(!isStoreClosed);
        holder.setVisible(R.id.iv_add, !isStoreClosed);

        // 商品是否可以订购 设置
        int inventoryCount = 0;
        if (currentFoodBean != null && currentFoodBean.getSpeciList() != null) {
            for (StoreGoodsBean.Spec specifications : currentFoodBean.getSpeciList()) {
                inventoryCount += specifications.getInventory();
            }
        }
        // The cart quantity for this store and goods id drives the minus button, the count text
        // and the multi-spec badge.
        int selectedSpecCount = TakeAwayShopCartCache.getCount(mStoreId, String.valueOf(currentFoodBean.getGoodsid()));

        if (inventoryCount <= 0) {
            // 缺货商品
            holder.setVisible(R.id.tv_good_inventory_empty_flag, true);
            holder.setVisible(R.id.ll_menu, false);
            holder.setVisible(R.id.tv_select_specifications, false);
            holder.setVisible(R.id.tv_specifications_count, false);
        } else {
            holder.setVisible(R.id.tv_good_inventory_empty_flag, false);
            // A null spec list is treated like a single spec, so the inline plus/minus menu is
            // used.
            if (currentFoodBean.getSpeciList() == null || currentFoodBean.getSpeciList().size() == 1) {
                // 单规
                holder.setVisible(R.id.ll_menu, true);
                holder.setVisible(R.id.tv_select_specifications, false);
                holder.setVisible(R.id.tv_specifications_count, false);
                // At zero the minus button and count are hidden, leaving only the plus button.
                if (selectedSpecCount > 0) {
                    holder.setVisible(R.id.iv_minus, true);
                    holder.setVisible(R.id.tv_count, true);
                } else {
                    holder.setVisible(R.id.iv_minus, false);
                    holder.setVisible(R.id.tv_count, false);
                }
                holder.setText(R.id.tv_count, "" + selectedSpecCount);
            } else {
                // 多规
                holder.setVisible(R.id.ll_menu, false);
                holder.setVisible(R.id.tv_select_specifications, !isStoreClosed);
                if (selectedSpecCount > 0) {
                    holder.setVisible(R.id.tv_specifications_count, true);
                    // The badge is capped: 1 to 99 shows the number, 100 or more shows " 99+".
                    if (selectedSpecCount > 99) {
                        holder.setText(R.id.tv_specifications_count, " 99+");
                    } else {
                        holder.setText(R.id.tv_specifications_count, "" + selectedSpecCount);
                    }
                } else {
                    holder.setVisible(R.id.tv_specifications_count, false);
                }
            }
        }

        // A new listener per bind captures the item and holder now bound to this row, so a
        // recycled view acts on its current item; all three views share one listener class that
        // branches on the view id.
        holder.setOnClickListener(R.id.iv_add, new AddOrReduceClickListener(currentFoodBean, holder));
        holder.setOnClickListener(R.id.iv_minus, new AddOrReduceClickListener(currentFoodBean, holder));
        holder.setOnClickListener(R.id.tv_select_specifications, new AddOrReduceClickListener(currentFoodBean, holder));
    }

    /**
     * Routes plus, minus and spec-select taps for one row to the cart cache or the spec dialog,
     * guarding each against enterprise users and, for adding, an empty store id.
     */
    private class AddOrReduceClickListener implements View.OnClickListener {

        private StoreGoodsBean data;
        private ViewHolder holder;

        public AddOrReduceClickListener(StoreGoodsBean data, ViewHolder holder) {
            this.data = data;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.iv_add) {
                if (StringUtil.equals(mStoreId, "")) {
                    ToastUtil.show("自己店铺的商品不可以加入购物车");
                    return;
                }
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ToastUtil.show("工厂用户暂不支持此功能");
                    return;
                }
                // The list is redrawn and the callback told only when the cache reports the add
                // succeeded.
                if (addFood(data)) {
                    notifyDataSetChanged();
                    if (mCallback != null) {
                        mCallback.onFoodSelectChange();
                    }
                }
            } else if (id == R.id.iv_minus) {
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ToastUtil.show("工厂用户暂不支持此功能");
                    return;
                }
                // minusFood returns nothing, so the redraw and callback happen after every removal
                // attempt.
                minusFood(data);
                notifyDataSetChanged();
                if (mCallback != null) {
                    mCallback.onFoodSelectChange();
                }
            } else if (id == R.id.tv_select_specifications) {
                if (BaseActivity.isEnterPriseUser(RoyalApplication.getInstance())) {
                    ToastUtil.show("工厂用户暂不支持此功能");
                    return;
                }
                if (StringUtil.equals(mStoreId, "")) {
                    ToastUtil.show("自己店铺的商品不可以加入购物车");
                    return;
                }
                // The dialog's discount-usable flag is true only when the time-limit status is
                // exactly "1".
                showSelectSpecDialog(holder.getView(R.id.tv_select_specifications), data, data.getGoodsTimeLimitSaleInfo() != null && !TextUtils.isEmpty(data.getGoodsTimeLimitSaleInfo().getTimeLimitStatus()) && "1".equals(data.getGoodsTimeLimitSaleInfo().getTimeLimitStatus()));
            }
        }
    }

    /**
     * @return index=0 折扣价 ; index=1 原价
     */
    private double[] getMinPrice(List<StoreGoodsBean.Spec> speciList, StoreGoodsBean.GoodsTimeLimitSaleInfo goodsTimeLimitSaleInfo) {
        // With time-limited sale info, slot 0 is the discount price and slot 1 the unit price;
        // without it, slot 0 is the unit price and slot 1 the offline price.
        double[] priceArr = {0, 0};
        if (speciList == null) {
            return priceArr;
        }
        // A single spec returns its pair directly without the minimum search.
        if (speciList != null && speciList.size() == 1) {
            StoreGoodsBean.Spec specifications = speciList.get(0);
            if (goodsTimeLimitSaleInfo != null) {
                priceArr[0] = specifications.getDiscountPrice();
                priceArr[1] = specifications.getUnitPrice();
            } else {
                priceArr[0] = specifications.getUnitPrice();
                priceArr[1] = specifications.getOfflinePrice();
            }
            return priceArr;
        }


        double minDiscountPrice = 0;
        double minPrice = 0;
        boolean first = true;
        // Each slot's minimum is taken on its own, so the pair can come from different specs: (10,
        // 15) and (12, 11) give {10, 11}. An empty list skips the loop and returns {0, 0}.
        for (StoreGoodsBean.Spec specifications : speciList) {
            double discountPrice = 0;
            double price = 0;
            if (goodsTimeLimitSaleInfo != null) {
                discountPrice = specifications.getDiscountPrice();
                price = specifications.getUnitPrice();
            } else {
                discountPrice = specifications.getUnitPrice();
                price = specifications.getOfflinePrice();
            }

            // The first flag marks that nothing has been taken yet. The first spec seeds both
            // minimums. For example, unit prices 12, 9, 15 give slot 0 = 9.
            if (first) {//第一次赋值
                first = false;
                minDiscountPrice = discountPrice;
                minPrice = price;
            }
            minDiscountPrice = Math.min(discountPrice, minDiscountPrice);
            minPrice = Math.min(price, minPrice);
        }
        priceArr[0] = minDiscountPrice;
        priceArr[1] = minPrice;

        return priceArr;
    }

    /**
     * @return true 成功 ; false 失败
     */
    private boolean addFood(StoreGoodsBean currentFoodBean) {
        // Callers use the returned cache result to decide whether to redraw.
        TakeAwayFood takeAwayFood = createTakeAwayFood(currentFoodBean);
        return TakeAwayShopCartCache.addFood(mStoreId, takeAwayFood);
    }

    private void minusFood(StoreGoodsBean currentFoodBean) {
        // The entry is built exactly as for adding, so the cache receives the same goods id, spec
        // fields and prices when removing.
        TakeAwayFood takeAwayFood = createTakeAwayFood(currentFoodBean);
        TakeAwayShopCartCache.minusFood(mStoreId, takeAwayFood);
    }

    private TakeAwayFood createTakeAwayFood(StoreGoodsBean currentFoodBean) {
        // Prices come from getMinPrice; spec id, name, meal box fare, inventory and stock are
        // filled only when the item has exactly one spec.
        TakeAwayFood takeAwayFood = new TakeAwayFood();
        takeAwayFood.setLocatedClasses(currentFoodBean.getLocatedClasses());
        takeAwayFood.setPrice(getMinPrice(currentFoodBean.getSpeciList(), currentFoodBean.getGoodsTimeLimitSaleInfo())[0]);
        takeAwayFood.setCommonPrice(getMinPrice(currentFoodBean.getSpeciList(), currentFoodBean.getGoodsTimeLimitSaleInfo())[1]);
        takeAwayFood.setGid(String.valueOf(currentFoodBean.getGoodsid()));
        takeAwayFood.setGoodsName(currentFoodBean.getGoodsName());
        takeAwayFood.setCategoryName(currentFoodBean.getCategoryName());
        // Any non-empty time-limit status counts as a promotion here, while the spec dialog flag
        // needs the status "1".
        takeAwayFood.setInPromotionSale(currentFoodBean.getGoodsTimeLimitSaleInfo() != null && !TextUtils.isEmpty(currentFoodBean.getGoodsTimeLimitSaleInfo().getTimeLimitStatus()));
        setGoodsLimitInfo(currentFoodBean, takeAwayFood); // 商品限购信息
        if (currentFoodBean != null && currentFoodBean.getSpeciList().size() == 1) {
            StoreGoodsBean.Spec specifications = currentFoodBean.getSpeciList().get(0);
            takeAwayFood.setMeal_box_fare(specifications.getMealBoxFare());
            takeAwayFood.setSpecificationsId(String.valueOf(specifications.getGoodsspeciid()));
            takeAwayFood.setSpecificationsName(specifications.getSpeciName());
            takeAwayFood.setInventory(specifications.getInventory());
            takeAwayFood.setStock(specifications.getStock());
        }
        return takeAwayFood;
    }

    /**
     * 商品限购信息
     */
    private void setGoodsLimitInfo(StoreGoodsBean currentFoodBean, TakeAwayFood food) {
        // The limit number comes from the time-limited sale info, and -1 is stored when the item
        // has none.
        if (currentFoodBean.getGoodsTimeLimitSaleInfo() != null) {
            food.setLimitNum(currentFoodBean.getGoodsTimeLimitSaleInfo().getLimitNum());
        } else {
            food.setLimitNum(-1);
        }

    }

    /**
     * 选择多规格弹窗
     */
    private void showSelectSpecDialog(View view, final StoreGoodsBean currentFoodBean, boolean xIs) {
        // xIs is copied into every spec item's discount-usable flag for the dialog.
        TakeawaySpecificationListBean takeawaySpecificationListBean = getTakeawaySpecificationListBean(currentFoodBean, xIs);
        TakeAwaySpecificationSelectDialog dialog = new TakeAwaySpecificationSelectDialog(mContext, R.style.custom_dialog);
        // A null goods item gives the dialog an empty title.
        dialog.setData(currentFoodBean != null ? currentFoodBean.getGoodsName() : "",
                takeawaySpecificationListBean, new TakeAwaySpecificationSelectDialog.Callback() {
            @Override
            public void onSpecificationSelect(boolean ifMinus, String specificationsId, String specificationsName) {
                if (currentFoodBean == null) {
                    return;
                }

                // Unlike createTakeAwayFood, this entry is built for the one spec chosen in the
                // dialog.
                TakeAwayFood takeAwayFood = new TakeAwayFood();
                takeAwayFood.setLocatedClasses(currentFoodBean.getLocatedClasses());
                takeAwayFood.setGid("" + currentFoodBean.getGoodsid());
                takeAwayFood.setGoodsName(currentFoodBean.getGoodsName());
                takeAwayFood.setSpecificationsId(specificationsId);
                takeAwayFood.setSpecificationsName(specificationsName);
                setGoodsLimitInfo(currentFoodBean, takeAwayFood); // 商品限购信息
                // Specs are matched by the string form of their id. The discount price is used
                // only when it is below the unit price and the spec marks it usable: discount 8,
                // unit 10 gives price 8 and common price 10. Otherwise the unit price is the price
                // and the promotion flag, common price and stock stay unset; if no spec matches,
                // no price is set.
                for (StoreGoodsBean.Spec specifications : currentFoodBean.getSpeciList()) {
                    if (String.valueOf(specifications.getGoodsspeciid()).equals(specificationsId)) {
                        if (specifications.getDiscountPrice() < specifications.getUnitPrice() && specifications.getIsDiscountPriceUsable()) {
                            takeAwayFood.setInPromotionSale(specifications.getIsDiscountPriceUsable());
                            takeAwayFood.setPrice(specifications.getDiscountPrice());
                            takeAwayFood.setCommonPrice(specifications.getUnitPrice());
                            takeAwayFood.setStock(specifications.getStock());
                        } else {
                            takeAwayFood.setPrice(specifications.getUnitPrice());
                        }
                        takeAwayFood.setMeal_box_fare(specifications.getMealBoxFare());
                        takeAwayFood.setInventory(specifications.getInventory());
                        break;
                    }
                }
                // ifAdd starts true, so a removal always redraws while an add redraws only when
                // the cache accepts it.
                boolean ifAdd = true;
                if (ifMinus) {
                    TakeAwayShopCartCache.minusFood(""+mStoreId, takeAwayFood);
                } else {
                    ifAdd = TakeAwayShopCartCache.addFood(mStoreId, takeAwayFood);
                }
                if (ifAdd){
                    notifyDataSetChanged();
                    if (mCallback != null) {
                        mCallback.onFoodSelectChange();
                    }

                }
            }

        });
        dialog.show();
    }

    /**
     * The header price pair comes from getMinPrice, and there is one dialog item per spec in list
     * order; a null spec list gives an empty item list.
     */
    private TakeawaySpecificationListBean getTakeawaySpecificationListBean(StoreGoodsBean currentFoodBean, boolean xIs) {
        TakeawaySpecificationListBean takeawaySpecificationListBean = new TakeawaySpecificationListBean();
        takeawaySpecificationListBean.storeId = mStoreId;
        takeawaySpecificationListBean.goodsId = "" + currentFoodBean.getGoodsid();
        takeawaySpecificationListBean.logo = currentFoodBean.getMainPic();
        takeawaySpecificationListBean.price = getMinPrice(currentFoodBean.getSpeciList(), currentFoodBean.getGoodsTimeLimitSaleInfo())[0];
        takeawaySpecificationListBean.origPrice = getMinPrice(currentFoodBean.getSpeciList(), currentFoodBean.getGoodsTimeLimitSaleInfo())[1];
        takeawaySpecificationListBean.specifacationList = new ArrayList<>();
        if (currentFoodBean != null && currentFoodBean.getSpeciList() != null) {
            for (int i = 0; i < currentFoodBean.getSpeciList().size(); i++) {
                StoreGoodsBean.Spec specifications = currentFoodBean.getSpeciList().get(i);
                TakeAwaySpecificationItemBean itemBean = new TakeAwaySpecificationItemBean();
                itemBean.goodsid = currentFoodBean.getGoodsid();
                itemBean.goodsspeciid = specifications.getGoodsspeciid();
                itemBean.speciName = specifications.getSpeciName();
                itemBean.inventory = specifications.getInventory();
                itemBean.coupons = specifications.getCoupons();
                itemBean.mealBoxFare = specifications.getMealBoxFare();
                itemBean.unitPrice = specifications.getUnitPrice();
                itemBean.offlinePrice = specifications.getOfflinePrice();
                itemBean.discountPrice = specifications.getDiscountPrice();
                itemBean.isDefaultSpeci = specifications.getIsDefaultSpeci();
                itemBean.isDiscountPriceUsable = xIs;
                itemBean.stock = specifications.getStock();
                takeawaySpecificationListBean.specifacationList.add(itemBean);
            }
        }
        return takeawaySpecificationListBean;
    }


}
