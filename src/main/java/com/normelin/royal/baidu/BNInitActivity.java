/*
 * Sets up a turn-by-turn navigation screen. It inflates the layout, forwards creation to the
 * AMapNaviView and registers this activity as its listener, then fills the start and end points
 * held by BaseNaviActivity. The end point comes from the launching intent's extras, and the start
 * comes from the latest location stored on ConsumerApplication. Route failures show a toast that
 * tells network errors apart from other errors.
 */
package com.normelin.royal.baidu;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.orhanobut.logger.Logger;
import com.solveren.core.base.ConsumerApplication;

public class BNInitActivity extends BaseNaviActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_navi);
	
		 mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		 // The map view must get the saved state here, or it will not restore after the activity
		 // is recreated.
		 mAMapNaviView.onCreate(savedInstanceState);
		 mAMapNaviView.setAMapNaviViewListener(this);
		 
			 //获取终点经纬度
		double endPointLongitude=getIntent().getDoubleExtra("needToGoLongitude", 100);
		// If the extras are missing, longitude 100 and latitude 10 are used instead of failing.
		double endPointLatitude=getIntent().getDoubleExtra("needToGoLatitude", 10);
		 // NaviLatLng takes latitude first, the reverse of the order in which the extras were
		 // read.
		 mEndLatlng=new NaviLatLng(endPointLatitude, endPointLongitude);
		 	//获取本地存储的起点的经纬度
		 mStartLatlng=new NaviLatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
		 	Logger.d("endPointLongitude=="+endPointLongitude);
		 	Logger.d("ConsumerApplication.getLatelyLocationInfoBean().mLatitude=="+ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
		 	Logger.d("ConsumerApplication.getLatelyLocationInfoBean().mLongitude=="+ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
	}

	 @Override
	 public void onCalculateRouteFailure(int errorCode) {
			 // The base handling runs before the toast is shown.
			 super.onCalculateRouteFailure(errorCode);
		 // 错误码 2、14、15 表示网络问题
		 if(errorCode==2||errorCode==14||errorCode==15){
			 AppTools.showToast(this, "网络连接失败，请检查网络设置");
		 }else{
			 AppTools.showToast(this, "获取导航失败，请稍后重试");
		 }
	 }

}
