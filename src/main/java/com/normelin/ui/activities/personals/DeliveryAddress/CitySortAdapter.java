/*
 * Binds CommonCityListBean items to rows that show the city's amap name and, on the first row of
 * each letter group, that letter. Groups are found by character code: getSectionForPosition gives
 * a row's code, and getPositionForSection scans from the top for the first row whose upper-cased
 * first letter has that code. Taps on a city name are forwarded to the registered
 * OnItemClickListener.
 */
package com.normelin.ui.activities.personals.DeliveryAddress;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.areas.ShippingCitiesResponse.BodyBean.CommonCityListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for cities grouped by the first letter of getAleph. An item with an empty aleph is in no
 * group and gets no header; items sharing a letter must be adjacent for headers to appear once per
 * group.
 */
public class CitySortAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; setNew changes this list in place, so the list passed to the
     * constructor changes too. It must be non-null before getCount runs.
     */
    private List<CommonCityListBean> list = null;
    /**
     * When null, taps on a city are ignored.
     */
    OnItemClickListener onItemClickListener;
    private Context context;

    public CitySortAdapter(Context context, List<CommonCityListBean> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        MyViewHolder holder = null;
        View convertView ;
        if (view == null) {
            holder = new MyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_listview, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tvLetter);
            holder.tvCityName = (TextView) convertView.findViewById(R.id.tvCityName);
            convertView.setTag(holder);
        } else {
        	holder = (MyViewHolder) view.getTag();
            convertView=view;
        }

        // The section is the character code of the item's first aleph letter, or -1 without one.
        int mSection = getSectionForPosition(position);

        // Show the letter header only on the first item of each section
        if (position == getPositionForSection(mSection)) {
            // Example with alephs A, B, B: row 2 has section 66, and the scan first finds B at row
            // 1, so row 1 shows the letter and row 2 hides it.
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(list.get(position).getAleph());
        } else {
        	// Hiding is needed because a recycled row may still show the letter of its earlier
        	// item.
        	holder.tvLetter.setVisibility(View.GONE);
        }

        if (!AppTools.isEmpty(list.get(position).getAmap_name())) {
        	holder.tvCityName.setText(list.get(position).getAmap_name());
        } else {
        	// Cleared so that a recycled row does not keep the previous city's name.
        	holder.tvCityName.setText("");
        }
        // A new listener is set on each bind, so it captures the current position rather than the
        // one the recycled row first had.
        holder.tvCityName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onItemClickListener != null) {
					onItemClickListener.onClick(list.get(position));
				}
			}
		});
        return convertView;
    }


    public int getSectionForPosition(int position) {
        String aleph = list.get(position).getAleph();
        // Returns the first character unchanged as an int, for example 66 for B.
        return TextUtils.isEmpty(aleph) ? -1 : aleph.charAt(0);
    }

    public int getPositionForSection(int section) {
        // Linear scan on each call, and getView calls it once per bound row; rows without an aleph
        // are skipped.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getAleph();
            if (TextUtils.isEmpty(sortStr)) {
                continue;
            }
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }
    
    /**
     * listVo must be non-null. Its items replace everything in the held list, and then the list is
     * redrawn.
     */
    public void setNew(List<CommonCityListBean> listVo){
    	if(this.list==null){
    		this.list=new ArrayList<CommonCityListBean>();
    	}
    	this.list.clear();
    	this.list.addAll(listVo);
    	notifyDataSetChanged();
    }

	public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}


	static final class MyViewHolder{
        TextView tvLetter;
        TextView tvCityName;
    }
	public static interface OnItemClickListener{
		public void onClick(CommonCityListBean item);
	}
}
