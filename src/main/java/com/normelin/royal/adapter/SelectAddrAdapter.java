/*
 * Lists region names for an address picker as plain strings, one text row each. The caller's list
 * is kept by reference, so replacing its contents and calling notifyDataSetChanged refreshes the
 * rows. Row views are inflated only when no recycled view is offered, and a ViewHolder in the tag
 * caches the TextView.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 地址选择对话框中的地区名称列表
 */
public class SelectAddrAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public SelectAddrAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows rather than throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when names are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_addr, parent, false);
            holder = new ViewHolder();
            holder.tv_addr_name = (TextView) convertView.findViewById(R.id.tv_addr_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = getItem(position);
        if (item != null) {
            holder.tv_addr_name.setText(item);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_addr_name;
    }
}
