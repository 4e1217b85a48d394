/*
 * Binds a grid of Goods items for the all-products list, where types 16 and 17 share one layout
 * and one binding path. Each row sizes its square image from the screen width and the item's span,
 * then shows the name and prices and loads the image. setFactory switches the whole adapter to
 * hide the original price.
 */
package com.normelin.royal.home.index;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.index.StarMultipleItem;

import java.util.List;

/**
 * 全部商品
 */

public class NewIndexAllProductAdapter extends BaseMultiItemQuickAdapter<StarMultipleItem, BaseViewHolder> {

    /**
     * Read at every bind, so after setFactory only rows bound later change; rows already on screen
     * keep their state until rebound.
     */
    private boolean isFactory = false;

    public void setFactory(boolean factory) {
        isFactory = factory;
    }

    public NewIndexAllProductAdapter(List<StarMultipleItem> data) {
        super(data);
        // Both types inflate the same layout, and convert does not tell them apart.
        addItemType(16, R.layout.item_shop_boutique);
        addItemType(17, R.layout.item_shop_boutique);
    }

    @Override
    public int getDefItemViewType(int position) {
        // Any exception from the base lookup becomes -255, which matches neither registered type.
        try {
            return super.getDefItemViewType(position);
        } catch (Exception e) {
            return -255;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, StarMultipleItem item) {
        convertData(helper, item);
    }

    private void convertData(BaseViewHolder holder, StarMultipleItem dataBean) {
        // Every item's data must be a Goods, or the cast throws ClassCastException.
        Goods data = (Goods) dataBean.getData();
        ImageView iv_shop = holder.getView(R.id.iv_shop);

        // Half the screen width for one-column items and the full width when the item spans 2;
        // with 1080 px that is a 540 px or 1080 px square.
        int width = Constants.scrrenWidth / 2;
        if (dataBean.getSpanSize() == 2) {
            width = Constants.scrrenWidth;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        iv_shop.setLayoutParams(layoutParams);
        String goods_img = data.getGoods_img();

        String goodsname = data.getGoodsname();
        String min_price = data.getMin_price();
        String price = data.getPrice();
        String activityStatus = data.getActivityStatus();

        if (!TextUtils.isEmpty(goodsname)) {
            holder.setText(R.id.tv_goodsname, goodsname);
        } else {
            holder.setText(R.id.tv_goodsname, "");
        }

        if (!TextUtils.isEmpty(min_price)) {
            // The min price is shown as the server sends it, so "12" shows as "¥12".
            SpannableString spannableString = new SpannableString("¥" + min_price);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 14));
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(StringUtil.dip2px(mContext, 18));
            // The "¥" keeps 14 dp and the digits that follow get 18 dp.
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(absoluteSizeSpan2, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_current_price, spannableString);
        } else {
            holder.setText(R.id.tv_current_price, "");
        }

        // Visibility is set in both branches, so a recycled row does not keep the state from its
        // previous bind.
        if (isFactory) {
            holder.getView(R.id.tv_price).setVisibility(View.GONE);
            holder.getView(R.id.center).setVisibility(View.GONE);
        } else {
            holder.getView(R.id.tv_price).setVisibility(View.VISIBLE);
            holder.getView(R.id.center).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(price)) {
                holder.setText(R.id.tv_price, "¥" + price);
            } else {
                holder.setText(R.id.tv_price, "");
            }
        }

        if (!TextUtils.isEmpty(goods_img)) {
            ImageLoader.getInstance().displayImage(goods_img, iv_shop, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Cancelling stops a pending load for an earlier item from landing in this view after
            // it has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(iv_shop);
            iv_shop.setImageDrawable(null);
        }
        // The badge is visible only for the status "1", ignoring case; null hides it.
        holder.setVisible(R.id.iv_obtain_red_packet_icon, "1".equalsIgnoreCase(activityStatus));
    }

}
