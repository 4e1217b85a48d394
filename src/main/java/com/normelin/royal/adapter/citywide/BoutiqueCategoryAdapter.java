/*
 * Binds a list of BoutiqueCategoryBean items into grid cells. Each cell shows the category name
 * and an icon loaded through the Universal Image Loader singleton. The caller picks one cell with
 * setSeclectPosition and must then refresh the list, because the highlight is only applied when
 * getView next runs for that position.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.BoutiqueCategoryBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;


public class BoutiqueCategoryAdapter extends BaseAdapter {
	
	private List<BoutiqueCategoryBean> list;
	
	private Context context;
	
	/**
	 * Index of the highlighted cell. The start value -1 matches no position, since adapter
	 * positions start at 0, so nothing is highlighted until the setter is called.
	 */
	private int seclectPosition=-1;

	
	public BoutiqueCategoryAdapter(Context context, List<BoutiqueCategoryBean> list) {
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
		// Only a freshly inflated cell looks up its text and image views. Recycled cells reuse the
		// holder kept in their tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_citywide_grid, null);
			holder = new ViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.baidu_item_text);
			holder.imageView = (ImageView)convertView.findViewById(R.id.baidu_item_pic);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		BoutiqueCategoryBean bean = list.get(position);
		if(bean!=null){		
			String iconurl = bean.getIcon();
			holder.textView.setText(bean.getCat_name());

			ImageLoader.getInstance().displayImage(iconurl, holder.imageView, ImageLoaderConfig.initDisplayOptions(6));
		}
		// Both branches set the background. Without the reset, a recycled cell that was once
		// highlighted would stay yellow when it shows another position.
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
