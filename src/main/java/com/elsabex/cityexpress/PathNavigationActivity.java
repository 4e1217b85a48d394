/*
 * Shows a courier's map screen. It reads a destination from the launching Intent, plans a driving
 * route to it from the location stored by ConsumerApplication, and draws the first path returned.
 * The user's pickup and delivery addresses are fetched once into two lists, and two switches add
 * their markers. Turning either switch off clears the map, redraws the location and route, then
 * re-adds the markers of the switch still on; addresses without coordinates are geocoded over HTTP
 * before their marker is placed. The custom info window copies the shown marker's name, address
 * and coordinates into shared fields, which the destination button then uses to start navigation.
 */
package com.elsabex.cityexpress;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.elsabex.cityexpress.ExpressTrackActivity.ExpressTrackBean;
import com.elsabex.cityexpress.overlay.DrivingRouteOverlay;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.DeliverOrderAddrResponse;
import com.alrevex.bean.cityexpress.DeliverOrderAddrResponse.BodyBean.DeliverOrderAddrBean;
import com.alrevex.switchbutton.SwitchButton;
import com.alrevex.utils.HtmlUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for route search results, map and marker clicks, info window clicks,
 * location updates and map touches, and as the map's location source.
 */
public class PathNavigationActivity extends BaseMapActivity implements View.OnClickListener,
		RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener, AMap.OnMarkerClickListener,
		AMap.OnInfoWindowClickListener, AMapLocationListener, LocationSource, AMap.OnMapTouchListener {
	ImageButton titleBarBack;
	LinearLayout searchAddress;
	LinearLayout	llFrmBasemap;
	TextView tvAdress;
	TextView tvDestination;
	SwitchButton toggleBtnPickup;
	SwitchButton toggleBtnPutaway;
	private String userId ;
	/**
	 * lat and lng hold the destination as text. They start from the Intent extras, are overwritten
	 * whenever an info window is shown, and are set to null after an address search result is
	 * placed.
	 */
	private String lat,lng,addr,orderName,address;
	
	private Marker    currentMaker;
	private BaseMapFragment   bMapFrm;
	private RouteSearch mRouteSearch;
	private DriveRouteResult mDriveRouteResult;
	/**
	 * Route type codes checked by searchRouteResult; every call in this class passes
	 * ROUTE_TYPE_DRIVE.
	 */
	private final int ROUTE_TYPE_BUS = 1;
	private final int ROUTE_TYPE_DRIVE = 2;
	private final int ROUTE_TYPE_WALK = 3;
	/**
	 * Set once in initView from the application's stored location.
	 */
	private LatLonPoint mStartPoint;
	/**
	 * Stays null unless both lat and lng extras are non-empty, in which case searchRouteResult
	 * toasts and returns.
	 */
	private LatLonPoint mEndPoint;
	private ProgressDialog progDialog = null;
    private Context mContext;
    
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;
	/**
	 * Used only as the city argument of bus route queries.
	 */
	private String mCurrentCityName = "深圳";
	/**
	 * Last marker passed to onMarkerClick; onTouch hides its info window.
	 */
	private Marker curShowWindowMarker;
	/**
	 * Filled by initData: entries with addr_type "1" go to sendAddrList, all others to
	 * receiveAddrList.
	 */
	private ArrayList<DeliverOrderAddrBean> sendAddrList;
	private ArrayList<DeliverOrderAddrBean> receiveAddrList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_path);
		titleBarBack = (ImageButton) findViewById(R.id.titleBarBack);
		searchAddress = (LinearLayout) findViewById(R.id.search_address);
		llFrmBasemap = (LinearLayout) findViewById(R.id.ll_frm_basemap);
		tvAdress = (TextView) findViewById(R.id.tvAdress);
		tvDestination = (TextView) findViewById(R.id.tvDestination);
		toggleBtnPickup = (SwitchButton) findViewById(R.id.toggle_btn_pickup);
		toggleBtnPutaway = (SwitchButton) findViewById(R.id.toggle_btn_putaway);
		// Application context, later handed to DrivingRouteOverlay.
		mContext=getApplicationContext();
		// Both lists are created before initView so the asynchronous initData callback and the
		// switch listeners never meet null.
		sendAddrList=new ArrayList<DeliverOrderAddrBean>();
		receiveAddrList=new ArrayList<DeliverOrderAddrBean>();
		initView();
		initEvent();
	}

	private void initView() {
		// Missing extras leave the matching fields null, which later checks treat as empty.
		if(getIntent()!=null){
			userId = getIntent().getStringExtra("user_id");
			lat = getIntent().getStringExtra("latitude");
			lng = getIntent().getStringExtra("longitude");
			address= getIntent().getStringExtra("address");
			
		}
		bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
		// The fragment must be declared in activity_navigation_path; aMap is taken from it below,
		// so it must exist before any map call.
		bMapFrm.initLocation();
		// Fragment-level marker handler: it remembers the marker, shows its info window and
		// returns true to mark the click as handled.
		bMapFrm.setOnMarkerClickListener(new BaseMapFragment.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				currentMaker = marker;
				marker.showInfoWindow();
				bMapFrm.setCurrentMaker(currentMaker);
				return true;
			}
		});
		// 初始化地图控制器对象
		aMap = bMapFrm.getaMap();
		// The adapter must be in place before any info window is shown, because getInfoWindow
		// builds the only window layout.
		aMap.setInfoWindowAdapter(mySelfInfoWindow);
		aMap.setOnMapTouchListener(this);
		//设置定位监听
		aMap.setLocationSource(this);
		//显示默认的定位按钮
		aMap.setMyLocationEnabled(true);	
		registerListener();
		mRouteSearch = new RouteSearch(this);
		// The listener is attached before the first query so the drive result reaches
		// onDriveRouteSearched.
		mRouteSearch.setRouteSearchListener(this);
		mStartPoint = new LatLonPoint(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
		// Both values must be decimal text; Double.parseDouble throws NumberFormatException on
		// anything else.
		if(!AppTools.isEmptyString(lat)&&!AppTools.isEmptyString(lng)){
			mEndPoint=new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lng));
		}
		if(!AppTools.isEmptyString(address)){
			// The address extra is rendered as HTML rather than plain text.
			HtmlUtil.setTextWithHtml(tvAdress, address);
		}
		//初始化路线
		searchRouteResult(ROUTE_TYPE_DRIVE, 0);
		
		//获取所有的可揽件地址和配送地址
		initData();
		// On: adds pickup markers on top of the map. Off: aMap.clear also removes the route and
		// delivery markers, so location and route are redrawn and delivery markers are re-added if
		// that switch is on. Until initData's callback fills the list, switching on adds nothing.
		toggleBtnPickup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked){
				showSendAddrMarker(sendAddrList);
			}else{
				aMap.clear();
				bMapFrm.initLocation();
				searchRouteResult(ROUTE_TYPE_DRIVE, 0);
				if(toggleBtnPutaway.isChecked()){
					showSendAddrMarker(receiveAddrList);
				}
				
			}
			}
		});
		// Mirror of the pickup switch with the two lists swapped.
		toggleBtnPutaway.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					showSendAddrMarker(receiveAddrList);
				}else{
					aMap.clear();
					bMapFrm.initLocation();
					searchRouteResult(ROUTE_TYPE_DRIVE, 0);
					if(toggleBtnPickup.isChecked()){
						showSendAddrMarker(sendAddrList);
					}
				}
			}
		});
	}

	/**
	 * Used for both lists. Entries with lat and lng get a marker at once; entries missing either
	 * are geocoded by searchPosition, so their markers appear later and in response order. Type
	 * "1" uses position_select, any other type position_select_green.
	 */
	private void showSendAddrMarker(ArrayList<DeliverOrderAddrBean> addrLists){
		for (DeliverOrderAddrBean addrBean : addrLists) {
			if(AppTools.isEmptyString(addrBean.getLat())||AppTools.isEmptyString(addrBean.getLng())){
				if(addrBean.getAddr_type().equals("1")){
				searchPosition(addrBean.getAddr(),addrBean.getOrder_name(),true);
				}else{
					searchPosition(addrBean.getAddr(),addrBean.getOrder_name(),false);
				}
				continue;
			}
		LatLng center=new LatLng(Double.parseDouble(addrBean.getLat()),
				Double.parseDouble(addrBean.getLng()));
		// The bean carries name and address for the info window built by mySelfInfoWindow.
		ExpressTrackBean addrTrackBean=new ExpressTrackBean(Double.parseDouble(addrBean.getLat()),Double.parseDouble(addrBean.getLng()),addrBean.getOrder_name(),addrBean.getAddr());
		if(addrBean.getAddr_type().equals("1")){
		bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select, center,addrTrackBean);
		}else{
			bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select_green, center,addrTrackBean);
		}
	}
}
	
	/**
	 * Sends an asynchronous GET to the AMap geocoding REST service with the URL-encoded address.
	 * All calls share one progress dialog, so the first response to arrive dismisses it for every
	 * pending search.
	 */
	private void searchPosition(String address, final String content, final boolean isfromAddr) {
		showProgressDialog();
		OkHttpClientManager.getAsyn("https://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + encodeQueryValue(address),
				new OkHttpClientManager.ResultCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						dissmissProgressDialog();
					}
					@Override
					public void onResponse(String response) {
						dissmissProgressDialog();
						try {
							JSONObject jsonObject=new JSONObject(response);
							// Only a single unambiguous match is used; a count of 0 or more than
							// 1, or malformed JSON, adds no marker and gives no message.
							if(jsonObject.optInt("count")==1){
							JSONArray jsonArray=jsonObject.optJSONArray("geocodes");
							if(jsonArray.length()>0){
								// The location field is "longitude,latitude", so index 0 is the
								// longitude: "114.05,22.54" gives lng 114.05 and lat 22.54. If the
								// split does not yield exactly two parts, both stay 0.
								String locationStr[]=jsonArray.getJSONObject(0).optString("location").split(",");
								double lat=0,lng=0;
								if(locationStr.length==2){
									lng=Double.parseDouble(locationStr[0]);
									lat=Double.parseDouble(locationStr[1]);
								}
								LatLng center=new LatLng(lat, lng);
								ExpressTrackBean addrTrackBean=new ExpressTrackBean(lat,lng,content,address);
								if(isfromAddr){
									bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select, center,addrTrackBean);
								}else{
									bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select_green, center,addrTrackBean);
								}
							}
							}
						} catch (JSONException e) {
						}
					}
				});

	}

	/**
	 * Returns "" for null, otherwise the UTF-8 form-encoded value, so "Nanshan Road 1" becomes
	 * "Nanshan+Road+1". UTF-8 is always supported, so the catch branch is not reached in practice.
	 */
	private static String encodeQueryValue(String value) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	/**
	 * 获取所有的揽件地址和配送地址
	 */
	private void initData() {
		// Asks the courier API for this user's delivery-order addresses and sorts them into the
		// two lists. Entries are appended without clearing the lists first, and the switches read
		// whatever has arrived so far.
		CityExpressCourierApi.getDeliverOrderAddrList(userId, "getDeliverOrderAddrList", new BaseMetaCallBack<DeliverOrderAddrResponse>() {
			@Override
			public void onSuccess(DeliverOrderAddrResponse meta, int tag) {
				if(meta!=null &&meta.isSuccess()){
					// For a successful response, getBody() and getList() must not be null, or the
					// loop throws.
					for (DeliverOrderAddrBean addrBean : meta.getBody().getList()) {
						if(addrBean.getAddr_type().equals("1")){//揽
							sendAddrList.add(addrBean);
						}else{
							receiveAddrList.add(addrBean);
						}
					}
				}
				
			}

			@Override
			public void onError(int error, String mess, int tag) {
				// On failure both lists stay empty and the API's message is shown.
				showToast(mess);
			}
		});
	}
	
	
	private void registerListener() {
		// The activity takes map clicks, marker clicks and info window clicks directly from aMap.
		aMap.setOnMapClickListener(PathNavigationActivity.this);
		aMap.setOnMarkerClickListener(PathNavigationActivity.this);
		aMap.setOnInfoWindowClickListener(PathNavigationActivity.this);
	}

	private void initEvent() {
		// All three views share onClick, which dispatches on view id.
		titleBarBack.setOnClickListener(this);
		tvDestination.setOnClickListener(this);
		searchAddress.setOnClickListener(this);
	}

	/***************
	 * 移动到定位位置
	 *************************************/
	private void changeLocation(LatLng center) {
		// A null centre does nothing. Otherwise the map is cleared, the camera is animated to zoom
		// level 17 and a custom location icon is drawn there.
		if(center!=null){
			aMap.clear();
			CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, 17);
			aMap.animateCamera(update);
			// 自定义系统定位小蓝点
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.navi_map_gps_locked);
			// An anchor of 0.5, 0.5 centres the icon on the point instead of placing its bottom
			// edge there.
			aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(bitmap).position(center).draggable(true).period(10).zIndex(17));
			aMap.getUiSettings().setScaleControlsEnabled(true);// 控制比例尺控件是否显示
		}
	}


	/**
	 * 开始搜索路径规划方案
	 */
	public void searchRouteResult(int routeType, int mode) {
		// Both endpoints are required; a missing one shows a toast and sends no query. mode is
		// passed unchanged as the SDK's mode for the chosen route type.
		if (mStartPoint == null) {
			AppTools.showToast("起点未设置");
			return;
		}
		if (mEndPoint == null) {
			AppTools.showToast("终点未设置");
			return;
		}
		// Shown here and dismissed in onDriveRouteSearched once the asynchronous drive result
		// arrives.
		showProgressDialog();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
		if (routeType == ROUTE_TYPE_BUS) {// 公交路径规划
			RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, mode,
					mCurrentCityName, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
			mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
		} else if (routeType == ROUTE_TYPE_DRIVE) {// 驾车路径规划
			RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, mode, null,
					null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
			mRouteSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
		} else if (routeType == ROUTE_TYPE_WALK) {// 步行路径规划
			RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, mode);
			mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
		}
	}

	@Override
	public void onClick(View v) {
		// Back closes the screen; search_address opens address search with request code 150;
		// tvDestination starts navigation.
		int id = v.getId();
		if (id == R.id.titleBarBack) {
			this.finish();
		} else if (id == R.id.search_address) {
			startActivityForResult(new Intent(this, AddressSearchActivity.class), 150);
		} else if (id == R.id.tvDestination) {
			// lat and lng come from the Intent or the last info window shown; they are null after
			// an address search result is placed, so the toast appears then.
			if(AppTools.isEmptyString(lat)||AppTools.isEmptyString(lng)){
				showToast("未获取到终点坐标");
			}else{
			// Longitude is passed before latitude.
			ActivityJumpManager.toBNInitActivity(PathNavigationActivity.this,Double.parseDouble(lng),Double.parseDouble(lat));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles only the address search started with code 150, and only when data is returned.
		if(requestCode==150&&data!=null){
			double alat=data.getDoubleExtra("lat", 0.0);
			double alng=data.getDoubleExtra("lng", 0.0);
			String name= data.getStringExtra("adName");
			String aAddress=data.getStringExtra("address");
			// 0.0 is the default for a missing extra, so a result with latitude or longitude
			// exactly 0 is treated as missing, as is an empty name or address.
			if((alat!=0.0)&&(alng!=0.0)&&!AppTools.isEmptyString(aAddress)&&!AppTools.isEmptyString(name)){
				// Clearing removes the route and the pickup and delivery markers; only the chosen
				// address is drawn after this.
				aMap.clear();
				LatLng center=new LatLng(alat,alng);
				CameraUpdate update = CameraUpdateFactory.newLatLngZoom(center, 17);
				aMap.animateCamera(update);
				ExpressTrackBean expressTrackBean =new ExpressTrackBean(alat, alng,name, aAddress);
				bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select, center,expressTrackBean);
				// The address text and destination coordinates are reset, so tvDestination reports
				// no coordinates until a marker's info window is shown.
				tvAdress.setText("");
				lat=null;
				lng=null;
			}
		}
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		dissmissProgressDialog();
		// Any failure code, null result, null path list or empty path list ends in the same "no
		// data" toast.
		if (rCode == AMapException.CODE_AMAP_SUCCESS) {
			if (result != null && result.getPaths() != null) {
				if (result.getPaths().size() > 0) {
					mDriveRouteResult = result;
					// Only the first returned path is drawn.
					DrivePath drivePath = mDriveRouteResult.getPaths().get(0);
                    DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(
                    		mContext, aMap, drivePath,
                            mDriveRouteResult.getStartPos(),
                            mDriveRouteResult.getTargetPos(), null);
                    drivingRouteOverlay.setNodeIconVisibility(false);//设置节点marker是否显示
                    // The new overlay is removed, added to the map, then the camera is zoomed so
                    // the whole route fits on screen.
                    drivingRouteOverlay.removeFromMap();
                    drivingRouteOverlay.addToMap();
                    drivingRouteOverlay.zoomToSpan();
				} else {
					AppTools.showToast("对不起，没有搜索到相关数据！");
				}
			} else {
				AppTools.showToast("对不起，没有搜索到相关数据！");
			}
		} else {
			AppTools.showToast("对不起，没有搜索到相关数据！");
		}
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {	
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {	
	}

	@Override
	public void onMapClick(LatLng latLng) {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Remembers the marker for onTouch; returning false leaves the map's default marker
		// handling in place.
		curShowWindowMarker=marker;
		return false;
	}

	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * getInfoWindow supplies the whole window, so getInfoContents is not used and returns null.
	 */
	AMap.InfoWindowAdapter mySelfInfoWindow=new AMap.InfoWindowAdapter() {
		
		@Override
		public View getInfoWindow(Marker marker) {
			// Each marker's object must be a MapMarkerObject whose first data item is an
			// ExpressTrackBean; any other object type throws a ClassCastException.
			Serializable object=((MapMarkerObject)marker.getObject()).getMarkerDatas().get(0);
			ExpressTrackBean bean=(ExpressTrackBean)object;
			if(bean!=null){
				// Showing a window makes that marker the current destination for the tvDestination
				// button.
				orderName=bean.name;
				addr=bean.adress;
				lat=String.valueOf(bean.lat);
				lng=String.valueOf(bean.lng);
			}
			View popView = LayoutInflater.from(PathNavigationActivity.this).inflate(R.layout.map_path_item, null);
			TextView title=(TextView) popView.findViewById(R.id.pop_name);
			TextView content=(TextView)popView.findViewById(R.id.pop_adress);
//			获取手机的分辨率
			LinearLayout.LayoutParams lp0 =(LinearLayout.LayoutParams) content.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();  
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Title and address widths are fixed at 65% of the screen width, so 1080 px gives 702
			// px, and long text wraps.
			lp0.width=(int)(AppTools.getScreenWidth(PathNavigationActivity.this)*0.65);
			lp0.height=LinearLayout.LayoutParams.WRAP_CONTENT;
			content.setLayoutParams(lp0);
			title.setLayoutParams(lp0);
			title.setText(orderName);
			content.setText(addr);
			// The top address bar also shows the selected marker's address.
			tvAdress.setText(addr);
			return popView;
		}
		
		@Override
		public View getInfoContents(Marker marker) {
			return null;
		}
	};
	
    
	/**
	 * One dialog is created lazily and reused; it can be cancelled with the back key.
	 */
	private void showProgressDialog() {
		if (progDialog == null)
			progDialog = new ProgressDialog(this);
		progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progDialog.setIndeterminate(false);
		progDialog.setCancelable(true);
		progDialog.setMessage("正在搜索");
		progDialog.show();
	}

	/**
	 * 隐藏进度条对话框
	 */
	private void dissmissProgressDialog() {
		// Safe to call before any dialog has been created.
		if (progDialog != null) {
			progDialog.dismiss();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Only fixes with error code 0 reach the map's location listener; failed fixes are logged
		// with their code and message.
		if (mListener != null && amapLocation != null) {
			if (amapLocation != null && amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
				Log.e("AmapErr", errText);
			}
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// Called by the map when location display is enabled. The client is built only once, is
		// set to high accuracy and requests a fix every 2000 ms.
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mLocationOption.setInterval(2000);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 每隔固定时间发起一次定位请求
			mlocationClient.startLocation();
		}
	}
	@Override
	public void deactivate() {
		// The client is stopped, destroyed and set to null, so a later activate builds a new one.
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Releases the location client if deactivate has not already cleared it.
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
	}

	@Override
	public void onTouch(MotionEvent event) {
		// Any touch on the map hides the info window of the marker last passed to onMarkerClick.
		if(aMap!=null&&curShowWindowMarker!=null&&curShowWindowMarker.isInfoWindowShown()){
		curShowWindowMarker.hideInfoWindow();
		}
	}
}
