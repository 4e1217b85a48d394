/*
 * Backs a flat list of member labels for the manage screen, one row per label showing its name and
 * member count. Callers fill and reorder the list returned by getAdapterList; row building and
 * item lookups read it by position, and recycled rows keep their two text views in a ViewHolder
 * stored as the row's tag.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipTagBean;

import java.util.ArrayList;

/**
 * Label rows for the manage screen: name, member count and the drag handle (R.id.drag_handle).
 */
public class VipTagManageAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<VipTagBean.VipTagBeanBodyLabels> adapterList;

    public VipTagManageAdapter(Context context) {
        this.context = context;
        adapterList = new ArrayList<VipTagBean.VipTagBeanBodyLabels>();
    }

    /**
     * The live list, not a copy, so reordering it reorders the rows once the view refreshes.
     */
    public ArrayList<VipTagBean.VipTagBeanBodyLabels> getAdapterList() {
        return adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return adapterList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it moves with the row after a reorder.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.viptagmanage_item_layout, parent, false);
            holder = new ViewHolder();
            holder.tag_name = (TextView) convertView.findViewById(R.id.tag_name);
            holder.tag_count = (TextView) convertView.findViewById(R.id.tag_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VipTagBean.VipTagBeanBodyLabels label = adapterList.get(position);
        holder.tag_name.setText(label.getLabel_name());
        // A null users list counts as zero; a label with five users shows "(5)".
        holder.tag_count.setText("(" + (label.getUsers() == null ? 0 : label.getUsers().size()) + ")");
        return convertView;
    }

    static class ViewHolder {
        TextView tag_name;
        TextView tag_count;
    }
}
