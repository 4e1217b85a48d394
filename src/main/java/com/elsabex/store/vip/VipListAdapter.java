/*
 * Supplies rows for a member list. Each row shows a member's photo and display name, plus the
 * straight-line distance to the device when both have usable coordinates. Rows are recycled
 * through ViewHolder tags, and the device position is read from ConsumerApplication on every
 * getView call. getAdapterList returns the live list, so changes made to it appear after
 * notifyDataSetChanged.
 */
package com.elsabex.store.vip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.store.vip.bean.VipListBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;

import java.util.ArrayList;

public class VipListAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<VipListBean.VipListBeanBodyMembers> adapterList;
	private DisplayImageOptions options = null;
	
	public VipListAdapter(Context context)
	{
		this.context = context;
		adapterList = new ArrayList<VipListBean.VipListBeanBodyMembers>();
		options = ImageLoaderConfigFactory.getImageOptions(R.drawable.contact_photo);
	}

	public ArrayList<VipListBean.VipListBeanBodyMembers> getAdapterList() {
		return adapterList;
	}

	/**
	 * Replaces the list reference without refreshing the ListView, so notifyDataSetChanged is
	 * still needed afterwards.
	 */
	public void setAdapterList(ArrayList<VipListBean.VipListBeanBodyMembers> adapterList) {
		this.adapterList = adapterList;
	}

	@Override
	public int getCount()
	{
		return adapterList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		// A null convertView inflates a new row and stores its ViewHolder as the tag. A recycled
		// row reuses that tag, so every view must be set again on each call or old values would
		// remain.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.vipmanage_item_layout, parent, false);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.lbs_tag = (ImageView)convertView.findViewById(R.id.lbs_tag);
			holder.nickname = (TextView) convertView.findViewById(R.id.nickname);
			holder.distance = (TextView) convertView.findViewById(R.id.distance);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		VipListBean.VipListBeanBodyMembers vipListBeanBodyMembers = adapterList.get(position);
		ImageLoader.getInstance().displayImage(vipListBeanBodyMembers.getPhoto(), holder.icon, options);
		holder.nickname.setText(vipListBeanBodyMembers.getDisplay_name());
		
		LatLng latLngConsumer = new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
		String latitude = vipListBeanBodyMembers.getLatitude();
		String longitude = vipListBeanBodyMembers.getLongitude();
		// When this flag ends up true, the distance text is cleared and the location tag hidden.
		// The checks run in order and stop at the first match.
		boolean isShowDistance = false;
		// Empty, missing or non-numeric coordinates and the pairs 0/0, -360/-360, -1/-1 and 1/1 all
		// count as having no location. So does a device latitude or longitude of 0.
		if("".equals(latitude) || "".equals(longitude)){
			isShowDistance = true;
		}else if(!AppTools.isIntegerPoint(latitude) || !AppTools.isIntegerPoint(longitude)){
			isShowDistance = true;
		}else if(("0".equals(latitude) && "0".equals(longitude)) || ("-360".equals(latitude) && "-360".equals(longitude))){
			isShowDistance = true;
		}else if(("-1".equals(latitude) && "-1".equals(longitude)) || ("1".equals(latitude) && "1".equals(longitude))){
			isShowDistance = true;
		}else if(ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0 || ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0){
			//自身经纬度等于0时不见距离
			isShowDistance = true;
		}
		if(isShowDistance){
			holder.distance.setText("");
			holder.lbs_tag.setVisibility(View.GONE);
		}else
		{
			// calculateLineDistance returns the distance in meters between the member's point and
			// the device's.
			float distance = AMapUtils.calculateLineDistance(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), latLngConsumer);
			
			String distanceTag = "";
			// Above 1000 meters the value is shown in kilometres: 2500 m becomes 2.5, passed to
			// doubleFormatMoney2 and followed by "km". 1000 m or less stays in meters with "m".
			if (distance > 1000)
			{
				distance = distance / 1000;
				distanceTag = "km";
				distanceTag = AppTools.doubleFormatMoney2(distance) + distanceTag;
			}
			else
			{
				distanceTag = "m";
				distanceTag = AppTools.doubleFormatMoney2(distance) + distanceTag;
			}
			
			holder.distance.setText(distanceTag + "");
			// Made visible again because a recycled row may have had the tag hidden.
			holder.lbs_tag.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	 /**
	  * Holds a row's views so that recycled rows skip findViewById.
	  */
	 public static class ViewHolder {
			
			ImageView icon;
			ImageView lbs_tag;
			TextView nickname;
			TextView distance;

		}

}
