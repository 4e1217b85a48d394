/*
 * Lists plain strings, one phone entry per row, set into a TextView unchanged. Recycled rows reuse
 * a ViewHolder kept as the row's tag, and a null list shows no rows.
 */
package com.normelin.royal.adapter.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 客服电话列表
 */
public class CustomPhoneAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    public CustomPhoneAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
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
        // Inflate and look up the TextView only for a new row; a recycled row returns its holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_custom_phone, parent, false);
            holder = new ViewHolder();
            holder.tv_custom_phone = (TextView) convertView.findViewById(R.id.tv_custom_phone);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final String item = getItem(position);
        // A null string sets no text, so a recycled row keeps its earlier number.
        if (item != null) {
            holder.tv_custom_phone.setText(item);
        }
        return convertView;
    }

    /**
     * Cached as the row's tag.
     */
    static class ViewHolder {
        TextView tv_custom_phone;
    }
}
