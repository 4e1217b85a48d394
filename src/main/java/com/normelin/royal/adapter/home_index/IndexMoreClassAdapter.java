/*
 * Binds IndexClassBean.Body entries to item_shop_boutique cells: a square image, the name, a min
 * price with a smaller currency sign, and a second price shown only to users who are not
 * enterprise users. The list belongs to the caller; reloadData, addData and clearAll change it and
 * call notifyDataSetChanged. Taps reach the host as positions via ItemOnclickInterface.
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

import com.normelin.royal.BaseActivity;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.adapter.BaseViewHolder;
import com.normelin.royal.bean.home_index.IndexClassBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal.view.PriceTextView;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页更多商品
 */
public class IndexMoreClassAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared with the caller, not copied; the mutators skip their work while it is null.
     */
    List<IndexClassBean.Body> dataList;
    public ItemOnclickInterface itemOnclickInterface;

    public IndexMoreClassAdapter(Context context, List<IndexClassBean.Body> dataList) {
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
     * isClear true empties the list and then appends, replacing the content; false only appends.
     * Handing in the adapter's own list with isClear true leaves it empty, since clear runs first.
     */
    public void reloadData(List<IndexClassBean.Body> dataList, boolean isClear) {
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
     * Appends the whole batch unless every item is already present by equals. Partial overlaps are
     * added in full, duplicates included, and an empty batch changes nothing but still triggers a
     * redraw.
     */
    public void addData(List<IndexClassBean.Body> dataList) {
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
        // The gap here is dp_6, not dp_8. With a scrrenWidth of 1080 and dp_6 resolving to 18,
        // each square side is (1080 - 18) / 2 = 531, truncated by the cast.
        int width = (int) ((Constants.scrrenWidth - context.getResources().getDimension(R.dimen.dp_6)) / 2);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
        iv_shop.setLayoutParams(layoutParams);
        TextView tv_goodsName = BaseViewHolder.get(convertView, R.id.tv_goodsname);
        TextView tv_current_price = BaseViewHolder.get(convertView, R.id.tv_current_price);
        PriceTextView tv_price = BaseViewHolder.get(convertView, R.id.tv_price);
        if (!TextUtils.isEmpty(dataList.get(position).getGoods_img())) {
            // This call passes display options but no loading listener.
            ImageLoader.getInstance().displayImage(dataList.get(position).getGoods_img(), iv_shop, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            // Cancels any load still pending for this reused view and clears it, so the previous
            // row's picture neither stays nor arrives late.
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
            // The sign at index 0 gets the 14 size and the digits after it get 18, both through
            // dip2px; "¥8.5" shows a small sign and a larger "8.5".
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(StringUtil.dip2px(context, 14));
            AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan(StringUtil.dip2px(context, 18));
            //参数1表示大小表示在哪个字符到哪个字符改变大小，参数2表示开始下标，参数3表示结尾下标，参数4代表下标之间的内容应用哪个格式
            spannableString.setSpan(sizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(sizeSpan2, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_current_price.setText(spannableString);

        } else {
            tv_current_price.setText("");
        }
        // Checked on every bind against the application instance, so a change in user type shows
        // on the next redraw without rebuilding the adapter. GONE also removes the price's space
        // from the cell.
        boolean enterprise_user = BaseActivity.isEnterPriseUser(RoyalApplication.getInstance());
        if (!enterprise_user) {
            tv_price.setVisibility(View.VISIBLE);
        } else {
            tv_price.setVisibility(View.GONE);
        }
        // The text is set even while the view is hidden, so the cell is already correct if
        // visibility changes on a later bind.
        if (!TextUtils.isEmpty(dataList.get(position).getPrice())) {
            tv_price.setText("¥" + dataList.get(position).getPrice());
        } else {
            tv_price.setText("");
        }

        // Re-set on each bind so a recycled cell reports its current position; nothing happens
        // until setItemOnclickInterface has supplied a listener.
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

    public interface ItemOnclickInterface {
        public void onClick(int goodPosition);
    }
}
