/*
 * Feeds a ListView with store cash coupons, choosing one of two row layouts per item from its
 * is_expire flag and filling the row's four text views from the coupon. getView asks
 * getItemViewType for the row type, inflates a layout and caches a ViewHolder only when no
 * recycled view is passed, then calls ViewHolder.setData for every row. setData formats the
 * threshold amount and the validity dates, using getDataString for the dates. The list given to
 * the constructor is held, not copied, so edits to it appear once the adapter is notified.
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
import com.alrevex.bean.shops.StoreCashCoupon;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

public class StoreCashCouponAdapter extends BaseAdapter {

    private Context		mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * Held by reference; a null list gives a count of zero.
     */
    private List<StoreCashCoupon> mCashCouponList;
    private final int	TYPE_USABLE	 = 0;
    private final int	TYPE_UNUSABLE = 1;

    public StoreCashCouponAdapter(Context context, List<StoreCashCoupon> sCashCouponList) {
        super();
        this.mContext = context;
        this.mCashCouponList = sCashCouponList;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return null == mCashCouponList ? 0 : mCashCouponList.size();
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
        // Only the exact string "0" counts as usable; any other value, null included, selects the
        // gray layout. The ListView asks only for positions below getCount, so the list is
        // non-null whenever this runs.
        if ("0".equals(mCashCouponList.get(position).is_expire)) {
            return TYPE_USABLE;
        } else {
            return TYPE_UNUSABLE;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two type constants, so the ListView keeps separate recycle pools and a
        // convertView always has the layout of its row type.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder itemViewHolder = null;

        int viewType = getItemViewType(position);
        View view = convertView;
        // A recycled view already carries its holder in the tag, so the findViewById lookups run
        // only once per inflated row.
        if (null == view) {
            itemViewHolder = new ViewHolder();
            if (TYPE_USABLE == viewType) {
                view = mLayoutInflater.inflate(R.layout.item_shop_coupon_blue, null);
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
        // Runs for both new and recycled rows, overwriting every text the previous item left
        // behind.
        itemViewHolder.setData(mCashCouponList.get(position));
        return view;
    }

    class ViewHolder {

        TextView couponValueTextView;
        TextView couponTitleTextView;
        TextView couponUsableTimeTextView;
        TextView couponContentTextView;

        StoreCashCoupon cashCoupon;

        public void setData(StoreCashCoupon cashCoupon) {
            this.cashCoupon = cashCoupon;
            this.couponValueTextView.setText(cashCoupon.cashcoupon_face_amount);
            String fullCutReachAmount = cashCoupon.cashcoupon_reach_amount;
            if (!AppTools.isEmpty(fullCutReachAmount)) {
                // toPlainString removes exponent notation, e.g. "1E+2" becomes "100", while
                // "50.00" keeps its trailing zeros. The value must be a decimal string or empty;
                // an empty value skips parsing and is inserted as it is.
                BigDecimal big = new BigDecimal(fullCutReachAmount);
                fullCutReachAmount = big.toPlainString();
            }
            this.couponTitleTextView.setText("满" + fullCutReachAmount + "减" + cashCoupon.cashcoupon_face_amount);
            this.couponUsableTimeTextView.setText(
                    getDataString(cashCoupon.cashcoupon_effect_starttime) + "~" + getDataString(cashCoupon.cashcoupon_effect_endtime) + "有效");
            this.couponContentTextView
                    .setText(String.format("仅限本店使用，且不可与优惠券同时使用，每笔订单仅限使用%s张，不拆分使用", cashCoupon.cashcoupon_restrict_num));
        }
    }


    /**
     * Formats epoch milliseconds in the device's default time zone as year.month.day. It adds 1 to
     * the zero-based Calendar month and pads nothing, so the fifth of March prints as the year
     * followed by ".3.5".
     */
    private String getDataString(long timeMill) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timeMill);

        return date.get(Calendar.YEAR) + "." + (date.get(Calendar.MONTH) + 1) + "." + date.get(Calendar.DATE);
    }
}
