/*
 * List adapter for nearby discount activities, keeping its own list of CityWideNearPreferBean
 * rows. refreshData replaces the list and loadMoreData appends to it, and both then notify the
 * view. getView inflates item_prefer_near_active only for new rows and caches their bound views in
 * a ViewHolder tag. It then fills the voucher, title, formatted distance, image, discount and
 * price from the bean at that position. Row taps go to the optional click listener along with that
 * bean.
 */
package com.normelin.royal.home.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.homes.CityWideNearPreferBean;
import com.alrevex.utils.HtmlUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近优惠活动列表适配器
 *
 */
public class PreferNearActiveAdapter extends BaseAdapter {
    /**
     * May stay null, in which case row taps are ignored.
     */
    private OnPreferNearActiveClickListener mOnPreferNearActiveClickListener;

    private List<CityWideNearPreferBean> mItemList = new ArrayList<CityWideNearPreferBean>();
    private Context mContext;
    private DisplayImageOptions options_circle_avatar;

    public PreferNearActiveAdapter(Context mContext) {
        this.mContext = mContext;
        initOptions();
    }

    private void initOptions() {
        // The same default image covers loading, empty URI and failure. Images are cached in
        // memory and on disk.
        options_circle_avatar = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.icon_morentouxiang)
                .showImageForEmptyUri(R.drawable.icon_morentouxiang).showImageOnFail(R.drawable.icon_morentouxiang)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * A null or empty list clears all rows.
     */
    public void refreshData(List<CityWideNearPreferBean> itemList) {
        this.mItemList.clear();
        if (itemList != null && itemList.size() > 0) {
            this.mItemList.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    /**
     * A null or empty page leaves the rows unchanged but still notifies.
     */
    public void loadMoreData(List<CityWideNearPreferBean> itemList) {
        if (itemList != null && itemList.size() > 0) {
            this.mItemList.addAll(itemList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItemList != null ? mItemList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids shift when rows are replaced.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_prefer_near_active, parent, false);
            viewHolder = new ViewHolder(convertView);
            // The holder is kept in the view's tag, so recycled rows reach their views through
            // getTag without binding again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mItemList != null && mItemList.size() > 0) {
            if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getCoupons()))) {
                // The coupon value is followed by the fixed text "代100元".
                viewHolder.preferNearActiveVoucher.setText(mItemList.get(position).getCoupons() + "代100元");
            }

            HtmlUtil.setTextWithHtml(viewHolder.nearActiveTitle, mItemList.get(position).getGoodsname());

            if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getDistance()))) {
                viewHolder.preferNearActiveDistance
                        .setText(formatMeter(mItemList.get(position).getDistance()));
            }

            if (!AppTools.isEmptyString(mItemList.get(position).getGoods_thumb())) {
                ImageLoader.getInstance().displayImage(mItemList.get(position).getGoods_thumb(),
                        viewHolder.preferPic, options_circle_avatar);
            } else {
                ImageLoader.getInstance().displayImage(null, viewHolder.preferPic, options_circle_avatar);
            }

            if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getGdiscount()))) {
                viewHolder.preferNearActiveSalePrice.setText(String.valueOf(mItemList.get(position).getGdiscount()));
            }

            if (!AppTools.isEmptyString(String.valueOf(mItemList.get(position).getPrice()))) {
                viewHolder.preferNearActivePrice.setText(String.valueOf(mItemList.get(position).getPrice()));
            }

            // The listener is set on every bind, so a recycled row reports its current position
            // rather than the one it was created for.
            viewHolder.preferNearActiveRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnPreferNearActiveClickListener != null) {
                        mOnPreferNearActiveClickListener.onPreferNearActiveClick(v, mItemList.get(position));
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Distances of 1000 or more show as kilometres with one decimal, so 1530 becomes "1.5 km" and
     * 1000 becomes "1.0 km". Distances under 100 show "<100m". Values in between are truncated to
     * whole metres, so 350.7 becomes "350 m".
     */
    private String formatMeter(double distance) {
        String meter = null;
        if (distance >= 1000) {
            DecimalFormat df = new DecimalFormat("#.0");
            meter = df.format(distance / 1000) + " km";
        } else if (distance < 100) {
            meter = "<100m";
        } else {
            meter = (int) distance + " m";
        }
        return meter;
    }

    public void setOnPreferNearActiveClickListener(OnPreferNearActiveClickListener onPreferNearActiveClickListener) {
        mOnPreferNearActiveClickListener = onPreferNearActiveClickListener;
    }

    static class ViewHolder {
        @InjectView(R.id.prefer_pic)
        ImageView preferPic;
        @InjectView(R.id.near_active_title)
        TextView nearActiveTitle;
        @InjectView(R.id.prefer_near_active_sale_price)
        TextView preferNearActiveSalePrice;
        @InjectView(R.id.prefer_near_active_price)
        TextView preferNearActivePrice;
        @InjectView(R.id.prefer_near_active_voucher)
        TextView preferNearActiveVoucher;
        @InjectView(R.id.prefer_near_active_distance)
        TextView preferNearActiveDistance;
        @InjectView(R.id.prefer_near_active_rl)
        RelativeLayout preferNearActiveRl;

        ViewHolder(View view) {
            // ButterKnife runs PreferNearActiveAdapter$ViewHolder$$ViewInjector on this row view
            // to fill the fields.
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 附近优惠活动点击回调
     */
    public interface OnPreferNearActiveClickListener {
        /**
         * Receives the tapped row view and the bean at that row's position.
         */
        void onPreferNearActiveClick(View v, CityWideNearPreferBean bean);
    }
}
