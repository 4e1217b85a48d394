/*
 * Lists delivery methods as rows with a checkbox each, and keeps each row's checked state in a map
 * keyed by list position that callers can read, reset or test. getView sets the row's listener
 * before it sets the box, so every setChecked there also writes into the map. configCheckMap and
 * isCheck work on the same map over positions 0 to the list size minus one.
 */
package com.normelin.royal.adapter.goods;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SendWayBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择送货方式
 *
 */
public class SelectSendWayAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private List<SendWayBean> list;
	private boolean isAdd = false; //isAdd为true代表添加，false代表修正
	/**
	 * Keys are row positions, not beans; a position with no entry has been neither bound nor
	 * configured yet.
	 */
	private Map <Integer,Boolean>isCheckMap = new HashMap<Integer, Boolean>();
	
	public Map<Integer, Boolean> getCheckMap(){
		return isCheckMap;
	}
	
	/**
	 * Replaces all entries with one value for each current position; for example, three ways and
	 * false give {0:false, 1:false, 2:false}.
	 */
	public void configCheckMap(boolean ischeck){
		isCheckMap.clear();
		for(int i = 0; i  < list.size(); i++){
			isCheckMap.put(i, ischeck);
		}
	}
	
	/**
	 * Returns true when no position in range maps to true, and false as soon as one row is
	 * checked; a missing key counts as unchecked.
	 */
	public boolean isCheck(){
		boolean isNoselect = true;
		for(int i = 0; i < list.size(); i++){
			if(isCheckMap.containsKey(i))
			if(isCheckMap.get(i)){
				isNoselect = false;
				break;
			}
		}
		return isNoselect;
	}
	
	public SelectSendWayAdapter(Context context,List<SendWayBean> list,boolean isAdd){
		this.list = list;
		this.isAdd = isAdd;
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
		
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_select_send_way, null);
			holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		SendWayBean bean = list.get(position);
		if(bean != null){
			holder.tv_name.setText(bean.getShipping());
			
			// The listener is set on every bind and replaces the one a recycled view carried, so
			// changes are stored under this row's position.
			holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						isCheckMap.put(position, true);
					}else{
						isCheckMap.put(position, false);
					}
				}
			});
			
			// Taken before the map is written just below, because that write makes every later
			// bind of this position look like a repeat.
			boolean firstBind = !isCheckMap.containsKey(position);
			if(isCheckMap.containsKey(position) && isCheckMap.get(position)){
				holder.cb_check.setChecked(true);
				isCheckMap.put(position, true);
			}else{
				holder.cb_check.setChecked(false);
				isCheckMap.put(position, false);
			}
			
			// When editing, the bean's flag sets the row on its first bind, and the listener copies
			// any change it makes into the map.
			if(!isAdd && firstBind){//修正的是亲
				if(bean.is_check()){
					holder.cb_check.setChecked(true);
				}else{
					holder.cb_check.setChecked(false);
				}
			}
		}
		
		return convertView;
	}
	
	
	public class ViewHolder{
		
		private CheckBox cb_check;
		private TextView tv_name;
		
	}

}
