/*
 * Binds travel posts to list rows in one of two layouts chosen by drive_type. A value of 0 uses
 * the city-wide layout with driving age, and any other value uses the carpooling layout with
 * departure time and start and end addresses. Photo, sex icon, time, name and distance are bound
 * in both layouts. The type is set on the adapter as a whole, not per item, and it decides both
 * which layout a new row inflates and which holder fields the binding touches.
 */
package com.normelin.royal.adapter.travel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.travel.TravelItemBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * type - 代驾搭乘类型  0市内 1拼车
 * 
 */
@SuppressLint("InflateParams")
public class TravelAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater = null;
	private List<TravelItemBean> list = null;
	/**
	 * Stays -1 until it is set. Any value other than 0, this default included, selects the
	 * carpooling layout. -1 also equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so while the type is
	 * unset the ListView does not recycle rows.
	 */
	private int drive_type = -1;

	public TravelAdapter(Context context, List<TravelItemBean> list) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
	}

	public int getDrive_type() {
		return drive_type;
	}


	public void setDrive_type(int drive_type) {
		this.drive_type = drive_type;
	}

	@Override
	public int getCount() {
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
	public int getItemViewType(int position) {
		// Every row reports the current drive_type, so the ListView only passes back convertViews
		// that were inflated under that same value. This keeps the holder's fields in line with
		// the layout.
		return drive_type;
	}
	
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			viewHolder = new ViewHolder();
			// Holder fields that belong to the other layout stay null. The binding below repeats
			// this same test, so it only touches fields that were found.
			if (drive_type == 0) {				
				convertView = mInflater.inflate(R.layout.item_city_wide_travel, null);
				viewHolder.tv_age = (TextView) convertView.findViewById(R.id.tv_age);
				
			} else {
				convertView = mInflater.inflate(R.layout.item_city_wide_carpooling, null);
				viewHolder.tv_gotime = (TextView) convertView.findViewById(R.id.tv_gotime);
				viewHolder.tv_start_address = (TextView) convertView.findViewById(R.id.tv_start_address);
				viewHolder.tv_end_address = (TextView) convertView.findViewById(R.id.tv_end_address);
			}
			
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			viewHolder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_meter = (TextView) convertView.findViewById(R.id.tv_meter);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		TravelItemBean bean = list.get(position);
		
		if (null != bean) {
			// 头像
			ImageLoader.getInstance().displayImage(
					bean.getPhoto(),
					viewHolder.iv_photo,
					ImageLoaderConfig.initDisplayOptions(7));
			if(drive_type == 0){				
				//驾龄
				viewHolder.tv_age.setText("驾龄  " + bean.getAge());
			} else {
				//开车时间
				viewHolder.tv_gotime.setText(bean.getGotime());
				viewHolder.tv_start_address.setText(bean.getStartaddr() + " 出发地");
				viewHolder.tv_end_address.setText(bean.getEndaddr() + " 目的地");
			}
			
			// 性别
			if ("男".equals(bean.getSex())) {
				viewHolder.iv_sex.setImageResource(R.drawable.che_male);
			} else {
				viewHolder.iv_sex.setImageResource(R.drawable.che_female);
			}
			//时间
			viewHolder.tv_time.setText(bean.getCreate_time());
			//名字
			viewHolder.tv_name.setText(bean.getName());
			//距离
			viewHolder.tv_meter.setText(bean.getMeter());
		}
		
		return convertView;
	}

	static class ViewHolder {
		private ImageView iv_photo;
		private ImageView iv_sex;
		private TextView tv_time;
		private TextView tv_age;
		private TextView tv_name;
		private TextView tv_meter;
		
		private TextView tv_gotime;			// 开车时间
		private TextView tv_start_address;	// 起点
		private TextView tv_end_address;	// 目的地
	}
}
