/*
 * Binds found members to a ListView, showing each one's photo, display name and straight-line
 * distance from the device. The device position comes from ConsumerApplication's latest location
 * bean, and the member's from string latitude and longitude fields. AMapUtils measures the
 * distance in metres, shown in m or km. VipSearchActivity fills the list from getAdapterList, and
 * rows are recycled through a ViewHolder kept in the view tag.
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
import com.elsabex.store.vip.bean.VipSearchBean;
import com.nostra13.universalimageloader.ImageLoaderConfigFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.solveren.core.base.ConsumerApplication;

import java.util.ArrayList;

public class VipSearchAdapter extends BaseAdapter	{

    /**
     * Filled in place by VipSearchActivity; because getItem returns null, callers index this list
     * instead.
     */
    private ArrayList<VipSearchBean.VipSearchBeanBodyMembers> adapterList;
    
    private Context context;
    
    private DisplayImageOptions options=null;
    
    public VipSearchAdapter(Context context) {
        super();
        this.context = context;
        adapterList = new ArrayList<VipSearchBean.VipSearchBeanBodyMembers>();
        options = ImageLoaderConfigFactory.getImageOptions(R.drawable.app_rect_image_load_def);
    }

    public ArrayList<VipSearchBean.VipSearchBeanBodyMembers> getAdapterList() {
        return adapterList;
    }

    /**
     * Swaps the backing list, so a reference taken earlier from getAdapterList stops being the
     * shown list.
     */
    public void setAdapterList(ArrayList<VipSearchBean.VipSearchBeanBodyMembers> adapterList) {
        this.adapterList = adapterList;
    }

    @Override
    public int getCount() {
        return adapterList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.vipmanage_item_layout, parent,false);
            holder.icon=(ImageView)convertView.findViewById(R.id.icon);
            holder.lbs_tag = (ImageView)convertView.findViewById(R.id.lbs_tag);
            holder.nickname = (TextView)convertView.findViewById(R.id.nickname);
            holder.distance = (TextView)convertView.findViewById(R.id.distance);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        VipSearchBean.VipSearchBeanBodyMembers bean= adapterList.get(position);
        ImageLoader.getInstance().displayImage(bean.getPhoto(), holder.icon,options);
        holder.nickname.setText(bean.getDisplay_name());
        
		// Built before the check below, from the same location bean that the check reads.
		LatLng myLatLng = new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
		 // 会员经纬度
		String 	latitude  =   bean.getLatitude();
		String 	longtitude  =   bean.getLongitude();
		// 会员或本机经纬度为空或无效时不显示距离
		if( "".equals( latitude ) || "".equals( longtitude ) || ( "0".equals( latitude )  && "0".equals( longtitude ) ) ||  ( "-360".equals( latitude )   && "-360".equals( longtitude ) ) ||  ConsumerApplication.getLatelyLocationInfoBean().mLatitude == 0  || ConsumerApplication.getLatelyLocationInfoBean().mLongitude == 0){
			holder.distance.setText( "" );	
			// Both branches set the text and the tag visibility, so a recycled row never shows the
			// previous member's distance.
			holder.lbs_tag.setVisibility( View.GONE );
		}else{
		    double latitudes  = Double.parseDouble( latitude );
		    double longtitudes  = Double.parseDouble( longtitude );
		    float shopDistance = AMapUtils.calculateLineDistance(new LatLng(  latitudes  , longtitudes ) , myLatLng );
		    String unitStr = "";
		    // Distances above 1000 m are shown in km, so 1500 becomes 1.5 before formatting;
		    // exactly 1000 stays in metres.
		    if (shopDistance > 1000) {
		        shopDistance = shopDistance / 1000;
		        unitStr = AppTools.doubleFormatMoney2( shopDistance ) + "km";
		    } else {
		        unitStr = AppTools.doubleFormatMoney2( shopDistance ) + "m";
		    }
		    holder.distance.setText(  "" +unitStr );	
		    holder.lbs_tag.setVisibility( View.VISIBLE );
		}

        return convertView;
    }

    public static class ViewHolder {
    	ImageView icon;
		ImageView lbs_tag;
		TextView nickname;
		TextView distance;
    }
}
