/*
 * Binds PromotionGoods entries to item_shop_boutique cells: a square image, the name, a min price
 * with a smaller currency sign, and a second price, with the imgRight view always shown. The
 * caller's list is kept by reference; reloadData, addData and clearAll change it and call
 * notifyDataSetChanged. Taps are passed out as positions through ItemOnclickInterface.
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
import com.normelin.royal.bean.home_index.PromotionGoods;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexPromotionGoodsAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list itself, not a copy; the mutators do nothing while it is null.
     */
    List<PromotionGoods> dataList;
    public ItemOnclickInterface itemOnclickInterface;


    public IndexPromotionGoodsAdapter(Context context, List<PromotionGoods> dataList) {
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
     * isClear true clears and then appends, replacing the content; false appends only. If the
     * argument is the adapter's own list and isClear is true, the clear empties it before anything
     * is copied.
     */
    public void reloadData(List<PromotionGoods> dataList, boolean isClear) {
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
     * The batch is appended only when at least one of its items is absent by equals, and then all
     * of it is appended, repeats included. An empty batch adds nothing, and the redraw happens
     * regardless.
     */
    public void addData(List<PromotionGoods> dataList) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_boutique, parent, false);
        }
        ImageView iv_shop = BaseViewHolder.get(convertView, R.id.iv_shop);
        ImageView imgRight = BaseViewHolder.get(convertView, R.id.imgRight);
        // Made visible on each bind, and nothing in this adapter hides it again.
        imgRight.setVisibility(View.VISIBLE);
        // With a scrrenWidth of 1080 and dp_8 resolving to 24, the square side is (1080 - 24) / 2
        // = 528; the cast drops any fractional part.
        int width = (int) ((Constants.scrrenWidth - context.getResources().getDimension(R.dimen.dp_8)) / 2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        iv_shop.setLayoutParams(layoutParams);
        TextView tv_goodsName = BaseViewHolder.get(convertView, R.id.tv_goodsname);
        TextView tv_current_price = BaseViewHolder.get(convertView, R.id.tv_current_price);
        PriceTextView tv_price = BaseViewHolder.get(convertView, R.id.tv_price);
        if (!TextUtils.isEmpty(dataList.get(position).getGoods_img())) {
            ImageLoader.getInstance().displayImage(dataList.get(position).getGoods_img(), iv_shop, ImageLoaderConfig.initDisplayOptions(2), ImageLoaderConfig.getListner(2));
        } else {
            // Stops a pending load for this reused view before clearing it, so a late image from
            // an earlier row cannot land here.
            ImageLoader.getInstance().cancelDisplayTask(iv_shop);
            iv_shop.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(dataList.get(position).getGoodsname())) {
            tv_goodsName.setText(dataList.get(position).getGoodsname());
        } else {
            tv_goodsName.setText("");
        }
        // Read once and used for both the check and the text. "9.9" becomes "¥9.9", with the sign
        // at the 14 size and "9.9" at 18.
        String moneyStr = dataList.get(position).getMin_price();
        if (!TextUtils.isEmpty(moneyStr)) {
            SpannableString spannableString = new SpannableString("¥" + moneyStr);
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(StringUtil.dip2px(context, 14));
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(StringUtil.dip2px(context, 18));
            //参数1表示大小表示在哪个字符到哪个字符改变大小，参数2表示开始下标，参数3表示结尾下标，参数4代表下标之间的内容应用哪个格式
            spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan2, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_price.setText(spannableString);

        } else {
            tv_current_price.setText("");
        }
        // The second price gets only the sign prefix and no size spans; an empty value blanks the
        // field for reused cells.
        String other_price = dataList.get(position).getPrice();
        if (!TextUtils.isEmpty(other_price)) {
            tv_price.setText("¥" + other_price);
        } else {
            tv_price.setText("");
        }
        // A new listener on each bind keeps the captured position in step with the entry the cell
        // now shows.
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
     * Carries only the position; the host reads the entry from its own list.
     */
    public interface ItemOnclickInterface {
        public void onClick(int goodPosition);
    }
}
