/*
 * Fills a grid with distribution category names, one TextView per string in the caller's list. The
 * list is held by reference, so changes the caller makes to it appear after notifyDataSetChanged.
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
 * 分销分类名称网格
 */
public class DistributorAssortAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public DistributorAssortAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid rather than an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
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
            // Inflated once per cell; later calls reuse the cell and take its ViewHolder from the
            // tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_distributor_assort, parent, false);
            holder = new ViewHolder();
            holder.tv_assort_name = (TextView) convertView.findViewById(R.id.tv_assort_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = getItem(position);
        // A null string leaves the reused cell's earlier text unchanged.
        if (item != null) {
            holder.tv_assort_name.setText(item);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_assort_name;
    }
}
