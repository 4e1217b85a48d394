/*
 * Read-only list adapter for payment records. Each row shows the item name, account, amount,
 * payment time and status strings of a PaymentRecordBean, with no click handling. Rows are
 * recycled through a ViewHolder kept in the view's tag, and a null list shows as an empty list.
 */
package com.normelin.royal.smarttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.smarttown.bean.PaymentRecordBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 缴费记录
 */
public class PaymentRecordAdapter extends BaseAdapter {

    private Context context;
    private List<PaymentRecordBean> list;

    public PaymentRecordAdapter(Context context, List<PaymentRecordBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PaymentRecordBean getItem(int position) {
        // Reads straight from the list, so an index outside it throws. getCount bounds the indices
        // the ListView asks for.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with a record when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_payment_record, parent, false);
            holder = new ViewHolder();
            holder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_account = (TextView) convertView.findViewById(R.id.tv_account);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_pay_time = (TextView) convertView.findViewById(R.id.tv_pay_time);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PaymentRecordBean item = getItem(position);
        if (item != null) {
            holder.tv_item_name.setText(item.getItemName());
            holder.tv_account.setText(item.getAccount());
            // Money is shown as given with 元 appended, e.g. "12.50" becomes "12.50元". No number
            // parsing or formatting happens here.
            holder.tv_money.setText(item.getMoney() + "元");
            holder.tv_pay_time.setText(item.getPayTime());
            holder.tv_status.setText(item.getStatus());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_item_name;
        TextView tv_account;
        TextView tv_money;
        TextView tv_pay_time;
        TextView tv_status;
    }
}
