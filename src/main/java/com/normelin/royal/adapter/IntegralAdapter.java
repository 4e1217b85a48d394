/*
 * Shows points-exchange goods in a BaseQuickAdapter grid. convert loads the thumbnail, sets the
 * name, and formats the exchanged credit as a spanned number. Empty fields are cleared, because
 * the holder is reused. Each bind attaches a tap listener that forwards the item's fields to the
 * OnClickListener set by the caller, if one is set.
 */
package com.normelin.royal.adapter;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.goods.IntegralBean;

import java.util.List;

public class IntegralAdapter extends BaseQuickAdapter<IntegralBean.BodyBean, BaseViewHolder> {
    /**
     * Callback for a tapped item. Its arguments arrive in this order: gid, name, thumbnail URL,
     * price text and inventory.
     */
    public interface OnClickListener {
        void click(String gid, String goodsname, String goodsThubn, String maxPrice, String inventory);
    }

    /**
     * Null until setOnClickListener is called. Taps are ignored while it is null.
     */
    OnClickListener onClickListener;


    public IntegralAdapter(List<IntegralBean.BodyBean> data) {
        super(R.layout.integral_item, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final IntegralBean.BodyBean item) {
        ImageView imageView = baseViewHolder.getView(R.id.iv_integral);
        // Image, name and points are set only when present. Otherwise they are cleared so a reused
        // holder does not keep its earlier values.
        if (!TextUtils.isEmpty(item.getGoods_thumb())) {
            ImageLoader.getInstance().displayImage(item.getGoods_thumb(),
                    imageView, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Cancelling stops a pending load for the earlier item from filling the view after it
            // has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(item.getGoodsname())) {
            baseViewHolder.setText(R.id.tv_storeName, item.getGoodsname());
        } else {
            baseViewHolder.setText(R.id.tv_storeName, "");
        }
        // Points are shown only when the max price is non-empty and the exchanged credit parses as
        // a number.
        if (!TextUtils.isEmpty(item.getMax_price()) && isNumber(item.getExchanged_credit())) {

            // The credit is parsed to a double, so "100" is shown as "100.0". Text that is not a
            // number leaves the points empty.
            double exchanged_credit = Double.parseDouble(item.getExchanged_credit());

            SpannableString spannableString = new SpannableString(exchanged_credit + "");
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UIUtil.dip2px(14));
            AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(UIUtil.dip2px(14));
            // Splits the text into its first character and the rest, both at 14 dp. For "100.0",
            // span 0–1 covers "1" and span 1–5 covers "00.0".
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(absoluteSizeSpan2, 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            baseViewHolder.setText(R.id.tv_integral, spannableString);

        } else {
            baseViewHolder.setText(R.id.tv_integral, "");
        }

        // A new listener is attached on every bind. It reads the item's fields at tap time.
        baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The fourth argument, the maxPrice slot, receives the exchanged credit rather
                    // than getMax_price.
                    onClickListener.click(item.getGid(), item.getGoodsname(), item.getGoods_thumb(),
                            item.getExchanged_credit(), item.getInventory());
                }
            }
        });
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Returns false for null and for any text Double.parseDouble rejects, such as "" or "abc".
     * Text it accepts, such as " 12.5 ", "NaN" or "Infinity", counts as a number.
     */
    private static boolean isNumber(String text) {
        if (text == null) {
            return false;
        }
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
