/*
 * Backs the day-bill ListView with a growing list of order beans. addAdapterList appends a page
 * and notifies, and clearAdapterList empties the list and notifies. For each row, getView shows
 * the user's photo through Universal Image Loader, the nickname, the formatted order time, the
 * delivery address and the delivery fee the seller paid. Rows are reused through a ViewHolder kept
 * as the view's tag.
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

public class DayBillAdapter extends BaseAdapter {
    private Context context;
    private List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> adapterList;

    public List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> getAdapterList() {
        return adapterList;
    }

    /**
     * Replaces the list reference without notifying; call notifyDataSetChanged after using it.
     */
    public void setAdapterList(List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> adapterList) {
        this.adapterList = adapterList;
    }

    /**
     * A null page is ignored and triggers no refresh; a non-null page, even an empty one, is
     * appended and the list refreshed.
     */
    public void addAdapterList(List<TakeawayOrderResponse.BodyBean.TakeawayOrderBean> list){
        if (list  != null){
            adapterList.addAll(list);
            notifyDataSetChanged();
        }
    }

        /**
         * Empties the list and notifies right away, so the ListView shows no rows.
         */
        public void clearAdapterList(){
            adapterList.clear();
            notifyDataSetChanged();
        }
    public DayBillAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the bean itself, which DayBillActivity.onItemClick casts back to
        // TakeawayOrderBean; getItemId is simply the position.
        return adapterList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.dispatchingdaybill_item_layout, viewGroup, false);
            mHolder.itemIcon = (ImageView) convertView.findViewById(R.id.itemIcon);
            mHolder.itemNameTv = (TextView) convertView.findViewById(R.id.itemNameTv);
            mHolder.itemTimeTv = (TextView) convertView.findViewById(R.id.itemTimeTv);
            mHolder.itemAddressTv = (TextView) convertView.findViewById(R.id.itemAddressTv);
            mHolder.itemMoneyTv = (TextView) convertView.findViewById(R.id.itemMoneyTv);
            mHolder.itemOrderTv = (TextView) convertView.findViewById(R.id.itemPayTv);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        TakeawayOrderResponse.BodyBean.TakeawayOrderBean freightBean = adapterList.get(i);
        if (freightBean != null){
            // Loads user_photo into the row's icon with the display options returned by
            // ImageLoaderConfig.initDisplayOptions(9).
            ImageLoader.getInstance().displayImage(freightBean.user_photo, mHolder.itemIcon, ImageLoaderConfig.initDisplayOptions(9));
            mHolder.itemNameTv.setText(freightBean.user_nickname);
            // catchtime is formatted as year, month and day with Chinese unit characters, followed
            // by 24-hour hours and minutes.
            mHolder.itemTimeTv.setText("下单时间："+ DateTimeUtils.formatDateTime(freightBean.catchtime,"yyyy年MM月dd日 HH:mm"));
            // Without ship info the address view is cleared, so a recycled row shows no address.
            if (freightBean.orderShipInfo != null){
                mHolder.itemAddressTv.setText("配送地址："+freightBean.orderShipInfo.addr);
            } else {
                mHolder.itemAddressTv.setText("");
            }
            // The fee is joined as its plain string form with no number formatting; for example, a
            // seller_pay_fare of 5.5 shows "商家支付配送费：¥5.5".
            mHolder.itemMoneyTv.setText("商家支付配送费：¥"+freightBean.seller_pay_fare);
        }
        return convertView;
    }


    class ViewHolder {
        ImageView itemIcon;
        TextView itemNameTv;
        TextView itemTimeTv;
        TextView itemAddressTv;
        TextView itemMoneyTv;
        TextView itemOrderTv;

    }
}
