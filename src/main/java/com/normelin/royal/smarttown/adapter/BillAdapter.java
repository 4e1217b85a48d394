/*
 * Binds bill query results to rows that show customer name, amount due and a pay button. Payment
 * itself is left to the hosting context: when it implements View.OnClickListener, that single
 * listener is set on every pay button. The listener tells the bills apart by the QueryResultBean
 * stored as each button's tag.
 */
package com.normelin.royal.smarttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.smarttown.bean.QueryResultBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 账单查询结果: 每期欠费, 缴费按钮的 tag 为该账单, 点击交给页面(页面实现 OnClickListener)
 */
public class BillAdapter extends BaseAdapter {

    private Context context;
    private List<QueryResultBean> list;

    public BillAdapter(Context context, List<QueryResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public QueryResultBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bill, parent, false);
            holder = new ViewHolder();
            holder.tv_customer_name = (TextView) convertView.findViewById(R.id.tv_customer_name);
            holder.tv_pay_amount = (TextView) convertView.findViewById(R.id.tv_pay_amount);
            holder.tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final QueryResultBean item = getItem(position);
        if (item != null) {
            holder.tv_customer_name.setText(item.getCustomerName());
            holder.tv_pay_amount.setText(item.getPayAmount() + "元");
            holder.tv_pay.setText("缴费");
            // The tag is reset on every bind, so a recycled button carries the bill of its current
            // position.
            holder.tv_pay.setTag(item);
            // With any other kind of context, the button gets no listener from this adapter.
            if (context instanceof View.OnClickListener) {
                holder.tv_pay.setOnClickListener((View.OnClickListener) context);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_customer_name;
        TextView tv_pay_amount;
        TextView tv_pay;
    }
}
