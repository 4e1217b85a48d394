/*
 * Backs a two-column goods grid in which each item_shop_boutique cell gets a square image, the
 * name, a min price with a smaller currency sign, and a second price. The caller's list is held by
 * reference; reloadData, addData and clearAll change that same list and then call
 * notifyDataSetChanged. Taps reach the host as a position through the listener set with
 * setItemOnclickInterface.
 */
package com.normelin.royal.adapter.home_index;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal.bean.home_index.Goods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, not copied; all three mutators do nothing while it is null.
     */
    List<Goods> dataList;
    public ItemOnclickInterface itemOnclickInterface;


    public GoodsGridAdapter(Context context, List<Goods> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    /**
     * With isClear true the list is emptied before the batch is appended, which replaces the
     * content; with false the batch is appended. Passing the adapter's own list with isClear true
     * leaves it empty, because the clear runs first.
     */
    public void reloadData(List<Goods> dataList, boolean isClear) {
        if (this.dataList != null) {
            if (isClear) {
                this.dataList.clear();
            }
            this.dataList.addAll(dataList);
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        if (this.dataList != null) {
            this.dataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * The whole batch is appended unless every item is already present by equals. A partly
     * overlapping batch goes in full, repeats included, and an empty batch adds nothing. The
     * adapter is notified either way.
     */
    public void addData(List<Goods> dataList) {
        if (this.dataList != null) {
            if (!this.dataList.containsAll(dataList)) {
                this.dataList.addAll(dataList);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Cells are reused, so every field below is reset on each call, and empty values write
        // blanks instead of being skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_boutique, parent, false);
        }
        ImageView iv_shop = BaseViewHolder.get(convertView, R.id.iv_shop);
        // Two square cells share the screen width minus dp_8. With a scrrenWidth of 1080 and dp_8
        // resolving to 24, each side is (1080 - 24) / 2 = 528, and the cast drops any fraction.
        int width = (int) ((Constants.scrrenWidth - context.getResources().getDimension(R.dimen.dp_8)) / 2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        iv_shop.setLayoutParams(layoutParams);
        TextView tv_goodsName = BaseViewHolder.get(convertView, R.id.tv_goodsname);
        TextView tv_current_price = BaseViewHolder.get(convertView, R.id.tv_current_price);
        PriceTextView tv_price = BaseViewHolder.get(convertView, R.id.tv_price);
        if (!TextUtils.isEmpty(dataList.get(position).getGoods_img())) {
            ImageLoader.getInstance().displayImage(dataList.get(position).getGoods_img(), iv_shop, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
        } else {
            // Cancelling this view's pending load stops an earlier row's image from arriving after
            // the drawable has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(iv_shop);
            iv_shop.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(dataList.get(position).getGoodsname())) {
            tv_goodsName.setText(dataList.get(position).getGoodsname());
        } else {
            tv_goodsName.setText("");
        }
        if (!TextUtils.isEmpty(dataList.get(position).getMin_price())) {
            // The min price is shown as the server sends it, so "12" becomes "¥12".
            String moneysting = dataList.get(position).getMin_price();
            SpannableString spannableString = new SpannableString("¥" + moneysting);
            // Only the sign, index 0 to 1, gets the smaller size; every later character gets the
            // larger one. So "¥12" renders at 14, 18, 18, each converted through dip2px.
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(StringUtil.dip2px(context, 14));
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(StringUtil.dip2px(context, 18));
            //参数1表示大小表示在哪个字符到哪个字符改变大小，参数2表示开始下标，参数3表示结尾下标，参数4代表下标之间的内容应用哪个格式
            spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan2, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_price.setText(spannableString);

        } else {
            tv_current_price.setText("");
        }
        if (!TextUtils.isEmpty(dataList.get(position).getPrice())) {
            tv_price.setText("¥" + dataList.get(position).getPrice());
        } else {
            tv_price.setText("");
        }
        // A new listener on each bind makes a reused cell report the position it now shows. Taps
        // do nothing while no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemOnclickInterface != null) {
                    itemOnclickInterface.onClick(position);
                }
            }
        });
        return convertView;
    }

    public void setItemOnclickInterface(ItemOnclickInterface itemOnclickInterface) {
        this.itemOnclickInterface = itemOnclickInterface;
    }

    /**
     * Only the adapter position is passed, so the host resolves the item from its own list.
     */
    public interface ItemOnclickInterface {
        public void onClick(int goodPosition);
    }
}
