/*
 * List adapter for payment units that shows each UnitBean's unit name in one text view per row.
 * Rows are recycled through a ViewHolder held in the view's tag, and a null list yields zero rows.
 */
package com.normelin.royal.smarttown.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.smarttown.bean.UnitBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 缴费单位列表
 */
public class UnitAdapter extends BaseAdapter {

    /**
     * Only used to obtain a LayoutInflater for new rows.
     */
    private Context context;
    private List<UnitBean> list;

    public UnitAdapter(Context context, List<UnitBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public UnitBean getItem(int position) {
        // Throws for an index outside the list. The ListView only asks for indices below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids equal positions and are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_unit, parent, false);
            holder = new ViewHolder();
            holder.tv_unit_name = (TextView) convertView.findViewById(R.id.tv_unit_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final UnitBean item = getItem(position);
        if (item != null) {
            holder.tv_unit_name.setText(item.getUnitName());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_unit_name;
    }
}
