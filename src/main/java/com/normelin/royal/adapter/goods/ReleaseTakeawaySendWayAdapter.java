/*
 * Shows takeaway shipping options as checkbox rows with single selection. Checking one clears
 * selected on every bean in the list, marks the tapped bean and redraws the list from the beans.
 * Rows are recycled through a ViewHolder stored as the view tag, so the listener is rebound on
 * each bind. Selection lives only in the SendWayBean objects, which the caller still holds through
 * the same list.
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
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.alrevex.bean.goods.SendWayBean;

import java.util.List;

/** 
 * 功能描述: 外卖发货方式ListView适配器，使用ViewHolder优化处理
 */
public class ReleaseTakeawaySendWayAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private List<SendWayBean> list;
	
	public ReleaseTakeawaySendWayAdapter(Context context, List<SendWayBean> list){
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
		ViewHolder holder = null;
		if(convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.release_goods_sendway_listview_item,null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_default = (TextView) convertView.findViewById(R.id.tv_default);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.cb_check = (CheckBox) convertView.findViewById(R.id.cb_check);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final SendWayBean bean = list.get(position);
		// Removing the old listener first matters on recycled rows: otherwise setChecked below
		// would fire the listener captured for the previous bean and change that bean's selection.
		holder.cb_check.setOnCheckedChangeListener(null);
		if(bean != null){
			holder.cb_check.setChecked(bean.isSelected());
			holder.tv_name.setText(bean.getShipping());
			holder.tv_default.setVisibility( bean.getIsDef()==1 ? View.VISIBLE : View.GONE);
			if(!TextUtils.isEmpty(String.valueOf(bean.getFare()))){
				holder.tvPrice.setText("运费¥"+bean.getFare());
			}
		}
		holder.cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked) {
				// Only checking clears the others. Unchecking just deselects this bean, so having
				// no option selected is possible. For example, with A selected, checking B sets A
				// false and then B true, and unchecking B leaves none selected.
				if(isChecked){
					resetCheckItemData();
				}
				bean.setSelected(isChecked);
				// The redraw is needed because after resetCheckItemData the other rows' boxes
				// still show their old state.
				ReleaseTakeawaySendWayAdapter.this.notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	/**
	 * Touches every bean in the list, including those whose rows are not on screen.
	 */
	private void resetCheckItemData(){
		if(list != null){
			for(SendWayBean bean : list){
				bean.setSelected(false);
			}
		}
	}
	
	public class ViewHolder{
		private TextView tv_name;
		private TextView tv_default,tvPrice;
		private CheckBox cb_check;
	}
}
