/*
 * Binds discounted goods to list items that show a picture, name, current price, struck-through
 * original price, a discount mark, a voucher line and a rest label. Prices arrive as strings and
 * are parsed with Double.parseDouble, so a non-empty value that is not a number throws
 * NumberFormatException during binding. The discount mark appears only when the discounted price
 * is positive and below the unit price.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.home.LessskusResponse.LessskusResponseDatas;

import java.util.ArrayList;

public class TakeawayHomeSnapupAdapter extends BaseAdapter {
    private Context context;

    /**
     * Filled in place by callers through getAdapterList; empty until then.
     */
    private ArrayList<LessskusResponseDatas> adapterList;

    private DisplayImageOptions options = null;

    public TakeawayHomeSnapupAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<LessskusResponseDatas>();
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_image)
                .showImageForEmptyUri(R.drawable.no_image).showImageOnFail(R.drawable.no_image).cacheInMemory(true)
                .cacheOnDisk(true).build();
    }

    public ArrayList<LessskusResponseDatas> getAdapterList() {
        return adapterList;
    }

    public void setAdapterList(ArrayList<LessskusResponseDatas> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.takeaway_home_top_snapup_item_layout, parent, false);
            holder.snapupIcon = (ImageView) convertView.findViewById(R.id.snapupIcon);
            holder.snapupDiscount = (TextView) convertView.findViewById(R.id.snapupDiscount);
            holder.snapupTitle = (TextView) convertView.findViewById(R.id.snapupTitle);
            holder.snapupPrice = (TextView) convertView.findViewById(R.id.snapupPrice);
            holder.tvVoucher = (TextView) convertView.findViewById(R.id.tvVoucher);
            holder.snapupOldPrice = (TextView) convertView.findViewById(R.id.snapupOldPrice);
            holder.snapupMark = (LinearLayout) convertView.findViewById(R.id.snapupMark);
            holder.mTvRest = (TextView) convertView.findViewById(R.id.tv_rest);
            // The strike-through flag is added once at inflate and stays on the recycled view, so
            // rebinds do not set it again.
            holder.snapupOldPrice.getPaint().setFlags(holder.snapupOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LessskusResponseDatas body = adapterList.get(position);
        ImageLoader.getInstance().displayImage(body.main_pic, holder.snapupIcon, options);
        holder.snapupTitle.setText(body.goods_name);
        // An empty cash_coupon counts as 0; the voucher line shows only when the rounded value is
        // above 0, and its text uses the raw string rather than the rounded number.
        double dCashCouponMaxVal = !TextUtils.isEmpty(body.cash_coupon) ? AppTools.round(Double.parseDouble(body.cash_coupon), 2) : 0;
        if (dCashCouponMaxVal > 0) {
            holder.tvVoucher.setVisibility(View.VISIBLE);
            holder.tvVoucher.setText("代金券可抵扣" + body.cash_coupon + "元");
        } else {
            holder.tvVoucher.setVisibility(View.GONE);
        }

        // Must run after the voucher step: a resting shop ("2") hides the voucher line even if it
        // was just made visible.
        if ("2".equals(body.service_status)) {//2 店休
            holder.mTvRest.setVisibility(View.VISIBLE);
            holder.tvVoucher.setVisibility(View.GONE);
        } else {
            holder.mTvRest.setVisibility(View.GONE);
        }

        // An empty unit_price becomes 0, which suppresses the discount mark and shows the original
        // price as ¥ followed by 0.
        double unit_price = !TextUtils.isEmpty(body.unit_price) ? Double.parseDouble(body.unit_price) : 0;
        if (!AppTools.isEmpty(body.discount_price)) {
            holder.snapupPrice.setText(AppTools.round(Double.parseDouble(body.discount_price), 2) + "");
            //小于10折也显示
            double dDiscountPrice = Double.parseDouble(body.discount_price);
            // The mark is a rate out of ten: a discount price of 15 against a unit price of 20
            // gives 15 * 10 / 20 = 7.5 before AppTools.round(..., 1); a discount equal to or above
            // the unit price hides the mark.
            if (unit_price > 0 && dDiscountPrice > 0 && dDiscountPrice < unit_price) {
                holder.snapupMark.setVisibility(View.VISIBLE);
                holder.snapupDiscount.setText(AppTools.round(dDiscountPrice * 10 / unit_price, 1) + "");
            } else {
                holder.snapupMark.setVisibility(View.GONE);
            }
        } else {
            // Without a discount price the text is cleared, so a recycled item does not keep the
            // previous item's price.
            holder.snapupPrice.setText("");
            holder.snapupMark.setVisibility(View.GONE);
        }

        holder.snapupOldPrice.setText("¥" + AppTools.round(unit_price, 2));

        // Store id and goods id are kept as view tags; nothing in this adapter reads them back.
        holder.snapupTitle.setTag(body.storeid);
        holder.snapupIcon.setTag(body.goodsid);
        return convertView;
    }

    class ViewHolder {
        ImageView snapupIcon;
        LinearLayout snapupMark;
        TextView snapupDiscount;
        TextView snapupTitle;
        TextView snapupPrice;
        TextView tvVoucher;
        TextView snapupOldPrice;
        TextView mTvRest;
    }
}
