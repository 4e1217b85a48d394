/*
 * Feeds a list view with factory rows from the caller's list, reusing recycled row views and their
 * cached children. getCount can cap the rows through setMaxSize. getView fills logo, name, rating,
 * address and distance from the bean at each position.
 */
package com.normelin.royal.adapter.citywide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.bean.factories.CityWideFactoryBean;

import java.util.List;

//工厂列表--数据适配器
public  class FactoryListAdapter extends BaseAdapter {

	private List<CityWideFactoryBean> list;
	private LayoutInflater mInflater = null;
	
	/**
	 * Row cap, where -1 means no cap. It applies only when the list holds more than three items.
	 */
	private int maxSize=-1;
	public FactoryListAdapter(Context context, List<CityWideFactoryBean> list){
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}
	
	public int getMaxSize() {
		return maxSize;
	}

	public void setMaxSize(int maxSize) {
		this.maxSize = maxSize;
	}


	@Override
	public int getCount() {
		// With 10 items and maxSize 5 this returns 5. With 3 items and maxSize 2 the cap is
		// skipped and 3 is returned.
		if (list.size() > 3){
			if (maxSize != -1){
				return Math.min(maxSize, list.size());
			}
		}
		
		return list.size();
	}

	@Override
	public Object getItem(int item) {
		return list.get(item);
	}

	@Override
	public long getItemId(int itemId) {
		return itemId;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means there is no row to recycle, so the layout is inflated once and its
		// children are cached in a holder stored as the tag.
		if (view == null) {
			holder = new ViewHolder();
			
			view = mInflater.inflate(R.layout.item_factory, null);
			holder.iv_logo = (ImageView)view.findViewById(R.id.iv_logo);
			holder.tv_name = (TextView)view.findViewById(R.id.tv_name);
			holder.ratingbar = (RatingBar)view.findViewById(R.id.ratingbar);
			holder.tv_address = (TextView)view.findViewById(R.id.tv_address);
			holder.tv_meter = (TextView)view.findViewById(R.id.tv_meter);
			
			view.setTag(holder);
		}else {
			holder = (ViewHolder) view.getTag();
		}
		
		CityWideFactoryBean bean = list.get(position);
		if (bean != null){
			ImageLoader.getInstance().displayImage(bean.getLogo(), holder.iv_logo, ImageLoaderConfig.initDisplayOptions(2));
			holder.tv_name.setText(bean.getFactory_name());
			// The value is halved for the bar, so 8 shows as 4.0.
			holder.ratingbar.setRating((float)(bean.getHprate()/2.0));
			holder.tv_address.setText(bean.getAddress());
			holder.tv_meter.setText("距离"+bean.getMeter());
			
		}
			
		return view;
	}
	
	static class ViewHolder {
		ImageView iv_logo;
		TextView tv_name;
		RatingBar ratingbar;//评分
		TextView tv_address;//地址
		TextView tv_meter;//距离
	}

}
