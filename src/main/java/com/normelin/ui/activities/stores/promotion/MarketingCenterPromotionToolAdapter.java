/*
 * Adapter that draws each marketing-center grid cell from a title and an icon name. getView reuses
 * cells through a ViewHolder stored in the view tag. Any part of the title from its first "("
 * onward is drawn grey at 0.8 size, and the icon name is resolved to a drawable resource at bind
 * time. The red-dot badge is hidden on every bind.
 */
package com.normelin.ui.activities.stores.promotion;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.alrevex.bean.takeaway.MarketingCenterPromotionToolCell;

import java.util.List;

public class MarketingCenterPromotionToolAdapter extends BaseAdapter {

	/**
	 * Held by reference, so changes to the caller's list show up after notifyDataSetChanged.
	 */
	private List<MarketingCenterPromotionToolCell> toolCells;

	public MarketingCenterPromotionToolAdapter(
			List<MarketingCenterPromotionToolCell> toolCells) {
		this.toolCells = toolCells;
	}

	@Override
	public int getCount() {
		return toolCells.size();
	}

	@Override
	public Object getItem(int position) {
		return toolCells.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are just positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the item root's own layout_ attributes are not
			// applied from the grid.
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.item_marketing_center_tool, null);
			holder = new ViewHolder();

			holder.ivPromotionTool = (ImageView) convertView
					.findViewById(R.id.ivPromotionTool);
			holder.tvPromotionTool = (TextView) convertView
					.findViewById(R.id.tvPromotionTool);
			holder.ivRedDot = (ImageView) convertView.findViewById(R.id.iv_red_dot);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// An empty title leaves a recycled cell's earlier text in place.
		if (!AppTools.isEmpty(toolCells.get(position).title)) {
			String title = toolCells.get(position).title;
			if (title.contains("(")) {
				// 括号及其后的说明文字显示为灰色小字
				SpannableString ss = new SpannableString(title);
				// For "线下优惠\n(扫码支付专用)" both spans cover from the "(" after the line break to the
				// end, so only the bracketed note is grey and smaller.
				ss.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), title.indexOf("("), title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				ss.setSpan(new RelativeSizeSpan(0.8f), title.indexOf("("), title.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.tvPromotionTool.setText(ss);
			} else {
				holder.tvPromotionTool.setText(title);
			}
		}

		if (!AppTools.isEmpty(toolCells.get(position).iconPath)) {
			// The icon name is looked up as a drawable by name, e.g. "icon_snapped_up" resolves to
			// the drawable resource of that name.
			holder.ivPromotionTool
					.setImageResource(AppTools.getResourcesId(
							parent.getContext(),
							toolCells.get(position).iconPath, "drawable"));
		}

		// Reset on every bind, so a recycled cell never keeps a visible badge.
		holder.ivRedDot.setVisibility(View.GONE);

		return convertView;
	}

	public static class ViewHolder {

		private ImageView ivPromotionTool;

		private TextView tvPromotionTool;

		private ImageView ivRedDot;
	}
}
