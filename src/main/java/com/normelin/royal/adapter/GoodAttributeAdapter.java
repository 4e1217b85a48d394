/*
 * Binds each specification group of a product to a row holding its title and a flow layout of
 * value tags, where at most one tag can be selected. A selection is recorded per row position in
 * three maps: value ids as strings, value names, and the chosen tag index. After each change, the
 * id map is compared with each entry of the matching list. The callback then gets price and
 * inventory (type 2), a no-match result (type 1, inventory "0"), or an incomplete result (type
 * -1). setSigleSpecToSelect fills every group with its first value and runs the same comparison.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SpecificationMatchingBean;
import com.alrevex.bean.goods.SpecificationValuesBean;
import com.alrevex.bean.goods.SpecificationsListOnceAdapterBean;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoodAttributeAdapter extends BaseAdapter {

	private LayoutInflater mInflater = null;
	private Context mContext;
	private List<SpecificationsListOnceAdapterBean> onceAdapterBeans;
	private List<SpecificationValuesBean> specificationValuesBeans;
	private List<SpecificationMatchingBean> matchingBeans;
	/**
	 * Row position to the selected value id as a String. It is compared whole against each
	 * matching entry's map, so keys and values must line up exactly.
	 */
	private Map<Integer, String> map = new HashMap<>();
	/**选择的规格信息在List中的索引值*/
	private Map<Integer, Integer> posMap = new HashMap<>();
	/**
	 * Row position to the selected value name. It is passed to the callback only when a match is
	 * found.
	 */
	private Map<Integer, String> describeMap = new HashMap<>();
	private SetDataCallback callback;

	public interface SetDataCallback{
		public void setPopupwindowView(String com_specivalue_id, String disc_spec_price, String inventory, Map<Integer, String> describeMap, int type);
	}

	public GoodAttributeAdapter(Context mContext, List<SpecificationsListOnceAdapterBean> onceAdapterBeans, List<SpecificationMatchingBean> matchingBeans, SetDataCallback callback) {
		this.onceAdapterBeans = onceAdapterBeans;
		this.matchingBeans = matchingBeans;
		this.callback = callback;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext); 
	}

	@Override
	public int getCount() {
		return onceAdapterBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return onceAdapterBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_goodattrubute, null);
			holder.tv_attrubute_title = (TextView) convertView.findViewById(R.id.tv_attrubute_title);
			holder.mFlowLayout= (TagFlowLayout) convertView.findViewById(R.id.id_flowlayout);
			convertView.setTag(holder);
		} else {
			holder= (ViewHolder) convertView.getTag();
		}
		// Allows one tag per group, so a selection set holds at most one index and the loop below
		// writes one entry per row.
		holder.mFlowLayout.setMaxSelectCount(1);
		holder.tv_attrubute_title.setText(onceAdapterBeans.get(position).getSpeci_name());
		// Overwritten on every bind, so the field only holds the values of the last bound row.
		specificationValuesBeans = onceAdapterBeans.get(position).getSpeci_value_list();
		holder.mAdapter = new TagAdapter<SpecificationValuesBean>(specificationValuesBeans) {
			@Override
			public View getView(FlowLayout parent, int position, SpecificationValuesBean o) {
				TextView tv = (TextView) mInflater.inflate(R.layout.tv, holder.mFlowLayout, false);
				tv.setText(o.getSpeci_value_name());
				return tv;
			}

		};
		holder.mFlowLayout.setAdapter(holder.mAdapter);
		// The saved tag index is restored only when every group has a selection. A partial choice
		// is not redrawn on rebinding.
		if(posMap != null && posMap.size() == onceAdapterBeans.size()) {
			holder.mAdapter.setSelectedList(posMap.get(position));
		}
		holder.mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				dealSelectData(selectPosSet);
			}

			private void dealSelectData(Set<Integer> selectPosSet) {
				// An empty set means the user deselected this group, so its entries are removed
				// from all three maps.
				if (selectPosSet.size() > 0) {
					for (Integer i : selectPosSet) {
						 map.put(position , onceAdapterBeans.get(position).getSpeci_value_list().get(i).getSpeci_value_id() + "");
						 describeMap.put(position, onceAdapterBeans.get(position).getSpeci_value_list().get(i).getSpeci_value_name());
						 posMap.put(position, i);
					}
				} else {
					 map.remove(position);
					 describeMap.remove(position);
					 posMap.remove(position);
				}

				// Matching starts only once every group is chosen. With 2 groups and only group 0
				// picked, the map has size 1, so type -1 is sent.
				if(map.size() == onceAdapterBeans.size()) {
					if(matchingBeans != null && matchingBeans.size() > 0) {
						for(int i = 0; i < matchingBeans.size(); i++) {
							if(map.equals(matchingBeans.get(i).getMap())) {
								callback.setPopupwindowView(matchingBeans.get(i).getCom_specivalue_id(),matchingBeans.get(i).getDisc_spec_price(),matchingBeans.get(i).getInventory(),describeMap, 2);
								// Stops at the first matching entry, so only one type-2 callback
								// is made per selection.
								return;
							}
						}
					}
					// Reached when all groups are chosen but no entry matches or the matching list
					// is empty.
					callback.setPopupwindowView("", "", "0", null , 1);
				}else {
					callback.setPopupwindowView("", "", "", null , -1);
				}
			}
		});
		return convertView;
	}

	public void setSigleSpecToSelect() {
		if(onceAdapterBeans != null && onceAdapterBeans.size() > 0) {
			for(int i = 0; i < onceAdapterBeans.size(); i++) {
				// Takes index 0 of each group's values, so every group needs at least one value.
				map.put(i, onceAdapterBeans.get(i).getSpeci_value_list().get(0).getSpeci_value_id() + "");
				describeMap.put(i, onceAdapterBeans.get(i).getSpeci_value_list().get(0).getSpeci_value_name());
				posMap.put(i,0);
			}
			if(map.size() == onceAdapterBeans.size()) {
				if(matchingBeans != null && matchingBeans.size() > 0) {
					// Without an early return, each matching entry triggers its own type-2
					// callback. When the list is non-empty and none match, no callback is made.
					for(int i = 0; i < matchingBeans.size(); i++) {
						if(map.equals(matchingBeans.get(i).getMap())) {
							callback.setPopupwindowView(matchingBeans.get(i).getCom_specivalue_id(),matchingBeans.get(i).getDisc_spec_price(),matchingBeans.get(i).getInventory(),describeMap, 2);
						}
					}
				}else {
					callback.setPopupwindowView("", "", "0", null , 1);
				}
			}else {
				callback.setPopupwindowView("", "", "", null , -1);
			}
		}
	}

	private boolean isSigleSpec() {
		if(onceAdapterBeans != null && onceAdapterBeans.size() > 0) {
			for(SpecificationsListOnceAdapterBean sListBean:onceAdapterBeans) {
				if(sListBean.getSpeci_value_list() != null && sListBean.getSpeci_value_list().size() > 1) {
					return false;
				}
			}
		}
		return true;
	}

	static class ViewHolder {
		TextView tv_attrubute_title;
		TagFlowLayout mFlowLayout;
		TagAdapter<SpecificationValuesBean> mAdapter;
	}


}
