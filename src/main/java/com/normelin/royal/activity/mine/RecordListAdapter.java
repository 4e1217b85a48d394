/*
 * A ListView adapter that shows the type_val of each RecordListBean in a single-TextView row. Rows
 * are reused through convertView, and the TextView itself is stored as the tag instead of a holder
 * object.
 */
package com.normelin.royal.activity.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;

import java.util.List;

/**
 * 退款类型/退款原因选择列表, 每行显示 type_val
 */
public class RecordListAdapter extends BaseAdapter {

    private Context context;
    private List<RecordListBean> list;

    public RecordListAdapter(Context context, List<RecordListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return list == null ? 0 : list.size();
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
        TextView tvReason;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_refund_reason, null);
            tvReason = (TextView) convertView.findViewById(R.id.tv_reason);
            convertView.setTag(tvReason);
        } else {
            tvReason = (TextView) convertView.getTag();
        }
        RecordListBean bean = list.get(position);
        // A null entry in the list shows as an empty row instead of throwing.
        tvReason.setText(bean == null ? "" : bean.type_val);
        return convertView;
    }
}
