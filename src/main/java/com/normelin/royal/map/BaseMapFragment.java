/*
 * Fragment hosting an AMap MapView. It inflates the map layout, forwards lifecycle calls to the
 * view, and can act as the map's location source, feeding fixes from its own client to the map's
 * listener and to an optional IMapLocal callback. The addInfosOverlay overloads bundle
 * MarkerOptions with a data bean into an OverlayInfo and send it through a caller-supplied
 * Handler, such as BaseMapActivity.addOverlay, which performs the actual addMarker. Marker taps go
 * through setCurrentMaker, which reverts the previous selection to a normal icon and gives the new
 * one the selected icon before notifying the registered listener.
 */
package com.normelin.royal.map;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.normelin.royal.bean.CityWideStroeBean;
import com.normelin.royal.bean.citywide.SocialListBean;
import com.normelin.royal.bean.citywide.StoreClerkListBean;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.map.bean.OverlayInfo;
import com.normelin.royal.map.interfaces.IMapLocal;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal_home.R;
import com.solveren.core.base.ConsumerApplication;

import java.io.Serializable;

/**
 * 基础地图
 */
public class BaseMapFragment extends Fragment implements LocationSource,
		AMapLocationListener, AMap.OnMarkerClickListener {

	private MapView mapView;
	private AMap aMap;
	/**
	 * Set by activate and cleared by deactivate. While it is null, onLocationChanged ignores every
	 * fix.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private AMapLocationClientOption mLocationOption;

	public MapView getMapView() {
		return mapView;
	}

	public void setMapView(MapView mapView) {
		this.mapView = mapView;
	}

	public AMap getaMap() {
		return aMap;
	}

	public void setaMap(AMap aMap) {
		this.aMap = aMap;
	}

	/**
	 * Optional receiver of successful fixes with their address, and of error codes; null disables
	 * both.
	 */
	IMapLocal imapLocal;

	public IMapLocal getImapLocal() {
		return imapLocal;
	}

	public void setImapLocal(IMapLocal imapLocal) {
		this.imapLocal = imapLocal;
	}

	public BaseMapFragment() {
		super();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// mapView is assigned in onCreateView, which runs before this, so MapView.onCreate
		// receives the saved state before the map is shown.
		if (null != mapView)
			mapView.onCreate(savedInstanceState);
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.map_frm_base, container, false);
		// Fills the static icon pair: index 0 is the unselected pin and index 1 is the selected
		// pin that setCurrentMaker applies.
		markerIcon[0] = BitmapDescriptorFactory
				.fromResource(R.drawable.position_select);
		markerIcon[1] = BitmapDescriptorFactory
				.fromResource(R.drawable.position_select_01);
		mapView = (MapView) view.findViewById(R.id.mv_mapview);
		aMap = mapView.getMap();
		// Marker taps are routed to onMarkerClick below.
		aMap.setOnMarkerClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
		// Pausing also stops and destroys the location client through deactivate. A new client is
		// built only when activate is called again.
		deactivate();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// MapView keeps its own state, so it must receive the bundle alongside the fragment.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (null != mapView)
			mapView.onDestroy();
	}

	private void initLocationSet() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.strokeColor(Color.BLACK);
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this fragment as the LocationSource lets the map drive the client through
		// activate and deactivate.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(true);
		aMap.setMyLocationEnabled(true);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Log.d("MapLocation", "onLocationChanged Latitude:" + amapLocation.getLatitude()+" Longitude:"+amapLocation.getLongitude() +
				" Address:"+amapLocation.getAddress());
		String address = amapLocation.getAddress();
		// Fixes that arrive after deactivate has cleared mListener are ignored, including
		// failures.
		if (mListener == null || amapLocation == null) {
			return;
		}
		// Error code 0 is treated as success: the fix goes to the map's listener and, if set, to
		// imapLocal with its address. Any other code is logged and sent to imapLocal's error
		// method.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {

			mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
			if (null != imapLocal) {
				LatLng latLng = new LatLng(amapLocation.getLatitude(),
						amapLocation.getLongitude());
				imapLocal.getLocalInfo(latLng, address);
			}
		} else {
			String errText = "定位失败," + amapLocation.getErrorCode() + ": "
					+ amapLocation.getErrorInfo();
			Log.e("AmapErr", errText);
			if (null != imapLocal) {
				imapLocal.getLocalError(amapLocation.getErrorCode(),
						amapLocation.getErrorInfo());
			}
		}
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		Log.d("MapLocation", "activate");
		mListener = listener;
		// The client is built only once per activate cycle; a repeated activate just swaps the
		// listener. Only the mode is set, and every other option keeps its default.
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(getActivity());
			mLocationOption = new AMapLocationClientOption();
			mlocationClient.setLocationListener(this);
			mLocationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			mlocationClient.setLocationOption(mLocationOption);
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		Log.d("MapLocation", "deactivate");
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		// Clearing the field lets the next activate create a fresh client.
		mlocationClient = null;
	}

	public void initLocation() {
		LatLng latLng = new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude,
                                    ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
        if (ConsumerApplication.getLatelyLocationInfoBean().mLatitude==0.0||ConsumerApplication.getLatelyLocationInfoBean().mLongitude==0.0){
            ConsumerApplication.getLatelyLocationInfoBean().mLatitude = ConsumerApplication.getLatelyLocationInfoBean().mLatitude;
            ConsumerApplication.getLatelyLocationInfoBean().mLongitude = ConsumerApplication.getLatelyLocationInfoBean().mLongitude;
		}
		// Zoom 17 frames the last location stored in ConsumerApplication and also serves as the
		// marker's z-index.
		final int zoomLevel = 17;
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng,
				zoomLevel);
		aMap.animateCamera(update);

		BitmapDescriptor markerIcon = BitmapDescriptorFactory
				.fromResource(R.drawable.navi_map_gps_locked);
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(markerIcon)
				.position(latLng).draggable(true).period(10)
				.zIndex(zoomLevel));

		UiSettings settings = aMap.getUiSettings();
		settings.setScaleControlsEnabled(true);
	}

	/**
	 * Like initLocation but for any point and drawable, and without touching UI settings.
	 * zoomLevel also becomes the marker's z-index.
	 */
	public void initMarker(LatLng latLng, int zoomLevel, int res) {
		CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng,
				zoomLevel);
		aMap.animateCamera(update);

		BitmapDescriptor markerIcon = BitmapDescriptorFactory
				.fromResource(res);
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(markerIcon)
				.position(latLng).draggable(true).period(10)
				.zIndex(zoomLevel));
	}

	/**
	 * Pans to latLng and keeps the current zoom.
	 */
	public void cameraUpdate(LatLng latLng) {
		CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
		aMap.animateCamera(update);
	}

	/**
	 * A CityWideStroeBean with a non-empty store id gets the green pin; any other bean, including
	 * null, gets the plain pin. Nothing is added here: the OverlayInfo goes to the handler, whose
	 * handleMessage must call addMarker.
	 */
	public void addInfosOverlay(Handler handler, String address, LatLng latLng,
			Serializable bean) {
		BitmapDescriptor descriptor = null;
		if (bean instanceof CityWideStroeBean) {
			CityWideStroeBean cityWideStroeBean = (CityWideStroeBean) bean;
			if ((null != cityWideStroeBean && !TextUtils
					.isEmpty(cityWideStroeBean.getStoreid()))) {
				descriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.position_select_green);
			} else {
				descriptor = BitmapDescriptorFactory
						.fromResource(R.drawable.position_select);
			}
		} else {
			descriptor = BitmapDescriptorFactory
					.fromResource(R.drawable.position_select);
		}
		MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latLng).icon(descriptor).snippet(" ")
				.draggable(true);
		OverlayInfo overlayInfo = new OverlayInfo();
		overlayInfo.obj1 = options;
		overlayInfo.obj2 = bean;
		Message msg = new Message();
		msg.obj = overlayInfo;
		handler.sendMessage(msg);
	}

	/**
	 * Same as above, but the icon comes from the given drawable resource.
	 */
	public void addInfosOverlay(Handler handler, int resId, LatLng latLng,
			Serializable bean) {
		BitmapDescriptor descriptor = BitmapDescriptorFactory
				.fromResource(resId);
		MarkerOptions options = new MarkerOptions().anchor(0.5f, 0.5f)
				.position(latLng).icon(descriptor).snippet(" ")
				.draggable(true);
		OverlayInfo overlayInfo = new OverlayInfo();
		overlayInfo.obj1 = options;
		overlayInfo.obj2 = bean;
		Message msg = new Message();
		msg.obj = overlayInfo;
		handler.sendMessage(msg);
	}

	/**
	 * Unlike the other overloads, this one leaves anchor and draggable at their MarkerOptions
	 * defaults.
	 */
	public void addInfosOverlay(Handler handler, BitmapDescriptor descriptor,
			LatLng latLng, Serializable bean) {
		MarkerOptions options = new MarkerOptions().position(latLng)
				.icon(descriptor).snippet(" ");
		OverlayInfo overlayInfo = new OverlayInfo();
		overlayInfo.obj1 = options;
		overlayInfo.obj2 = bean;
		Message msg = new Message();
		msg.obj = overlayInfo;
		handler.sendMessage(msg);
	}

	/**
	 * Receives taps forwarded by this fragment. Its return value is ignored, and the fragment
	 * itself always returns false.
	 */
	public static interface OnMarkerClickListener {

		public boolean onMarkerClick(Marker marker);
	}

	/**
	 * Static, so every instance shares the two icons, and onCreateView and setCurrentMaker
	 * overwrite them.
	 */
	private static BitmapDescriptor[] markerIcon = new BitmapDescriptor[2];
	private Marker currentMaker;
	OnMarkerClickListener markerClickListener;

	@Override
	public boolean onMarkerClick(Marker marker) {
		setCurrentMaker(marker);
		if (null != markerClickListener) {
			markerClickListener.onMarkerClick(marker);
		}
		// Returning false does not consume the tap, so the map's own click handling still runs.
		return false;
	}

	public void setCurrentMaker(Marker marker) {
		// code picks the icon the previous marker reverts to: 1 is the plain pin and 2 is the
		// green pin. A CityWideStroeBean with an empty store id gives 1, one with a store id stays
		// 2, SocialListBean or StoreClerkListBean gives 1, and any other bean or no data object
		// stays 2.
		int code = 2;
		if (currentMaker != null) {
			MapMarkerObject sourceObject = (MapMarkerObject) currentMaker
					.getObject();
			if (null != sourceObject) {
				// Reads item 0, so an empty data list throws IndexOutOfBoundsException. Markers
				// added by BaseMapActivity.addOverlay hold exactly one item.
				if (sourceObject.getMarkerDatas().get(0) instanceof CityWideStroeBean) {
					CityWideStroeBean bean = (CityWideStroeBean) sourceObject
							.getMarkerDatas().get(0);
					if (AppTools.isEmptyString(bean.getStoreid())) {
						code = 1;
					}
				} else if (sourceObject.getMarkerDatas().get(0) instanceof SocialListBean
						|| sourceObject.getMarkerDatas().get(0) instanceof StoreClerkListBean) {
					code = 1;
				}
			}
		}
		if (code == 1) {
			markerIcon[0] = BitmapDescriptorFactory
					.fromResource(R.drawable.position_select);
		} else {
			markerIcon[0] = BitmapDescriptorFactory
					.fromResource(R.drawable.position_select_green);
		}
		markerIcon[1] = BitmapDescriptorFactory
				.fromResource(R.drawable.position_select_01);
		// The previous marker reverts only if it is a different marker, so tapping the selected
		// marker again leaves it selected.
		if (null != currentMaker && currentMaker != marker) {
			currentMaker.setIcon(markerIcon[0]);
		}
		this.currentMaker = marker;
		// A null marker throws NullPointerException here.
		this.currentMaker.setIcon(markerIcon[1]);
	}

	public Marker getCurrentMaker() {
		return this.currentMaker;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}
}
