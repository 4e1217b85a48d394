/*
 * Shows where a courier is for one delivery order: it fetches courier and order data for a store
 * id and order number, then fills a courier card and marks up an AMap map. After a successful
 * fetch, three lookups run separately and can finish in any order: the two shop addresses are
 * geocoded through a web request, and the courier's coordinates are reverse-geocoded through
 * GeocodeSearch. Each lookup adds one marker and moves the camera, so the final view centres on
 * whichever finishes last. The stored response is shared by the geocoding callback and the click
 * handlers.
 */
package com.elsabex.cityexpress;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.map.bean.MapMarkerObject;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.StringUtil;
import com.normelin.royal_home.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alrevex.api.BaseMetaCallBack;
import com.alrevex.api.cityexpress.CityExpressCourierApi;
import com.alrevex.bean.cityexpress.TrackingLogisticsResponse;
import com.alrevex.mbaselayout.IMBaseLayout;
import com.alrevex.mbaselayout.MBaseLayoutContainer;

import java.io.Serializable;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.solveren.utils.IntentUtils;

/**
 * Receives its own reverse-geocode results and click events, so the listener wiring in assignViews
 * must point back at this instance.
 */
public class ExpressTrackActivity extends BaseMapActivity implements View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener {
	
	private BaseMapFragment bMapFrm;
	
	private ImageView ivIcon;
	private TextView tvCourierName;
	private TextView tvPhone;
	private RatingBar ratingBar;
	private TextView tvAdress;//用来显示快递员所在的位置的
	private String ExpressDetailAdress = null;//快递员当前实时位置的详细地址
	
	/**
	 * 地图相关变量
	 */
	private GeocodeSearch geocoderSearch;
	/**
	 * Read from the launch intent in onCreate and sent with every tracking request, including
	 * retries.
	 */
	private String storeId;
	private String orderNo;
	
	/**
	 * The extra keys written here must match the ones onCreate reads. A null context starts
	 * nothing.
	 */
	public static void gotoExpressTrackActivity(Context context, String storeId, String orderNo) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, ExpressTrackActivity.class);
		intent.putExtra("store_id", storeId);
		intent.putExtra("OrderNo", orderNo);
		context.startActivity(intent);
	}
	
	/**
	 * Must run after setContentView and before initData, because initData uses the layout
	 * container and aMap set up here.
	 */
	private void assignViews() {
		findViewById(R.id.titleBarBack).setOnClickListener(this);
		
		ivIcon = (ImageView) findViewById(R.id.ivIcon);
		tvCourierName = (TextView) findViewById(R.id.tvCourierName);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvAdress = (TextView) findViewById(R.id.tvAdress);
		
		tvPhone.setOnClickListener(this);
		ivIcon.setOnClickListener(this);
		
		// Tapping anywhere on the container, including its error view, calls initData again, which
		// is how the user retries.
		baseLayoutContainer = new MBaseLayoutContainer(findViewById(R.id.layoutContent));
		baseLayoutContainer.setFullOnClick(true);
		baseLayoutContainer.setOnMBaseLayoutClick(new IMBaseLayout.OnMBaseLayoutClick() {
			@Override
			public void mbaseLayoutClick(View view, View clickedView, IMBaseLayout layout) {
				initData();
			}
			
		});
		
		// Reverse-geocode results come back asynchronously through onRegeocodeSearched on this
		// activity.
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		
		bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
		bMapFrm.initLocation();
		aMap = bMapFrm.getaMap();
		aMap.setInfoWindowAdapter(mySelfInfoWindow);
	}
	
	/**
	 * Serializable marker data. The info window adapter reads it back as the first entry of the
	 * marker's data list.
	 */
	public static class ExpressTrackBean implements Serializable {
		public double lat;
		public double lng;
		public String name;
		public String adress;
		
		public ExpressTrackBean(double lat, double lng, String name, String adress) {
			super();
			this.lat = lat;
			this.lng = lng;
			this.name = name;
			this.adress = adress;
		}
		
	}
	
	/**
	 * Builds the full popup for every marker. All markers here are added with an ExpressTrackBean,
	 * which this cast relies on.
	 */
	AMap.InfoWindowAdapter mySelfInfoWindow = new AMap.InfoWindowAdapter() {
		
		@Override
		public View getInfoWindow(Marker marker) {
			final ExpressTrackBean expressTrackBean = (ExpressTrackBean) ((MapMarkerObject) marker.getObject()).getMarkerDatas().get(0);
			View window = LayoutInflater.from(ExpressTrackActivity.this).inflate(R.layout.map_item, null);
			final TextView name = (TextView) window.findViewById(R.id.pop_name);
			final TextView adress = (TextView) window.findViewById(R.id.pop_adress);
			final TextView pic = (TextView) window.findViewById(R.id.pop_pic);
			
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) adress.getLayoutParams();
			DisplayMetrics dm = new DisplayMetrics();
			ExpressTrackActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Both text views share this params object, so each is 65% of the screen width. For
			// example, a 1080-pixel-wide screen gives 702 pixels.
			layoutParams.width = (int) (AppTools.getScreenWidth(ExpressTrackActivity.this) * 0.65);
			layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
			adress.setLayoutParams(layoutParams);
			name.setLayoutParams(layoutParams);
			name.setText(expressTrackBean.name);
			adress.setText(expressTrackBean.adress);
			
			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Arguments go in longitude-then-latitude order, the reverse of the bean's
					// field order.
					ActivityJumpManager.toBNInitActivity(ExpressTrackActivity.this, expressTrackBean.lng, expressTrackBean.lat);
				}
			});
			return window;
		}
		
		@Override
		public View getInfoContents(Marker marker) {
			
			return null;
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_track_activity);
		
		// Without an intent both ids stay null and are still sent in the request.
		if (getIntent() != null) {
			storeId = getIntent().getStringExtra("store_id");
			orderNo = getIntent().getStringExtra("OrderNo");
		}
		assignViews();
		initData();
	}
	
	/**
	 * Holds the latest successful reply. It stays null until the first success, which is why later
	 * readers check it.
	 */
	TrackingLogisticsResponse response;
	MBaseLayoutContainer baseLayoutContainer;
	
	/**
	 * Shows the loading state, then replaces it with either the content view or the network-error
	 * view depending on the callback.
	 */
	private void initData() {
		baseLayoutContainer.showLoadingViewProgress();
		CityExpressCourierApi.trackingLogistics(storeId, orderNo, "trackingLogistics", new BaseMetaCallBack<TrackingLogisticsResponse>() {
			@Override
			public void onSuccess(TrackingLogisticsResponse response, int action) {
				ExpressTrackActivity.this.response = response;
				if (response.body != null) {
					baseLayoutContainer.showContentView();
					ImageLoader.getInstance().displayImage(response.body.avatar, ivIcon, getImageOptions(R.drawable.userhear_m));
					tvCourierName.setText(response.body.realName);
					ratingBar.setRating(response.body.score);
					tvPhone.setText(response.body.mobile);
					// Removes markers from any earlier load so a retry does not stack duplicate
					// markers.
					aMap.clear();
					// The true/false flag selects the shipping-point or receiving-point label in
					// searchPosition.
					searchPosition(response.body.fromAddr, true);
					searchPosition(response.body.toAddr, false);
					getDetailAdress(response.body.lat, response.body.lng);
				} else {
					// A reply without a body is treated like a network failure, but the toast
					// shows the server's own description.
					baseLayoutContainer.showInternetExceptionView();
					showToast(response.meta.desc);
				}
			}
			
			@Override
			public void onError(int statuscode, String errormsg, int action) {
				baseLayoutContainer.showInternetExceptionView();
				showToast(errormsg);
			}
		});
	}
	
	/**
	 * Places the courier marker at the server's coordinates and zooms to level 17. The address
	 * passed in is used only as popup text.
	 */
	private void setExpressAdress(String strAdress) {
		if (response == null || response.body == null) {
			
			return;
		}
		
		LatLng latlng = new LatLng(response.body.lat, response.body.lng);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 17);
		aMap.animateCamera(cameraUpdate);
		
		ExpressTrackBean expressTrackBean = new ExpressTrackBean(response.body.lat, response.body.lng, "快递员当前位置", strAdress);
		bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select_green, latlng, expressTrackBean);
	}
	
	private void getDetailAdress(double lat, double lng) {
		LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
		
		// The 200.0f is the search radius in metres around the courier's point.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200.0f, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}
	
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
	}
	
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Every condition must hold before the formatted address is used. Otherwise the else
		// branch runs.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
			ExpressDetailAdress = result.getRegeocodeAddress().getFormatAddress();
			setExpressAdress(ExpressDetailAdress);
			tvAdress.setText(ExpressDetailAdress);
		} else {
			// Fall back to the address returned by the server
			if (response != null && response.body != null) {
				// Either branch ends by calling setExpressAdress, so the courier marker appears
				// whenever a response is stored.
				tvAdress.setText(response.body.pca);
				setExpressAdress(response.body.pca);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == R.id.titleBarBack) {
			finish();
		} else if (id == R.id.tvPhone) {
			// Phone taps do nothing until data has loaded.
			if (response != null && response.body != null) {
				onContactByPhone(response.body.mobile);
			}
		} else if (id == R.id.ivIcon) {
			// These extra keys use different casing from this activity's own extras.
			Intent intent = new Intent(this, DeliverierBaseInfoActivity.class);
			intent.putExtra("storeId", storeId);
			intent.putExtra("orderNo", orderNo);
			startActivity(intent);
		}
	}
	
	public void onContactByPhone(String phone) {
		if (!StringUtil.isBlank(phone)) {
			// Hyphens are stripped before the tel URI is built. For example, "010-1234-5678"
			// becomes "tel:01012345678".
			String place = phone.replace("-", "");
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(String.format("tel:%s", place)));
			IntentUtils.callOrDial(ExpressTrackActivity.this, intent);
		} else {
			showToast("没有联系号码");
		}
	}
	
	/**
	 * One drawable serves as the loading, empty-URI and failure image, and the loaded image is
	 * cached in memory and on disk.
	 */
	public DisplayImageOptions getImageOptions(int drawableId) {
		return new DisplayImageOptions.Builder().showImageOnLoading(drawableId).showImageForEmptyUri(drawableId).showImageOnFail(drawableId).cacheInMemory(true).cacheOnDisk(
				true).build();
	}
	
	/**
	 * Forward-geocodes through the web geocoding endpoint rather than GeocodeSearch. The address
	 * is URI-encoded so spaces and non-ASCII text survive the query string.
	 */
	private void searchPosition(final String address, boolean fromAddr) {
		OkHttpClientManager.getAsyn("http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address="
				+ Uri.encode(address), new OkHttpClientManager.ResultCallback<String>() {
			
			@Override
			public void onResponse(String response) {
				try {
					JSONObject jsonObject = new JSONObject(response);
					int count = jsonObject.optInt("count");
					double lat = 0;
					double lng = 0;
					String str_address = "";
					// Only a single unambiguous match adds a marker. Zero or several matches leave
					// the map unchanged.
					if (count == 1) {
						JSONArray jsonarray = jsonObject.optJSONArray("geocodes");
						if (jsonarray.length() > 0) {
							// location is returned as "lng,lat"
							String[] location = jsonarray.getJSONObject(0).optString("location").split(",");
							// When the split does not give exactly two parts, lat and lng keep
							// their initial 0.
							if (location.length == 2) {
								lng = Double.parseDouble(location[0]);
								lat = Double.parseDouble(location[1]);
							}
							// The label marks which end of the delivery this is, and the queried
							// address becomes the popup text.
							if (fromAddr) {
								str_address = "发货点";
							} else {
								str_address = "收货点";
							}
							LatLng latlng = new LatLng(lat, lng);
							CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latlng, 17);
							aMap.animateCamera(cameraUpdate);
							
							ExpressTrackBean expressTrackBean = new ExpressTrackBean(lat, lng, str_address, address);
							bMapFrm.addInfosOverlay(addOverlay, R.drawable.position_select_green, latlng, expressTrackBean);
						}
					}
				} catch (JSONException e) {
				}
			}
			
			@Override
			public void onError(Request request, Exception exception) {
			}
		});
	}
}
