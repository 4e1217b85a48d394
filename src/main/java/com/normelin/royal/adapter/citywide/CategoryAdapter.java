/*
 * Fills grid cells from CityWideItemBean2 items with a name and a remotely loaded icon, and marks
 * one selected cell with a yellow background. An item whose s_cat_name is exactly "back" is drawn
 * as the fixed close01 icon with no text instead of a loaded image. Selection is held in a field
 * read during getView, so the list must be refreshed after setSeclectPosition before the change
 * shows.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.CityWideItemBean2;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;


public class CategoryAdapter extends BaseAdapter {
	
	private List<CityWideItemBean2> list;
	
	private Context context;
	
	/**
	 * -1 selects no cell, as no adapter position is negative.
	 */
	private int seclectPosition=-1;

	
	public CategoryAdapter(Context context, List<CityWideItemBean2> list) {
		this.context = context;
		this.list = list;
	}
	
	public void setSeclectPosition(int position){
		seclectPosition=position;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is built only when a cell is first inflated. Later binds read it back from
		// the view's tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_citywide_grid, null);
			holder = new ViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.baidu_item_text);
			holder.imageView = (ImageView)convertView.findViewById(R.id.baidu_item_pic);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		CityWideItemBean2 bean = list.get(position);
		if(bean!=null){
			if ("back".equals(bean.getS_cat_name())) {
				// Cancels any load still pending for this recycled ImageView, so it cannot later
				// overwrite the close01 drawable set on the next line.
				ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
				holder.imageView.setImageResource(R.drawable.close01);
				holder.textView.setText("");
			}else{			
				String iconurl = bean.getIcon();
				holder.textView.setText(bean.getS_cat_name());


				ImageLoader.getInstance().displayImage(iconurl, holder.imageView, ImageLoaderConfig.initDisplayOptions(6));
			}
		}
		// The background is set in both branches because recycled cells keep whatever background
		// they had last.
		if(seclectPosition==position){
			convertView.setBackgroundResource(R.color.seclect_yellow_bg);
		}else{
			convertView.setBackgroundResource(R.color.transparent);
		}
		return convertView;
	}
	
	private class ViewHolder{
		TextView textView;
		ImageView imageView;
	}
}
