/*
 * Supplies area rows to the selector's ListView, reusing row views through a Holder kept in the
 * view tag. A check mark goes on each row whose area id matches the entry at the selected
 * position. The list is held by reference and exposed by getData, so a caller that clears it
 * changes what this adapter shows.
 */
package com.elsabex.view.cityselector;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.AreaBean;
import com.normelin.royal_home.R;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends BaseAdapter {
    private static final int SELECTED_INVALID = -1;
    private List<AreaBean> areaList;
    /**
     * -1 means no row is marked. Any other value must be a valid position in areaList, or getView
     * throws.
     */
    private int areaSelectedIndex = SELECTED_INVALID;

    public AreaAdapter(List<AreaBean> areaList) {
        this.areaList = areaList;
    }

    /**
     * The old list is cleared before the field points at the new one, so any other holder of that
     * old list sees it emptied. There is no notifyDataSetChanged here, because AddressSelector
     * calls setAdapter right after. A null argument makes getCount return 0.
     */
    public void setNew(List<AreaBean> areaList_) {
        if (areaList == null) {
            areaList = new ArrayList<>();
        }
        areaList.clear();
        areaList = areaList_;
    }

    public void setAreaSelectedIndex(int areaSelectedIndex) {
        this.areaSelectedIndex = areaSelectedIndex;
        notifyDataSetChanged();
    }

    public List<AreaBean> getData() {
        return areaList;
    }

    @Override
    public int getCount() {
        return areaList == null ? 0 : areaList.size();
    }

    @Override
    public AreaBean getItem(int position) {
        return areaList.get(position);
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

        AreaBean areaBean = getItem(position);
        holder.textView.setText(areaBean.getArea());

        // Compares ids rather than positions, so every row whose id equals the selected entry's id
        // gets the check.
        boolean isSelected = areaSelectedIndex != SELECTED_INVALID && areaList.get(areaSelectedIndex).getAreaid() == areaBean.getAreaid();
        holder.textView.setSelected(isSelected);
        holder.ivCheck.setVisibility(isSelected ? View.VISIBLE : View.GONE);

        return convertView;
    }

    class Holder {
        TextView textView;
        ImageView ivCheck;
    }
}
