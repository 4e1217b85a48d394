/*
 * Binds promotion rows: an icon chosen by promotion type, the title, and a discount amount shown
 * only when it is not zero, with the disable flag deciding whether name and price are struck
 * through.
 */
package com.normelin.ui.adapters.takeaways;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.adaptercustom.BaseAdapterHelper;
import com.normelin.royal.adaptercustom.QuickAdapter;
import com.normelin.royal_home.R;
import com.normelin.ui.activities.takeaways.OrderViewUtil;
import com.alrevex.bean.takeaway.beans.TakeawayPromotionalBean;

import java.util.List;

/**
 * 优惠信息的适配器
 */
public class TakeawayPromotionalAdapter extends QuickAdapter<TakeawayPromotionalBean> {


    public TakeawayPromotionalAdapter(Context context, int layoutResId, List<TakeawayPromotionalBean> data) {
        super(context, layoutResId, data);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, TakeawayPromotionalBean item, int position) {
        // Each view is null-checked later, so a layout missing one of these ids still binds the
        // others.
        TextView giftNameTv = (TextView) helper.getView(R.id.tvGiftName);
        TextView giftPriceTv = (TextView) helper.getView(R.id.tvGiftPrice);
        ImageView file = (ImageView) helper.getView(R.id.ivGiftIcon);

        int type = item.promotionType;
        String name = item.getTitle();
        double price = item.hypothecatePrice;

        if (file != null) {
            file.setImageResource(OrderViewUtil.getGiftDrawableRes(type));
        }
        if (giftNameTv != null) {
            giftNameTv.setText(name);
            // The disabled branch sets anti-aliasing alone, which clears the strike-through a recycled
            // row had; the other adds the strike-through to the paint flags.
            if (item.disable) {
                giftNameTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                giftNameTv.getPaint().setFlags(giftNameTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        if (giftPriceTv != null) {
            // A zero amount hides the price; otherwise the double is appended as it is, so 5.0
            // shows as "¥ -5.0".
            if (price == 0) {
                giftPriceTv.setVisibility(View.GONE);
            } else {
                giftPriceTv.setText("¥ -" + price);
                giftPriceTv.setVisibility(View.VISIBLE);
            }
            // Same rule as the name: when disable is set, the flags are reset to anti-aliasing
            // only; otherwise strike-through is added to the current flags.
            if (item.disable) {
                giftPriceTv.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            } else {
                giftPriceTv.getPaint().setFlags(giftPriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

    }


}
