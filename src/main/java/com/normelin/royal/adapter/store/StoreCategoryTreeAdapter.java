/*
 * Renders each node of a store category tree as a row with an icon, a name and a selection mark,
 * using the inflater and node list handled by MyTreeListViewAdapter. The page type given at
 * construction decides how a checked node is shown. With page type 2 the label is recolored; with
 * any other type the selection mark is shown instead.
 */
package com.normelin.royal.adapter.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.normelin.royal_home.R;
import com.elsabex.view.treelist.custom.MyCustomNode;
import com.elsabex.view.treelist.custom.MyTreeListViewAdapter;

import java.util.List;

public class StoreCategoryTreeAdapter extends MyTreeListViewAdapter {

	/**
	 * Read only in getConvertView, and only the value 2 changes behavior.
	 */
	private int mPageType;//页面类型，2:选择商品分类
	private Context mContext;

	public StoreCategoryTreeAdapter(ListView mTree, Context context,
			List<MyCustomNode> datas, int defaultExpandLevel, int pageType) {
		super(mTree, context, datas, defaultExpandLevel);
		mPageType = pageType;
		mContext = context;
	}

	@Override
	public View getConvertView(MyCustomNode node, int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			// Inflated against the parent but not attached to it, so the row's layout parameters
			// come from the list.
			convertView = mInflater.inflate(R.layout.item_store_category, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_store_category_item_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.tv_store_category_item_name);
			viewHolder.iconisSelected = (ImageView) convertView.findViewById(R.id.iv_store_category_item_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.icon.setImageResource(node.getIcon());
		// A node icon of -1 makes the icon INVISIBLE rather than GONE, so its space in the row is
		// kept.
		if (node.getIcon() == -1) {
			viewHolder.icon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
		}
		// Each branch sets both the label color and the mark's visibility. This matters because a
		// recycled row may come from a node with a different check state. For example, a checked
		// node on page type 2 gets color_007aff with the mark hidden, while on any other page it
		// keeps color_333333 and shows the mark.
		if (mPageType == 2) {//选择商品分类
			if (node.isChecked()) {
				viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.color_007aff));
			} else {
				viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.color_333333));
			}
			
			viewHolder.iconisSelected.setVisibility(View.INVISIBLE);
		} else {
			if (node.isChecked()) {
				viewHolder.iconisSelected.setVisibility(View.VISIBLE);
			} else {
				viewHolder.iconisSelected.setVisibility(View.INVISIBLE);
			}
			viewHolder.label.setTextColor(mContext.getResources().getColor(R.color.color_333333));
		}
		viewHolder.label.setText(node.getName());
		return convertView;
	}


	private final class ViewHolder {
		ImageView icon;
		TextView label;
		ImageView iconisSelected;
		
	}

}
