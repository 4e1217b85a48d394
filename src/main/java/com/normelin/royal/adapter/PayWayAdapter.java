/*
 * Binds a list of payment-way beans to an adapter-driven list view, one text row per bean showing
 * its payment text. The list handed to the constructor is kept by reference, so the caller's edits
 * show after notifyDataSetChanged. getView inflates a row only when no recycled view is offered,
 * and it stores a ViewHolder in the row's tag so later binds skip findViewById.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.bean.PayWayBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 支付方式列表
 */
public class PayWayAdapter extends BaseAdapter {

    private Context context;
    private List<PayWayBean> list;

    public PayWayAdapter(Context context, List<PayWayBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public PayWayBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the row index, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_pay_way, parent, false);
            holder = new ViewHolder();
            holder.tv_pay_way = (TextView) convertView.findViewById(R.id.tv_pay_way);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PayWayBean item = getItem(position);
        if (item != null) {
            holder.tv_pay_way.setText(item.getPayment());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_pay_way;
    }
}
