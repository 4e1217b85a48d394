/*
 * Binds a list of SendWayBean shipping options to checkbox rows. Each row's checked state is
 * mirrored into its bean and into a position-keyed map, which callers read or replace through
 * getIsCheckMap and setIsCheckMap. Every call to getView inflates a fresh row, so no row state
 * carries over between positions. Several options may be checked at once, because nothing here
 * unchecks the others.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SendWayBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * 类描述：发货方式Adapter
 */
public class ReleaseSendWayAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<SendWayBean> list;
	/**
	 * Keyed by adapter position, not by bean. An entry exists only after that row's checkbox has
	 * changed state at least once, so a missing key means the box was never toggled rather than
	 * false.
	 */
	private Map<Integer,Boolean> isCheckMap = new HashMap<Integer,Boolean>();
	
	public ReleaseSendWayAdapter(Context context, List<SendWayBean> list){
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// No convertView reuse: a new row and holder are built on every call, so a listener bound
		// to one position never serves another, at the cost of one inflate per bind.
		ViewHolder holder = new ViewHolder();
		convertView = mInflater.inflate(R.layout.release_goods_sendway_listview_item,null);
		holder.layout_view = (RelativeLayout) convertView.findViewById(R.id.layout_view);
		holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
		holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
		holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
		final SendWayBean bean = list.get(position);
		// The listener is attached before the initial setChecked below. If that call changes the
		// box's state, binding itself fires the listener and writes the bean's own selection back
		// into isCheckMap and the bean.
		holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
					if(isChecked){
						isCheckMap.put(position, true);
						bean.setSelected(true);
					}else{
						isCheckMap.put(position, false);
						bean.setSelected(false);
					}
			}
		});
		if(bean!=null){
			if(bean.isSelected()){
				holder.cb_check.setChecked(true);
			}else{
				holder.cb_check.setChecked(false);
			}
			holder.tv_name.setText(bean.getShipping());
			// An isDef of 1 shows the default badge, and any other value hides it.
			if(bean.getIsDef()==1){
				holder.tv_default.setVisibility(View.VISIBLE);
			}else{
				holder.tv_default.setVisibility(View.GONE);
			}
			if(!TextUtils.isEmpty(String.valueOf(bean.getFare()))){
				holder.tvPrice.setText("运费¥"+bean.getFare());
			}
		}
		return convertView;
	}
	
	public class ViewHolder{
		private RelativeLayout layout_view;
		private TextView tv_name;
		private TextView tv_default,tvPrice;
		private CheckBox cb_check;
	}

	public Map<Integer, Boolean> getIsCheckMap() {
		return isCheckMap;
	}

	/**
	 * Replacing the map does not redraw rows. Later checkbox changes write into the new map.
	 */
	public void setIsCheckMap(Map<Integer, Boolean> isCheckMap) {
		this.isCheckMap = isCheckMap;
	}
}
