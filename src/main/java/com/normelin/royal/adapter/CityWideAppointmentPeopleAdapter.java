/*
 * Lists people for nearby city-wide appointments. Each row shows a head photo, a sex icon, a
 * nickname with a prefix, a formatted distance and an age. Checked entries get a faint grey
 * background. Rows are reused through a ViewHolder in the view tag. formatMeter turns a distance
 * in meters into a "m" or "km" string.
 */
package com.normelin.royal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.normelin.royal.bean.citywide.SocialListBean;
import com.normelin.royal.load_image.ImageLoaderConfig;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 同城约单附近约单的人员列表适配器
 */
public class CityWideAppointmentPeopleAdapter extends BaseAdapter {
	
	/**
	 * <strong>数据源</strong>
	 */
	private List<SocialListBean> list;
	
	/**
	 * <strong>上下文</strong>
	 */
	private Context context;
	private LayoutInflater mInflater = null;
	
	/**
	 * 构造
	 * @param context
	 * @param list
	 */
	public CityWideAppointmentPeopleAdapter(Context context,
			List<SocialListBean> list) {
		this.list = list;
		this.context = context;
		mInflater = LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		if (view == null) {
			holder = new ViewHolder();
			view = mInflater.inflate(R.layout.item_city_wide_application_people, null);
			
			holder.iv_headLogo = (ImageView) view.findViewById(R.id.iv_headLogo);
			holder.iv_sex = (ImageView) view.findViewById(R.id.iv_sex);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_age = (TextView) view.findViewById(R.id.tv_age);
			holder.tv_distance = (TextView) view.findViewById(R.id.tv_distance);
			
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		SocialListBean bean = list.get(position);
		if (null != bean) {
			ImageLoader.getInstance().displayImage(
					bean.getPhoto(),
					holder.iv_headLogo,
					ImageLoaderConfig
							.initDisplayOptions(12));
			// "1" picks the woman icon, "0" the man icon, and any other value the asexual icon.
			if (bean.getSex().equals("1")) {
				holder.iv_sex.setImageResource(R.drawable.city_social_woman);
			} else if (bean.getSex().equals("0")) {
				holder.iv_sex.setImageResource(R.drawable.city_social_man);
			} else {
				holder.iv_sex.setImageResource(R.drawable.city_social_asexual);
			}
			
			// The nickname is shown after a fixed "昵称：" label.
			holder.tv_name.setText("昵称："+bean.getUsername());
			
			// Distance is only written when present. Otherwise the distance text is cleared.
			if(null != bean.getAllDataDistance()){
				holder.tv_distance.setText(""+formatMeter(bean.getAllDataDistance()));
			} else {
				holder.tv_distance.setText("");
			}
			// Age gets the 岁 suffix only when it is non-empty and not the placeholder "不详".
			// Otherwise the age text is cleared.
			if(!AppTools.isEmptyString(bean.getAge()) && !bean.getAge().equals("不详")){
				holder.tv_age.setText(bean.getAge() + "岁");
			} else {
				holder.tv_age.setText("");
			}
			
			// A checked row gets a black fill with alpha 0x10, a light grey tint; any other row is
			// reset to white, so recycled rows never keep the tint.
			if(bean.isChecked()){
				view.setBackgroundColor(Color.parseColor("#10000000"));
			}else{
				view.setBackgroundColor(Color.parseColor("#FFFFFF"));
			}

		}

		return view;
	}
	
	/**
	 * At 1000 m and above it shows kilometers with one decimal, e.g. 1500 → "1.5 km". Below that,
	 * anything over 0.1 is cut to whole meters, e.g. 999.9 → "999 m". Values of 0.1 or less,
	 * including negatives, give "0 m".
	 */
	private String formatMeter(double distance){
		 
		String meter = "0 m";
		
		if(distance >= 1000.00){
			DecimalFormat df = new DecimalFormat("#.0");
			meter = df.format(distance / 1000) + " km";
		}else if(distance > 0.1){
			meter = (int)distance+" m";
		}
		
		return meter; 
	}

	/**
	 * Caches the row's child views in the view tag so findViewById runs only when a row is first
	 * inflated.
	 */
	private class ViewHolder {
				
		/**
		 * <strong>头像</strong>
		 */
		ImageView iv_headLogo;
		
		/**
		 * <strong>性别</strong>
		 */
		ImageView iv_sex;
		
		/**
		 * <strong>昵称</strong>
		 */
		TextView tv_name;
		
		/**
		 * <strong>距离</strong>
		 */
		TextView tv_distance;
		
		/**
		 * <strong>年龄</strong>
		 */
		TextView tv_age;
	}
}
