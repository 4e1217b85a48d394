/*
 * Lists friend groups by name and shows a check mark beside the one at selectPostion. setSelected
 * moves the mark and redraws, and getFriendGroupId returns the id of the marked group. If
 * selectPostion is outside the list, no row is marked.
 */
package com.normelin.royal.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.chat.bean.FriendGroupBean;
import com.normelin.royal_home.R;

import java.util.List;

public class FriendGroupAdapter extends BaseAdapter {
	private List<FriendGroupBean> list;
	private LayoutInflater mInflater;
	/**
	 * Index of the marked row. It starts at 0, so the first group is marked until setSelected is
	 * called.
	 */
	private int selectPostion = 0;

	public FriendGroupAdapter(Context context, List<FriendGroupBean> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 设置选中的item
	 * 
	 * @param selectPostion
	 */
	public void setSelected(int selectPostion) {
		this.selectPostion = selectPostion;
		notifyDataSetChanged();
	}

	/** 获取选中的分组id */
	public String getFriendGroupId() {
		// Reads by index with no bound check, so an empty list or a position past the end throws
		// IndexOutOfBoundsException.
		FriendGroupBean bean = list.get(selectPostion);
		return bean.getFcgryid();
	}

	@Override
	public int getCount() {

		return list.size();
	}

	@Override
	public FriendGroupBean getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_friend_group, null);
			holder = new ViewHolder();
			holder.groupNameTV = (TextView) convertView
					.findViewById(R.id.tv_groupName);
			holder.checkedIV = (ImageView) convertView
					.findViewById(R.id.iv_checked);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FriendGroupBean bean = list.get(position);
		if (bean != null) {
			holder.groupNameTV.setText(bean.getGroups());
		}

		// Visibility is set in both branches because a recycled row may still show the mark.
		// INVISIBLE keeps the icon's space.
		if (selectPostion == position) {
			holder.checkedIV.setVisibility(View.VISIBLE);
		} else {
			holder.checkedIV.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

	private class ViewHolder {
		TextView groupNameTV;
		ImageView checkedIV;
	}
}
