/*
 * Backs a list of map POI search results. Each row inflates item_search_poi_result once and caches
 * its two TextViews in a ViewHolder tag. Each row then shows the title and an address built from
 * the city name, ad name and snippet. The list is held by reference, so its size and items are
 * read afresh on each getCount and getView call.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选址的 POI 结果列表：每行显示名称和所在地址。
 */
public class SearchPoiResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list and is never null, so getCount returns 0 before setData is called.
     */
    private List<PoiItem> data = new ArrayList<>();

    public SearchPoiResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * 直接使用传入的列表（不复制）；null 视为空列表。
     */
    public void setData(List<PoiItem> data) {
        this.data = data != null ? data : new ArrayList<PoiItem>();
    }

    public List<PoiItem> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_poi_result, parent, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_poi_title);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_poi_address);
            convertView.setTag(holder);
        } else {
            // A recycled row already carries its holder in the tag, so no findViewById calls are
            // repeated.
            holder = (ViewHolder) convertView.getTag();
        }
        PoiItem item = data.get(position);
        holder.tvTitle.setText(item.getTitle());
        StringBuilder sb = new StringBuilder();
        // Empty parts are skipped and the rest are joined with no separator, e.g. city "A", ad
        // name "B" and an empty snippet give "AB".
        if (!TextUtils.isEmpty(item.getCityName())) sb.append(item.getCityName());
        if (!TextUtils.isEmpty(item.getAdName())) sb.append(item.getAdName());
        if (!TextUtils.isEmpty(item.getSnippet())) sb.append(item.getSnippet());
        holder.tvAddress.setText(sb.toString());
        return convertView;
    }

    static class ViewHolder {
        TextView tvTitle;
        TextView tvAddress;
    }
}
