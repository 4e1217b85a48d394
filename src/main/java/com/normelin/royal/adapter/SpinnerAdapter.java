/*
 * Feeds payment-way beans to a dropdown, showing each bean's payment text in a single-line row.
 * Only getView is overridden for drawing, so BaseAdapter uses the same row view for the dropdown
 * entries as for the selected item. The list is held by reference, and a ViewHolder in the tag
 * caches the TextView for recycled rows.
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
 * 下拉框中的支付方式
 */
public class SpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<PayWayBean> list;

    public SpinnerAdapter(Context context, List<PayWayBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public PayWayBean getItem(int position) {
        // The selected position maps straight to a bean, so the spinner's selection can be read
        // back with getItem.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner_pay_way, parent, false);
            holder = new ViewHolder();
            holder.tv_spinner_text = (TextView) convertView.findViewById(R.id.tv_spinner_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final PayWayBean item = getItem(position);
        if (item != null) {
            holder.tv_spinner_text.setText(item.getPayment());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_spinner_text;
    }
}
