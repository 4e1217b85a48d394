/*
 * Adapter for a list of unpaid delivery orders. Each row shows the customer's photo, nickname,
 * order time, ship address and the fare paid by the seller. Taps on a row's pay view are
 * forwarded, with that row's order, to an OnPayClickListener registered by the host. The host
 * fills the list through set, add and clear; add and clear refresh the view themselves.
 */
package com.normelin.ui.activities.takeaways.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.apkupdate.util.DateTimeUtils;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.takeaway.neworder.TakeawayOrderResponse;

import java.util.ArrayList;
import java.util.List;

public class DispatchingBillNotPayAdapter extends BaseAdapter {
    /**
     * Starts as an empty list in the constructor; setAdapterList replaces the reference, so the
     * caller's list object is used directly.
     */
    private List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> adapterList;
    private Context context;
    /**
     * Stays null until setOnPayClickListener is called, and pay taps are ignored while it is null.
     */
    private OnPayClickListener mOnPayClickListener;

    public interface OnPayClickListener {
        void onPayClick(View view, TakeawayOrderResponse.BodyBean.TakeawayOrderBean takeawayOrderBean);
    }

    /**
     * Caches the row's child views and is stored as the row's tag, so lookups happen only when a
     * row is inflated.
     */
    class ViewHolder {
        TextView itemAddressTv;
        ImageView itemIcon;
        TextView itemMoneyTv;
        TextView itemNameTv;
        TextView itemPayTv;
        TextView itemTimeTv;

        ViewHolder() {
        }
    }

    public List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> getAdapterList() {
        return this.adapterList;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must trigger a refresh after replacing the
     * list.
     */
    public void setAdapterList(List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> adapterList) {
        this.adapterList = adapterList;
    }

    public void addAdapterList(List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> adapterList) {
        // A null argument is treated as empty, so the view is still refreshed but no rows are
        // added.
        if (adapterList == null) {
            adapterList = new ArrayList<>();
        }
        this.adapterList.addAll(adapterList);
        notifyDataSetChanged();
    }

    public void clearAdapterList() {
        if (this.adapterList != null) {
            this.adapterList.clear();
            notifyDataSetChanged();
        }
    }

    public DispatchingBillNotPayAdapter(Context context) {
        this.context = context;
        this.adapterList = new ArrayList<>();
    }

    public int getCount() {
        return this.adapterList.size();
    }

    public Object getItem(int position) {
        return this.adapterList.get(position);
    }

    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when rows are inserted or removed.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row, so a new row is inflated and gets a
        // fresh holder; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dispatchingbillnotpay_item_layout, parent, false);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.itemIcon);
            holder.itemNameTv = (TextView) convertView.findViewById(R.id.itemNameTv);
            holder.itemTimeTv = (TextView) convertView.findViewById(R.id.itemTimeTv);
            holder.itemAddressTv = (TextView) convertView.findViewById(R.id.itemAddressTv);
            holder.itemMoneyTv = (TextView) convertView.findViewById(R.id.itemMoneyTv);
            holder.itemPayTv = (TextView) convertView.findViewById(R.id.itemPayTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final TakeawayOrderResponse.BodyBean.TakeawayOrderBean takeawayOrderBean = this.adapterList.get(position);
        if (takeawayOrderBean != null) {
            // Loads user_photo asynchronously into the icon through Universal Image Loader.
            ImageLoader.getInstance().displayImage(takeawayOrderBean.user_photo, holder.itemIcon, ImageLoaderConfig.initDisplayOptions(9));
            holder.itemNameTv.setText(takeawayOrderBean.user_nickname);
            // catchtime is formatted with a year, month, day, hour and minute pattern after a
            // label prefix.
            holder.itemTimeTv.setText("\u4e0b\u5355\u65f6\u95f4\uff1a" + DateTimeUtils.formatDateTime(takeawayOrderBean.catchtime, "yyyy\u5e74MM\u6708dd\u65e5 HH:mm"));
            // Reads orderShipInfo.addr directly, so each order needs a non-null orderShipInfo.
            holder.itemAddressTv.setText("\u914d\u9001\u5730\u5740\uff1a" + takeawayOrderBean.orderShipInfo.addr);
            holder.itemMoneyTv.setText("\u5546\u5bb6\u652f\u4ed8\u914d\u9001\u8d39\uff1a\u00a5" + takeawayOrderBean.seller_pay_fare);
        }
        // The listener is reattached on every bind, so a recycled row reports the order at its
        // current position rather than the one it showed before.
        holder.itemPayTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (DispatchingBillNotPayAdapter.this.mOnPayClickListener != null) {
                    DispatchingBillNotPayAdapter.this.mOnPayClickListener.onPayClick(v, takeawayOrderBean);
                }
            }
        });
        return convertView;
    }

    public void setOnPayClickListener(OnPayClickListener mOnPayClickListener) {
        this.mOnPayClickListener = mOnPayClickListener;
    }
}
