/*
 * Lists the shipping options from a ConfirmOrderResponse, showing for each its name, its fare
 * after a "¥" sign and a checked or unchecked square. The layout is inflated from
 * item_dialog_send_way_order_confirmation, and selection is read through isWeatherSelect() rather
 * than a numeric field. The adapter only displays state; the public list can be changed from
 * outside and is shown again after notifyDataSetChanged.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.order.php.ConfirmOrderResponse;

import java.util.List;

public class SendWayOrderConfirmationAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    public List<ConfirmOrderResponse.Shipping> list;
    Context context;

    public SendWayOrderConfirmationAdapter(Context context,
                                           List<ConfirmOrderResponse.Shipping> list) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater
                    .inflate(R.layout.item_dialog_send_way_order_confirmation, null);
            holder.tv_sendWayName = (TextView) convertView.findViewById(R.id.tv_sendWayName);
            holder.iv_selectSendWay = (ImageView) convertView.findViewById(R.id.iv_selectSendWay);
            // The price holder field is bound to the tv_sendWayFare view.
            holder.tv_sendWayPrice = (TextView) convertView.findViewById(R.id.tv_sendWayFare);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConfirmOrderResponse.Shipping sendWay = list.get(position);

        // A null entry skips binding, so that row keeps whatever a recycled view last displayed.
        if (null != sendWay) {
            holder.tv_sendWayName.setText(sendWay.shippingName);
            // For example, a fare of 8 is shown as "¥8", with no separator and no formatting.
            holder.tv_sendWayPrice.setText("¥" + String.valueOf(sendWay.fare));
            // The boolean from isWeatherSelect() picks the checked square when true and the
            // unchecked square when false.
            if (sendWay.isWeatherSelect()) {
                holder.iv_selectSendWay.setImageResource(R.drawable.check_square_true);
            } else {
                holder.iv_selectSendWay.setImageResource(R.drawable.check_square_false);
            }
        }

        return convertView;
    }


    private class ViewHolder {
        private TextView tv_sendWayName;
        private TextView tv_sendWayPrice;
        private ImageView iv_selectSendWay;
    }
}
