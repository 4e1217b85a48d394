/*
 * Grid adapter for the values of one specification group, built by
 * SettingSelectSpecificationsOnceAdapter with that group's parentPosition and a shared expand map.
 * A collapsed group is capped at six cells, and each value is styled by its type and selection
 * flag. Some non-system values get a delete button. Taps on a value or its delete button are
 * forwarded to a ChildItemClickListener with the child position, so that listener must be set
 * before the user taps, because the click handlers call it without a null check.
 */
package com.normelin.royal.adapter.goods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SpecificationValuesBean;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseValueOf")
public class SettingSelectSpecificationsAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	ViewHolder viewHolder = null;
	private List<SpecificationValuesBean> list;
	private Context context;
	private ChildItemClickListener childItemClickListener;
	private int parentPosition;
	/**
	 * Shared with the parent adapter and keyed by group position; true means the group is
	 * expanded.
	 */
	private HashMap<Integer, Boolean> map;

	public SettingSelectSpecificationsAdapter(Context context,
			List<SpecificationValuesBean> list,
			HashMap<Integer, Boolean> map, int parentPosition) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context = context;
		this.parentPosition = parentPosition;
		this.map = map;
	}

	@Override
	public int getCount() {
		// collapsed groups show at most 6 values
		if(list.size() > 6){
			if(map.get(parentPosition) != null && map.get(parentPosition)){
				return list.size();
			}else {
				return 6;
			}
		}
		return list.size();
	}

	@Override
	public SpecificationValuesBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.item_setting_select_specifications, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_specificationSmallName = (TextView) convertView
					.findViewById(R.id.tv_specificationSmallName);
			viewHolder.ibtn_delete = (ImageButton) convertView
					.findViewById(R.id.ibtn_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		SpecificationValuesBean bean = list.get(position);
		if (bean != null) {
			viewHolder.tv_specificationSmallName
			.setText(bean.getSpeci_value_name());
			// Only types 0 and 3 get visibility and colours set here, so other types keep whatever
			// the recycled cell showed before. A selection flag of 0 draws the unselected style
			// and 1 the selected one. Any other value leaves the previous style.
			if (bean.getType() == 0 || bean.getType() == 3) {
				viewHolder.tv_specificationSmallName
						.setVisibility(View.VISIBLE);
				if (bean.getWheatherSelect() == 0) {
					viewHolder.tv_specificationSmallName.setTextColor(context
							.getResources().getColor(
									R.color.specifications_text_unselect));
					viewHolder.tv_specificationSmallName
							.setBackgroundResource(R.drawable.circular_specifications_unselected);
				} else if (bean.getWheatherSelect() == 1) {
					viewHolder.tv_specificationSmallName.setTextColor(context
							.getResources().getColor(
									R.color.specifications_text_select));
					viewHolder.tv_specificationSmallName
							.setBackgroundResource(R.drawable.circular_specifications_selected);
				}
			}
			// The delete button appears only when is_system is the string "0" and the type is not
			// 1. Any other is_system, including null, hides it.
			if("0".equals(bean.getIs_system())){
					if(bean.getType() == 1) {
						viewHolder.ibtn_delete.setVisibility(View.GONE);
					}else {
						viewHolder.ibtn_delete.setVisibility(View.VISIBLE);
					}
			}else {
				viewHolder.ibtn_delete.setVisibility(View.GONE);
			}

			// Both listeners are recreated on every bind so the captured position matches the cell
			// now shown, since cells are recycled.
			viewHolder.ibtn_delete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					childItemClickListener.OnRemoveItemClickListener(position);
				}
			});

			viewHolder.tv_specificationSmallName
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							childItemClickListener.OnChildItemClickListener(
									position, v);

						}
					});
		}

		return convertView;
	}

	private class ViewHolder {
		ImageButton ibtn_delete;
		TextView tv_specificationSmallName;
	}

	public ChildItemClickListener getChildItemClickListener() {
		return childItemClickListener;
	}

	public void setChildItemClickListener(
			ChildItemClickListener childItemClickListener) {
		this.childItemClickListener = childItemClickListener;
	}

	/**
	 * The positions passed are indexes into this group's value list.
	 */
	public interface ChildItemClickListener {
		public void OnChildItemClickListener(int childPosition);

		public void OnChildItemClickListener(int childPosition,
				View childContentView);

		public void OnRemoveItemClickListener(int childPosition);
	}
}
