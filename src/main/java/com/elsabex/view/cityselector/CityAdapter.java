/*
 * Backs the city level of the selector: each row shows a city name. Rows whose city id equals that
 * of the entry at citySelectedIndex get a check mark and the selected text state. Row views are
 * recycled, with their child views cached in Holder through the view tag. getData returns the live
 * list, which AddressSelector clears in place when a higher level changes.
 */
package com.elsabex.view.cityselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.CityBean;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class CityAdapter extends BaseAdapter {
    private static final int SELECTED_INVALID = -1;
    private List<CityBean> cityList;
    private int citySelectedIndex = SELECTED_INVALID;

    public CityAdapter(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * Empties the previous list object before switching to the new one, so a list shared elsewhere
     * ends up empty there too. Observers are not notified, so the new list shows once the adapter
     * is set on the ListView again.
     */
    public void setNew(List<CityBean> cityList_) {
        if (cityList == null) {
            cityList = new ArrayList<>();
        }
        cityList.clear();
        cityList = cityList_;
    }

    /**
     * Redraws the visible rows so the check mark moves; the index is a position in cityList.
     */
    public void setCitySelectedIndex(int citySelectedIndex) {
        this.citySelectedIndex = citySelectedIndex;
        notifyDataSetChanged();
    }

    public List<CityBean> getData() {
        return cityList;
    }

    @Override
    public int getCount() {
        return cityList == null ? 0 : cityList.size();
    }

    @Override
    public CityBean getItem(int position) {
        return cityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_selector, parent, false);
            holder = new Holder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_city_selector_check);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        CityBean cityBean = getItem(position);
        holder.textView.setText(cityBean.getCity());

        // With the index at -1, nothing is marked. Otherwise the selected entry is read from
        // cityList, so the index must be in range.
        boolean isSelected = citySelectedIndex != SELECTED_INVALID && cityList.get(citySelectedIndex).getCityid() == cityBean.getCityid();
        holder.textView.setSelected(isSelected);
        holder.ivCheck.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class Holder {
        TextView textView;
        ImageView ivCheck;
    }
}
