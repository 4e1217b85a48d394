/*
 * Feeds a list view with route rows, each showing the start address, end address and departure
 * time of a CarpoolingItemBean. The isEdit flag decides whether every row shows its delete text,
 * and setEdit refreshes the list so rows already on screen pick up the change. A tap on the delete
 * text hands the row's position and the item's car_passid to the DeleteCallback2 passed to the
 * constructor. The adapter itself never removes anything from the list.
 */
package com.normelin.royal.adapter.carlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.normelin.royal.bean.carlive.CarpoolingItemBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 我的行程: 编辑状态下每行显示删除按钮, 删除交给 DeleteCallback2
 */
public class MyRouteAdapter extends BaseAdapter {

	private Context context;
	private List<CarpoolingItemBean> list;
	private DeleteCallback2 callback;
	/**
	 * Starts false, so delete texts stay hidden until setEdit(true) is called.
	 */
	private boolean isEdit = false;

	public MyRouteAdapter(Context context, List<CarpoolingItemBean> list, DeleteCallback2 callback) {
		this.context = context;
		this.list = list;
		this.callback = callback;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean edit) {
		isEdit = edit;
		// Without this refresh, rows already drawn would keep the old delete visibility until they
		// are scrolled and rebound.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public CarpoolingItemBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_route, parent, false);
			holder = new ViewHolder();
			holder.tv_route_start = (TextView) convertView.findViewById(R.id.tv_route_start);
			holder.tv_route_end = (TextView) convertView.findViewById(R.id.tv_route_end);
			holder.tv_route_gotime = (TextView) convertView.findViewById(R.id.tv_route_gotime);
			holder.tv_route_delete = (TextView) convertView.findViewById(R.id.tv_route_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final CarpoolingItemBean item = getItem(position);
		holder.tv_route_start.setText(item.getStartaddr());
		holder.tv_route_end.setText(item.getEndaddr());
		holder.tv_route_gotime.setText(item.getGotime());
		// Set on every bind, because a recycled row may still carry the visibility it had for its
		// earlier item.
		holder.tv_route_delete.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		// A new listener is set on each bind and replaces the one left on a recycled row, so the
		// tap reports this row's position and id.
		holder.tv_route_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callback != null) {
					callback.deleteRoute(position, item.getCar_passid());
				}
			}
		});
		return convertView;
	}

	static class ViewHolder {
		TextView tv_route_start;
		TextView tv_route_end;
		TextView tv_route_gotime;
		TextView tv_route_delete;
	}

	/**
	 * Receives the list index at bind time and the item's car_passid.
	 */
	public interface DeleteCallback2 {
		void deleteRoute(int position, String id);
	}
}
