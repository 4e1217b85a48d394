/*
 * Shows one store's shopping cart items with price, count and spec, and lets the user add or
 * remove one unit per tap. It keeps no item list of its own: getCount and getView read
 * TakeAwayShopCartCache for the store id on every call. Taps update the cache and then tell the
 * owner through Callback. This adapter never calls notifyDataSetChanged itself, so the owner has
 * to refresh the list after onFoodChange. Sold-out or invalid items hide the add and minus
 * controls and show a status text instead.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.models.beans.takeaways.TakeAwayFood;
import com.normelin.models.storages.caches.TakeAwayShopCartCache;
import com.normelin.royal_home.R;
import com.alrevex.utils.HtmlUtil;
import com.alrevex.utils.NumberUtil;
import com.alrevex.utils.StringUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 外卖购物车的适配器
 */
public class TakeAwayShopCartAdapter extends BaseAdapter {
    private Context mContext;
    private String mStoreId;
    private Callback mCallback;

    public TakeAwayShopCartAdapter(Context context, String storeId, Callback callback) {
        mContext = context;
        mStoreId = storeId;
        mCallback = callback;
    }

    @Override
    public int getCount() {
        // Read from the cache on every call, so the count follows the cache as soon as the cache
        // changes, even before a redraw.
        return TakeAwayShopCartCache.getShopCarts(mStoreId).size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the index itself, not the cart item.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.item_take_away_shop_cart, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        // Uses the same cache lookup as getCount, so position i indexes the same per-store list.
        viewHolder.setData(TakeAwayShopCartCache.getShopCarts(mStoreId).get(i));

        return view;
    }

    class ViewHolder implements View.OnClickListener {
        TextView foodNameTextView;
        TextView totalPriceTextView;
        TextView countTextView;
        TextView specTextView;
        TextView mGoodsStatusTextView;
        LinearLayout mGoodsAddReduceLayout;
        ImageView addImageView;
        ImageView minusImageView;

        /**
         * The item bound last; the click handler acts on it, so setData must update it on every
         * bind.
         */
        TakeAwayFood food;

        public ViewHolder(View view) {
            foodNameTextView = (TextView) view.findViewById(R.id.tv_food_name);
            totalPriceTextView = (TextView) view.findViewById(R.id.tv_total_price);
            countTextView = (TextView) view.findViewById(R.id.tv_count);
            specTextView = (TextView) view.findViewById(R.id.tv_spec_name);
            mGoodsAddReduceLayout = (LinearLayout) view.findViewById(R.id.ll_add_or_reduce);
            addImageView = (ImageView) view.findViewById(R.id.iv_add);
            minusImageView = (ImageView) view.findViewById(R.id.iv_minus);
            mGoodsStatusTextView = (TextView) view.findViewById(R.id.tv_goods_status);

            addImageView.setOnClickListener(this);
            minusImageView.setOnClickListener(this);
        }

        public void setData(TakeAwayFood food) {
            this.food = food;

            HtmlUtil.setTextWithHtml(foodNameTextView, food.getGoodsName());
            double totalPrice;
            // Prices come from a per-store map keyed by getGoodsPriceMapKey(food); a missing key
            // makes the total 0.00 before NumberUtil.getStrWithMaxPoint formats it with 2.
            ConcurrentHashMap<String, Double> goodsPriceMap = TakeAwayShopCartCache.getGoodsPriceFromSort(mStoreId);
            totalPrice = goodsPriceMap.containsKey(TakeAwayShopCartCache.getGoodsPriceMapKey(food)) ? goodsPriceMap.get(TakeAwayShopCartCache.getGoodsPriceMapKey(food)) : 0.00;

            totalPriceTextView.setText("¥" + NumberUtil.getStrWithMaxPoint(totalPrice, 2));

            // When both flags are set, invalid wins over sold-out, so the status reads 已失效.
            if (food.sellOut || food.invalid) {
                // 商品售罄或失效了
                mGoodsAddReduceLayout.setVisibility(View.GONE);
                mGoodsStatusTextView.setVisibility(View.VISIBLE);
                if (food.invalid) {
                    // 失效了
                    mGoodsStatusTextView.setText("已失效");
                } else if (food.sellOut) {
                    // 售罄了
                    mGoodsStatusTextView.setText("已售罄");
                }
            } else {
                // 商品存在
                mGoodsAddReduceLayout.setVisibility(View.VISIBLE);
                mGoodsStatusTextView.setVisibility(View.GONE);
            }

            // Concatenating with an empty string passes text to setText; an int passed directly
            // would be read as a resource id.
            countTextView.setText("" + food.getCount());

            // An empty spec name hides the spec line with GONE, so it takes no space in the row.
            if (StringUtil.isEmpty(food.getSpecificationsName())) {
                specTextView.setVisibility(View.GONE);
            } else {
                specTextView.setVisibility(View.VISIBLE);
                specTextView.setText(food.getSpecificationsName());
            }

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_add:
                    // The callback fires only when addFood reports success, so a refused add
                    // triggers no refresh.
                    if (TakeAwayShopCartCache.addFood(mStoreId, food) && mCallback != null) {
                        mCallback.onFoodChange();
                    }
                    break;
                case R.id.iv_minus:
                    // Minus always notifies, whatever minusFood did.
                    TakeAwayShopCartCache.minusFood(mStoreId, food);
                    if (mCallback != null) {
                        mCallback.onFoodChange();
                    }
                    break;
            }
        }
    }

    public interface Callback {
        void onFoodChange();
    }
}
