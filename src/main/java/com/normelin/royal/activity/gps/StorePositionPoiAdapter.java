/*
 * A ListView adapter that shows each PoiBean's name and address and puts a check icon on selected
 * items. Each row view is inflated once and reused; its child views are cached in a ViewHolder
 * stored as the row's tag. The adapter keeps the caller's list by reference and never changes it.
 * A change in selection shows only after the list's PoiBean objects are updated and
 * notifyDataSetChanged is called.
 */
package com.normelin.royal.activity.gps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.PoiBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 手动校准门店位置: 地图中心附近的地点列表, 选中的一项打勾
 */
public class StorePositionPoiAdapter extends BaseAdapter {

    private Context context;
    private List<PoiBean> list;

    public StorePositionPoiAdapter(Context context, List<PoiBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Because the root is null, the row layout's own root layout parameters are not
            // applied at inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_position_poi, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_poi_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_poi_address);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_poi_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PoiBean poi = list.get(position);
        holder.tvName.setText(poi.getName());
        holder.tvAddress.setText(poi.getAddress());
        // 选中的位置显示勾选
        holder.ivSelect.setVisibility(poi.getWheatherSelected() == 1 ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvAddress;
        ImageView ivSelect;
    }
}
