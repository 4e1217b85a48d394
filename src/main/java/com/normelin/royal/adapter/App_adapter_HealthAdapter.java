/*
 * Lists five fixed health feature names; the count, the items and the row texts all come from
 * ITEMS, so an entry added there becomes a row.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal_home.R;

/**
 * 健康助手的功能列表(固定条目)
 */
public class App_adapter_HealthAdapter extends BaseAdapter {

	private static final String[] ITEMS = {"健康资讯", "健康测试", "运动计步", "饮食建议", "睡眠记录"};

	private Context context;

	public App_adapter_HealthAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return ITEMS.length;
	}

	@Override
	public String getItem(int position) {
		return ITEMS[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.app_item_health, parent, false);
		}
		// No holder is kept, so the TextView is found again on every call, whether the row is new
		// or recycled.
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_health_name);
		tvName.setText(getItem(position));
		return convertView;
	}
}
