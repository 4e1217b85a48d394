/*
 * Supplies the rows of the delivery method list from a list that the activity fills and clears
 * directly. Each row shows the method name, an optional remark, and a marker for the default
 * method. When sel_position is -1, the markers follow each item's isDef value from the server.
 * Otherwise sel_position decides which row is the default and rewrites isDef on each row as it is
 * drawn.
 */
package com.normelin.royal.activity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.cityexpress.AllShippingListResponse;

import java.util.ArrayList;

public class DeliverMethodsAdapter extends BaseAdapter {
	/**
	 * -1 means no local choice, so server flags decide the default.
	 */
	public int sel_position =-1;
	private Context context;
	private ArrayList<AllShippingListResponse.WayList> adapterList;

	public DeliverMethodsAdapter(Context context) {
		this.context = context;
		adapterList = new ArrayList<AllShippingListResponse.WayList>();
	}

	public ArrayList<AllShippingListResponse.WayList> getAdapterList() {
		return adapterList;
	}

	/**
	 * Replaces the list reference, so a list taken earlier from getAdapterList no longer feeds the
	 * adapter.
	 */
	public void setAdapterList(ArrayList<AllShippingListResponse.WayList> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount() {
		return adapterList.size();
	}

	/**
	 * Items are read through getAdapterList instead of this method.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.delivermethods_item_layout, parent, false);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			viewHolder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
			viewHolder.editTV = (TextView) convertView.findViewById(R.id.editTV);
			viewHolder.checkBoxTv = (TextView) convertView.findViewById(R.id.checkBoxTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AllShippingListResponse.WayList waylist = adapterList.get(position);
		// The activity's click handlers read these tags: the WayList for editing and the position
		// for choosing the default.
		viewHolder.editTV.setTag(waylist);
		viewHolder.checkBoxTv.setTag(position);
		viewHolder.titleTv.setText(waylist.getShipping());
		if (TextUtils.isEmpty(waylist.getRemark())) {
			viewHolder.contentTv.setVisibility(View.GONE);
			// Clearing the text keeps a recycled row from keeping an earlier remark.
			viewHolder.contentTv.setText("");
		}else {
			viewHolder.contentTv.setVisibility(View.VISIBLE);
			viewHolder.contentTv.setText(waylist.getRemark());
		}
		// For example, with sel_position 2 and four rows, row 2 gets isDef "1" and the others get
		// "0", but only as each row is drawn; rows never drawn keep their old value.
		if(sel_position !=-1){
			if(sel_position == position){
				waylist.setIsDef("1");
				viewHolder.titleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_default,0);
				viewHolder.checkBoxTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_red_oval_sel,0,0,0);
			}else {
				waylist.setIsDef("0");
				viewHolder.titleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
				viewHolder.checkBoxTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_oval_nor,0,0,0);
			}
		}else {
			// Values other than "0" and "1", and null, set no drawables, so the row keeps whatever
			// the recycled view showed.
			if(waylist.getIsDef()!=null){
				if(waylist.getIsDef().equals("0")){
					viewHolder.titleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
					viewHolder.checkBoxTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_oval_nor,0,0,0);
				}else if(waylist.getIsDef().equals("1")){
					viewHolder.titleTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.icon_default,0);
					viewHolder.checkBoxTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.checkbox_red_oval_sel,0,0,0);
				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView titleTv;
		TextView contentTv;
		TextView editTV;
		TextView checkBoxTv;
	}

}
