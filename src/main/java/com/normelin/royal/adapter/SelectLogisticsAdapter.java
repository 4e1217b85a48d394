/*
 * Lists express companies to pick from, one row per company showing its ship name. The list
 * reference from the constructor is read directly on every call, so the adapter reflects the
 * caller's list after notifyDataSetChanged. getItem returns the bean itself, so a click handler
 * can get the chosen company from the position it receives.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.bean.ExpressCompanyBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 快递公司选择列表
 */
public class SelectLogisticsAdapter extends BaseAdapter {

    private Context context;
    private List<ExpressCompanyBean> list;

    public SelectLogisticsAdapter(Context context, List<ExpressCompanyBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public ExpressCompanyBean getItem(int position) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_logistics, parent, false);
            holder = new ViewHolder();
            // The TextView is looked up once per inflated row and kept in the holder for reuse.
            holder.tv_logistics_name = (TextView) convertView.findViewById(R.id.tv_logistics_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ExpressCompanyBean item = getItem(position);
        if (item != null) {
            holder.tv_logistics_name.setText(item.getShip_name());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_logistics_name;
    }
}
