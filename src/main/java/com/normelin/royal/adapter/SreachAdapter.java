/*
 * Builds the search-category grid from the parallel arrays in IndexSreachModel: labels from
 * getGv_txts, icons from getImg, and highlighted icons from getImg_pass. getImg and getImg_pass
 * must have at least as many entries as getGv_txts, because getCount is taken from the labels. The
 * cell at getSelectedIndex gets the highlighted background, icon and white text; every other cell
 * gets the default look.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normelin.royal.bean.IndexSreachModel;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;

public class SreachAdapter extends BaseAdapter {

	private IndexSreachModel model;
	private Context context;

	public SreachAdapter(Context context, IndexSreachModel model) {
		this.context = context;
		this.model = model;

	}

	@Override
	public int getCount() {
		return model.getGv_txts().length;
	}

	@Override
	public Object getItem(int position) {
		return model.getGv_txts()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int positon, View convertView, ViewGroup parent) {
		Voder vodel = null;
		if (convertView == null) {
			vodel = new Voder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.aa_sreach, null);
			vodel.imageView = (ImageView) convertView
					.findViewById(R.id.sreach_img);
			vodel.textView = (TextView) convertView
					.findViewById(R.id.sreach_txt);
			vodel.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.container_search_type);
			convertView.setTag(vodel);
		} else {
			vodel = (Voder) convertView.getTag();
		}
		// Each cell is forced to 54 x 68 dp, converted to pixels for the device.
		vodel.linearLayout.setLayoutParams(new LinearLayout.LayoutParams(AppTools.dip2px(context, 54), AppTools.dip2px(context, 68)));
		vodel.textView.setText(model.getGv_txts()[positon]);
		vodel.imageView.setImageResource(model.getImg()[positon]);

		// The default colour and background are set on every bind so a recycled cell that was
		// highlighted before goes back to normal.
		vodel.textView.setTextColor(context.getResources().getColor(R.color.color_666666));
		vodel.linearLayout.setBackgroundResource(R.color.white);
		if (model.getSelectedIndex() == positon) {
			vodel.linearLayout
					.setBackgroundResource(R.drawable.search_gv_activity_bg);
			vodel.imageView.setImageResource(model.getImg_pass()[positon]);
			vodel.textView.setTextColor(Color.WHITE);
		}
		return convertView;
	}

	class Voder {
		ImageView imageView;
		TextView textView;
		LinearLayout linearLayout;
	}

}
