/*
 * Expandable list of a store's goods categories: each top-level ClassificationAllBean is a group,
 * and the beans in its sonList are its children. Group rows show the category name and carry the
 * category id in the arrow image's tag; child rows show only the name. Views are reused without a
 * holder, so their child views are looked up on every bind.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.ClassificationAllBean;
import com.normelin.royal_home.R;

import java.util.List;

/**
 * 店铺商品分类: 一级分类为组(右侧箭头的 tag 为分类id), 其子分类(sonList)为子项
 */
public class HomePageNewAloneClassificationFatherAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<ClassificationAllBean> list;

	public HomePageNewAloneClassificationFatherAdapter(Context context, List<ClassificationAllBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<ClassificationAllBean> sonList = list.get(groupPosition).getSonList();
		// A null sonList counts as zero children, so the list does not ask getChild for that
		// group.
		return sonList == null ? 0 : sonList.size();
	}

	@Override
	public ClassificationAllBean getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public ClassificationAllBean getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getSonList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; hasStableIds returns false, which matches
		// these position-based ids.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classification_father, parent, false);
		}
		ClassificationAllBean bean = getGroup(groupPosition);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_classification_father_name);
		ImageView ivTriangle = (ImageView) convertView.findViewById(R.id.iv_triangle);
		tvName.setText(bean.getG_catgryname());
		// Set on every bind, so a recycled group row carries the id of the group it now shows.
		ivTriangle.setTag(bean.getGcryid());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_classification_child, parent, false);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_classification_child_name);
		tvName.setText(getChild(groupPosition, childPosition).getG_catgryname());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so child clicks reach the list's child-click listener.
		return true;
	}
}
