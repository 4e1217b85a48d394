/*
 * First-level list of a SKU specification editor. Each row shows a specification name, a nested
 * grid of its values, an expand arrow and a delete icon. On every bind it builds a fresh
 * SettingSelectSpecificationsAdapter for the row and passes a shared map of group position to
 * expanded flag. It wraps the child callbacks so TopGridViewItemListener receives the child
 * adapter, group position and child position together. Expanding or collapsing updates the bean
 * and the map, then notifyDataSetChanged rebinds the rows so the child adapters recount their
 * cells; TopGridViewItemListener must be set before any tap reaches these callbacks.
 */
package com.normelin.royal.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.view.ScrollGridView;
import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述：sku 第一级规格适配器
 */
@SuppressLint("UseValueOf")
public class SettingSelectSpecificationsOnceAdapter extends BaseAdapter  {
	private LayoutInflater mInflater;
	private Context context;
	ViewHolder viewHolder = null;
	private List<SpecificationsListOnceAdapterBean> list;
	private TopGridViewItemListener topGridViewItemListener;
	/**
	 * Filled from each bean's expand flag during binding. The child adapters read it in getCount,
	 * so it must hold the current value before a child adapter is attached.
	 */
	private HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
		
	public SettingSelectSpecificationsOnceAdapter(Context context, List<SpecificationsListOnceAdapterBean> list){
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public SpecificationsListOnceAdapterBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int parentPosition, View convertView, ViewGroup parent) {
		if(convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_setting_specifications_once, null);
			viewHolder.tv_specificationsBigName = (TextView) convertView.findViewById(R.id.tv_specificationsBigName);
			viewHolder.gv_detailSpecifications = (ScrollGridView) convertView.findViewById(R.id.gv_detailSpecifications);
			viewHolder.ivExpand = (ImageView) convertView.findViewById(R.id.iv_expand);
			viewHolder.ivDel = (ImageView) convertView.findViewById(R.id.iv_del);
			convertView.setTag(viewHolder);
		}else {
			viewHolder=(ViewHolder) convertView.getTag();
		}
		final SpecificationsListOnceAdapterBean bean = list.get(parentPosition);
		
		if(bean != null){
			viewHolder.tv_specificationsBigName.setText(bean.getSpeci_name());
		
			// Copying the bean's flag on every bind keeps the map in step with the bean, even if
			// the bean was changed elsewhere.
			map.put(parentPosition, bean.isExpand());
			// Because a new child adapter is built on each bind, a recycled row never keeps
			// another group's values or callbacks.
			final SettingSelectSpecificationsAdapter selectAdapter = new SettingSelectSpecificationsAdapter(context, bean.getSpeci_value_list(), map, parentPosition);
			viewHolder.gv_detailSpecifications.setAdapter(selectAdapter);
			// Keeps the nested grid from taking focus, so focus stays with the outer list rows.
			viewHolder.gv_detailSpecifications.setFocusable(false);
			selectAdapter.setChildItemClickListener(new SettingSelectSpecificationsAdapter.ChildItemClickListener(){

				@Override
				public void OnChildItemClickListener(int childPosition) {
					topGridViewItemListener.OnTopGridViewItemListener(selectAdapter,parentPosition,childPosition);
				}

				@Override
				public void OnRemoveItemClickListener(int childPosition) {
					topGridViewItemListener.OnTopGridViewRemoveListener(selectAdapter, parentPosition, childPosition);
				}

				@Override
				public void OnChildItemClickListener(int childPosition,
						View childContentView) {
					topGridViewItemListener.OnTopGridViewItemListener(selectAdapter,parentPosition,childPosition,childContentView);
				}
			});
			
			// The arrow appears only for more than six values, matching the six-cell cap in the
			// child adapter's getCount. For example, 7 values show it and 6 hide it.
			if(bean.getSpeci_value_list() != null && bean.getSpeci_value_list().size()>6){ 
				viewHolder.ivExpand.setVisibility(View.VISIBLE);
			}else {
				viewHolder.ivExpand.setVisibility(View.GONE);
			}
			if(bean.isExpand()){
				viewHolder.ivExpand.setImageResource(R.drawable.arrow_gray_up);
			}else {
				viewHolder.ivExpand.setImageResource(R.drawable.arrow_gray_down);
			}
			viewHolder.ivExpand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the arrow's own background on each tap before toggling.
					v.setBackgroundDrawable(null);
					// Both branches set the bean and the map to the same new value, so the next
					// bind, which copies from the bean, agrees with what the child adapter reads.
					if(!bean.isExpand()){
						bean.setExpand(true);
						map.put(parentPosition, true);
						//重新排版
						SettingSelectSpecificationsOnceAdapter.this.notifyData();
					}else {
						map.put(parentPosition, false);
						bean.setExpand(false);
						//重新排版
						SettingSelectSpecificationsOnceAdapter.this.notifyData();
					}
				}
			});
			// Only groups whose is_system is the string "0" show the delete icon. The click
			// handler is attached either way, but a hidden icon cannot be tapped.
			if("0".equals(bean.getIs_system())){
				viewHolder.ivDel.setVisibility(View.VISIBLE);
			}else {
				viewHolder.ivDel.setVisibility(View.GONE);
			}
			viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Passes the group position and its speci_id, and leaves the removal itself to
					// the listener.
					topGridViewItemListener.removeSpec(parentPosition, bean.getSpeci_id());
				}
			});
		}
		return convertView;
	}
	private void notifyData(){
		this.notifyDataSetChanged();
	}
	public TopGridViewItemListener getTopGridViewItemListener() {
		return topGridViewItemListener;
	}

	public void setTopGridViewItemListener(
			TopGridViewItemListener topGridViewItemListener) {
		this.topGridViewItemListener = topGridViewItemListener;
	}

	public interface TopGridViewItemListener{
		public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter,int parentPosition, int childPosition);
		public void OnTopGridViewItemListener(SettingSelectSpecificationsAdapter adapter,int parentPosition, int childPosition,View childContentView);
		public void OnTopGridViewRemoveListener(SettingSelectSpecificationsAdapter adapter,int parentPosition,int childPosition);
		void removeSpec(int position,String specid);
	}

	private class ViewHolder{
		TextView tv_specificationsBigName;
		ScrollGridView gv_detailSpecifications;
		ImageView ivExpand,ivDel;
	}
}
