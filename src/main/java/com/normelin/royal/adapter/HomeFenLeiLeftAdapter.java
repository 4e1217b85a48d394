/*
 * Shows the left-hand category list, one name per row, and highlights the selected row. The
 * selected row is not stored here. It is read from the static field
 * ViewPositionUtil.classification_listView_position on every getView. To move the highlight,
 * callers must update that field and then call notifyDataSetChanged.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.FenLeiLeftClassificationBean;
import com.normelin.royal.util.ViewPositionUtil;
import com.normelin.royal_home.R;

import java.util.List;

public class HomeFenLeiLeftAdapter extends BaseAdapter {
	private List<FenLeiLeftClassificationBean> list;
	private LayoutInflater mInflater;

	public HomeFenLeiLeftAdapter(Context context, List<FenLeiLeftClassificationBean> list)
	{
		this.list = list;
		// The inflater is built once from the context and reused for every new row.
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount()
	{

		return list.size();
	}

	@Override
	public Object getItem(int position)
	{

		return list.get(position);
	}

	@Override
	public long getItemId(int position)
	{

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_home_classification_listview, null);
			holder.tv_classification_daohang = (TextView) convertView.findViewById(R.id.tv_classification_style);
			holder.layout_classificationStyle = (LinearLayout) convertView
					.findViewById(R.id.layout_classificationStyle);
			holder.tv_line_black = (TextView) convertView.findViewById(R.id.tv_line_black);
			holder.tv_tips_red = (TextView) convertView.findViewById(R.id.tv_item_red_left);
			holder.tv_line_white = (TextView) convertView.findViewById(R.id.tv_line_white);
			// The holder is kept in the tag so recycled rows skip the view lookups.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		FenLeiLeftClassificationBean bean = list.get(position);
		// A null bean leaves the name untouched, but the row is still styled below.
		if (bean != null)
		{
			holder.tv_classification_daohang.setText(bean.getG_catgryname());
		}

		// For example, if the shared field is 2, the third row gets the selected look. A value
		// outside 0 to getCount()-1 leaves every row unselected.
		if (position == ViewPositionUtil.classification_listView_position)
		{
			holder.layout_classificationStyle.setBackgroundColor(Color.parseColor("#ffffff"));
			holder.tv_tips_red.setVisibility(View.VISIBLE);
			holder.tv_line_black.setVisibility(View.GONE);
			holder.tv_line_white.setVisibility(View.GONE);
		}
		else
		{
			// Both branches set the background and all three marker views. A recycled row that was
			// once selected is therefore fully reset to the unselected style.
			holder.layout_classificationStyle.setBackgroundColor(Color.parseColor("#E5E3E4"));
			holder.tv_tips_red.setVisibility(View.GONE);
			holder.tv_line_black.setVisibility(View.VISIBLE);
			holder.tv_line_white.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private class ViewHolder
	{

		private TextView tv_classification_daohang;

		private LinearLayout layout_classificationStyle;

		private TextView tv_line_black;

		private TextView tv_tips_red;

		private TextView tv_line_white;
	}
}
