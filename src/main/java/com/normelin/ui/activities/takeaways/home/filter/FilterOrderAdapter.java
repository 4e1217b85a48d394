/*
 * Renders each sort option as a row with its name only, reusing the category ViewHolder and row
 * layout. The row whose index equals ITEM_SELECT in the shared FilterCommon gets the selected
 * look, and this is read at bind time, so changes show after a redraw. Callers fill the list
 * through getAdapterList.
 */
package com.normelin.ui.activities.takeaways.home.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.home.SortlistResponse;

import java.util.ArrayList;

/**
 * The sort list of FilterOrderFragment. The row whose index equals ITEM_SELECT in the shared
 * FilterCommon is highlighted.
 */
public class FilterOrderAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SortlistResponse.SortlistResponseBody> adapterList;
    /**
     * Shared filter state; ITEM_SELECT, not ITEM_SUBSELECT, drives the highlight in this list.
     */
    private FilterCommon mbaseFilterCommon;

    public FilterOrderAdapter(Context context, FilterCommon mbaseFilterCommon) {
        this.context = context;
        adapterList = new ArrayList<SortlistResponse.SortlistResponseBody>();
        this.mbaseFilterCommon = mbaseFilterCommon;
    }

    public ArrayList<SortlistResponse.SortlistResponseBody> getAdapterList() {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder type comes from the left category adapter, which shares this row layout.
        FilterCategoryLeftAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new FilterCategoryLeftAdapter.ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_item_layout, parent, false);
            holder.itemName = (TextView) convertView.findViewById(R.id.itemName);
            holder.itemNumber = (TextView) convertView.findViewById(R.id.itemNumber);
            holder.itemIcon = (ImageView) convertView.findViewById(R.id.itemIcon);
            holder.itemArrows = (ImageView) convertView.findViewById(R.id.itemArrows);
            holder.item_lay = (RelativeLayout) convertView.findViewById(R.id.item_lay);
            convertView.setTag(holder);
        } else {
            holder = (FilterCategoryLeftAdapter.ViewHolder) convertView.getTag();
        }
        SortlistResponse.SortlistResponseBody vo = adapterList.get(position);
        holder.itemName.setText(vo.sortname);
        // The number and arrow views in the shared layout are hidden, because sort rows show only
        // a name.
        holder.itemNumber.setVisibility(View.GONE);
        holder.itemArrows.setVisibility(View.GONE);
        // Both branches reset the background and the selected state, so a recycled row never keeps
        // an old highlight.
        if (mbaseFilterCommon.ITEM_SELECT == position) {
            holder.item_lay.setBackgroundResource(R.color.filter_item_sel);
            holder.itemName.setSelected(true);
        } else {
            holder.item_lay.setBackgroundResource(R.drawable.filter_item_selector);
            holder.itemName.setSelected(false);
        }
        return convertView;
    }
}
