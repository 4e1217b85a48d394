/*
 * Shows custom-category goods as tiles with a square image, a name, an original price and a
 * current price whose currency sign is drawn smaller. refreshData either replaces or appends the
 * items and redraws, and rows are recycled through a ViewHolder tag. Each tile stores its gid as a
 * tag on the item view. One shared click listener reads the gid back and hands it to an optional
 * OnItemclickListener.
 */
package com.normelin.royal.adapter.goods;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.goods.CustomCategoryGoodsBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.Constants;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义分组商品
 */

public class StoreCategoryGoodsAdapter extends BaseAdapter {
    /**
     * Owned by the adapter: refreshData copies items in rather than keeping the caller's list.
     */
    private List<CustomCategoryGoodsBean.BodyBean.ListBean> mList = new ArrayList<>();

    /**
     * When isloadMore is false the old items are dropped first, so a first page replaces and later
     * pages append. For example, 20 shown plus a load-more page of 20 gives 40. The list argument
     * must not be null, since addAll is called on it.
     */
    public void refreshData(List<CustomCategoryGoodsBean.BodyBean.ListBean> list, boolean isloadMore) {
        if (!isloadMore) {
            mList.clear();
        }
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_shop_boutique, null);
            holder.mIvGoodIcon = (ImageView) convertView.findViewById(R.id.iv_shop);
            holder.mTvGoodName = (TextView) convertView.findViewById(R.id.tv_goodsname);
            holder.mTvOldPrice = (TextView) convertView.findViewById(R.id.tv_price);
            holder.mTvCurrPrice = (TextView) convertView.findViewById(R.id.tv_current_price);
            holder.mItemView = convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Two tiles share the screen width minus 12dp. If dip2px(12) returns 36, a 1080 px screen
        // gives (1080 - 36) / 2 = 522 px for both sides of the square image.
        int width = (Constants.scrrenWidth - UIUtil.dip2px(12)) / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
        holder.mIvGoodIcon.setLayoutParams(params);
        // Fields are set only when non-empty. An empty value clears what a reused row showed
        // before.
        if (!TextUtils.isEmpty(mList.get(position).getGoods_img())) {
            ImageLoader.getInstance().displayImage(mList.get(position).getGoods_img(), holder.mIvGoodIcon, ImageLoaderConfig.initDisplayOptions(2));
        } else {
            ImageLoader.getInstance().cancelDisplayTask(holder.mIvGoodIcon);
            holder.mIvGoodIcon.setImageDrawable(null);
        }

        if (!TextUtils.isEmpty(mList.get(position).getGoodsname())) {
            holder.mTvGoodName.setText(mList.get(position).getGoodsname());
        } else {
            holder.mTvGoodName.setText("");
        }

        if (!TextUtils.isEmpty(mList.get(position).getMin_price())) {
            // The min price is shown as the server sends it, so "12" becomes "¥12".
            String min_price = mList.get(position).getMin_price();
            SpannableString spannableString = new SpannableString("¥" + min_price);
            // The sign gets the 14dp size and the digits the 18dp size. For "¥12" the first span
            // covers index 0 to 1 and the second index 1 to 3.
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(UIUtil.dip2px(14));
            AbsoluteSizeSpan absoluteSizeSpanOne = new AbsoluteSizeSpan(UIUtil.dip2px(18));
            spannableString.setSpan(absoluteSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(absoluteSizeSpanOne, 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTvCurrPrice.setText(spannableString);
        } else {
            holder.mTvCurrPrice.setText("");
        }
        if (!TextUtils.isEmpty(mList.get(position).getPrice())) {
            // The original price gets only a plain sign prefix and no size spans.
            holder.mTvOldPrice.setText("¥" + mList.get(position).getPrice());
        } else {
            holder.mTvOldPrice.setText("");
        }
        // The gid is tagged under an id key rather than with setTag(Object). It must be a String,
        // because the click listener casts it.
        holder.mItemView.setTag(R.id.iv_shop,mList.get(position).getGid());
        holder.mItemView.setOnClickListener(mOnClickListener);
        return convertView;
    }

    private class ViewHolder {
        ImageView mIvGoodIcon;
        TextView mTvGoodName;
        TextView mTvOldPrice, mTvCurrPrice;
        View mItemView;
    }

    /**
     * A single listener instance serves every row and tells rows apart only by the gid tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String goodsId = (String) v.getTag(R.id.iv_shop);
            // Taps are ignored until setOnItemclickListener has been called.
            if (mItemclickListener != null){
                mItemclickListener.onGoodsItemClick(goodsId);
            }
        }
    };

    private OnItemclickListener mItemclickListener;

    public void setOnItemclickListener(OnItemclickListener listener) {
        this.mItemclickListener = listener;
    }

    public interface OnItemclickListener {
        void onGoodsItemClick(String goodsId);
    }
}
