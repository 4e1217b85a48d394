/*
 * Lists the payment methods for a red-packet activity. Each row inflates a single-text-view layout
 * and shows the item's payment name.
 */
package com.elsabex.shareredpacket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.shareredpacket.RedPacketPayListResponse;

import java.util.List;

/**
 * 红包活动付款方式列表：每行显示付款方式名称
 */
public class ActivePayWayAdapter extends BaseAdapter {

    private Context mContext;
    private List<RedPacketPayListResponse.BodyBean.PaywayBean> mList;

    public ActivePayWayAdapter(Context context, List<RedPacketPayListResponse.BodyBean.PaywayBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list shows zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public RedPacketPayListResponse.BodyBean.PaywayBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled row. The TextView is looked up again on every
        // bind because no holder is cached.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_active_pay_way, parent, false);
        }
        TextView tvPayment = (TextView) convertView.findViewById(R.id.tv_active_pay_way_name);
        tvPayment.setText(mList.get(position).getPayment());
        return convertView;
    }
}
