/*
 * Lists the districts returned by the district request, one name per row. The row whose
 * district_id matches the entry at districtSelectedIndex gets selected text and a visible check
 * icon. Rows are recycled, with their views cached in Holder through the view tag. AddressSelector
 * keeps this adapter across district loads and refills it through setNew rather than building a
 * new one.
 */
package com.elsabex.view.cityselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.DistrictListResponse;

import java.util.ArrayList;
import java.util.List;

public class DistrictAdapter extends BaseAdapter {
    private static final int SELECTED_INVALID = -1;
    private List<DistrictListResponse.Body> districtItemList;
    /**
     * A position in districtItemList, or -1 when nothing is chosen. setNew does not reset it, so
     * after a refill it points at the same position in the new list.
     */
    private int districtSelectedIndex = SELECTED_INVALID;

    public DistrictAdapter(List<DistrictListResponse.Body> districtItemList) {
        this.districtItemList = districtItemList;
    }

    public void setDistrictSelectedIndex(int districtSelectedIndex) {
        this.districtSelectedIndex = districtSelectedIndex;
        notifyDataSetChanged();
    }

    /**
     * Clears the previous list in place and then swaps in countyList_. The null check only lets
     * the clear run when there was no list before. Passing null makes getCount return 0.
     */
    public void setNew(List<DistrictListResponse.Body> countyList_) {
        if (districtItemList == null) {
            districtItemList = new ArrayList<>();
        }
        districtItemList.clear();
        districtItemList = countyList_;
    }

    public List<DistrictListResponse.Body> getData() {
        return districtItemList;
    }

    @Override
    public int getCount() {
        return districtItemList == null ? 0 : districtItemList.size();
    }

    @Override
    public DistrictListResponse.Body getItem(int position) {
        return districtItemList.get(position);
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

        DistrictListResponse.Body districtBean = getItem(position);
        holder.textView.setText(districtBean.district_name);

        // Marked by id, not by position: every row whose district_id equals that of the selected
        // entry gets the check. An out-of-range index throws from List.get.
        boolean isSelected = districtSelectedIndex != SELECTED_INVALID && districtItemList.get(districtSelectedIndex).district_id == districtBean.district_id;
        holder.textView.setSelected(isSelected);
        holder.ivCheck.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    class Holder {
        TextView textView;
        ImageView ivCheck;
    }
}
