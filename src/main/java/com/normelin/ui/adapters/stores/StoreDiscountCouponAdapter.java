/*
 * Lists store discount coupons in a ListView with two recycled row layouts, red for usable rows
 * and gray otherwise. getView picks the type from is_expire, builds or reuses a ViewHolder, and
 * setData fills the amount, title, validity range and a rule sentence. The date fields arrive as
 * strings, so getDataString converts only numeric ones to a date and passes any other text
 * through.
 */
package com.normelin.ui.adapters.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.shops.StoreDiscountCoupon;
import com.alrevex.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class StoreDiscountCouponAdapter extends BaseAdapter {

    private Context		mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Held by reference from the constructor; null means an empty list.
     */
    private List<StoreDiscountCoupon> mDiscountCouponList;

    private final int	TYPE_USABLE	 = 0;
    private final int	TYPE_UNUSABLE = 1;

    public StoreDiscountCouponAdapter(Context context, List<StoreDiscountCoupon> sCashCouponList) {
        super();
        this.mContext = context;
        this.mDiscountCouponList = sCashCouponList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return null == mDiscountCouponList ? 0 : mDiscountCouponList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Exactly "0" is usable; everything else, null included, uses the gray layout, and
        // getViewTypeCount returns 2 to keep the two pools apart.
        if ("0".equals(mDiscountCouponList.get(position).is_expire)) {
            return TYPE_USABLE;
        } else {
            return TYPE_UNUSABLE;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder itemViewHolder = null;

        int viewType = getItemViewType(position);
        View view = convertView;
        // Holder lookups happen only on inflation; a recycled view brings its holder in the tag
        // and already has the layout for its view type.
        if (null == view) {
            itemViewHolder = new ViewHolder();
            if (TYPE_USABLE == viewType) {
                view = mLayoutInflater.inflate(R.layout.item_shop_coupon_red, null);
            } else {
                view = mLayoutInflater.inflate(R.layout.item_shop_coupon_gray, null);
            }
            itemViewHolder.couponValueTextView = (TextView) view.findViewById(R.id.tv_coupon_value);
            itemViewHolder.couponTitleTextView = (TextView) view.findViewById(R.id.tv_title);
            itemViewHolder.couponUsableTimeTextView = (TextView) view.findViewById(R.id.tv_time_usable);
            itemViewHolder.couponContentTextView = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(itemViewHolder);
        } else {
            itemViewHolder = (ViewHolder) view.getTag();
        }
        // Called for every row, so all four texts are rewritten on recycled views.
        itemViewHolder.setData(mDiscountCouponList.get(position));
        return view;
    }

    class ViewHolder {

        TextView			 couponValueTextView;
        TextView			 couponTitleTextView;
        TextView			 couponUsableTimeTextView;
        TextView			 couponContentTextView;

        StoreDiscountCoupon discountCoupon;

        public void setData(StoreDiscountCoupon discountCoupon) {
            this.discountCoupon = discountCoupon;
            this.couponValueTextView.setText(discountCoupon.discoupon_face_amount);
            // 原形bean的值
            String fullCutReachAmount = discountCoupon.discoupon_reach_amount;
            // Normalizes exponent form such as "1E+2" to "100"; an empty amount skips parsing and
            // is inserted unchanged.
            if (!AppTools.isEmpty(fullCutReachAmount)) {
                BigDecimal big = new BigDecimal(fullCutReachAmount);
                fullCutReachAmount = big.toPlainString();
            }
            this.couponTitleTextView.setText("满" + fullCutReachAmount + "减" + discountCoupon.discoupon_face_amount);
            this.couponUsableTimeTextView.setText(
                    getDataString(discountCoupon.discoupon_effect_starttime) + "~" + getDataString(discountCoupon.discoupon_effect_endtime) + "有效");
            // Reuses the normalized threshold in the rule sentence. The third placeholder is empty
            // when is_join_promotion is 1 and a negating character otherwise, so one template
            // covers both cases.
            this.couponContentTextView.setText(String.format("单笔满%s使用，每次仅限使用%s张，全店通用；%s参与店铺其他促销活动", fullCutReachAmount, discountCoupon.discoupon_restrict_num,
                    1 == discountCoupon.is_join_promotion ? "" : "不"));
        }

    }


    /**
     * Accepts epoch milliseconds as text; when NumberUtil.isNumber rejects the string it is
     * returned unchanged, so preformatted dates still display. Numeric input is shown as
     * year.month.day in the default time zone, with the month shifted from zero-based and no
     * padding.
     */
    private String getDataString(String timeStr) {
        if (!NumberUtil.isNumber(timeStr)) {
            return timeStr;
        }
        long timeMill = Long.parseLong(timeStr);
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMill);

        return date.get(Calendar.YEAR) + "." + (date.get(Calendar.MONTH) + 1) + "." + date.get(Calendar.DATE);
    }
}
