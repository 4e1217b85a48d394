/*
 * Lists car brands as single text rows showing each brand's title. The list given to the
 * constructor is held by reference and read on every call, with a null list counted as empty. Rows
 * are inflated only when no recycled view is offered, and a ViewHolder in the view tag caches the
 * TextView so recycled rows skip the lookup.
 */
package com.normelin.royal.adapter.carlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.normelin.royal.bean.carlive.CarBrandBean;
import com.normelin.royal_home.R;
import java.util.List;

/**
 * 汽车品牌列表
 */
public class CarBrandAdapter extends BaseAdapter {

    private Context context;
    private List<CarBrandBean> list;

    public CarBrandAdapter(Context context, List<CarBrandBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CarBrandBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids equal positions, so they change if brands are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_car_brand, parent, false);
            holder = new ViewHolder();
            holder.tv_car_brand = (TextView) convertView.findViewById(R.id.tv_car_brand);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarBrandBean item = getItem(position);
        if (item != null) {
            holder.tv_car_brand.setText(item.getTitle());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_car_brand;
    }
}
