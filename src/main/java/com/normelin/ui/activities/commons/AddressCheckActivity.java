/*
 * Checks a typed address against the device position. The address comes from the intent and is
 * geocoded through the AMap REST geocode service. The resulting point is stored in geoLatLng, and
 * a device location is then requested from NavigationManager. When the "tag_location_changes"
 * event arrives, onLocationSuccess puts both points on the map, fits the camera to them and shows
 * the distance between them. Confirming posts the geocoded point as a LocationBean on
 * "tags_takeaway_gps_select". The location event is expected only after a successful geocode,
 * because onLocationSuccess reads geoLatLng.
 */
package com.normelin.ui.activities.commons;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.normelin.models.beans.GeoCodeAddress;
import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.managers.NavigationManager;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager.ResultCallback;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.Gps;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.fragments.BaseMapFragment;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 地址gps检测 Activity
 *
 */
public class AddressCheckActivity extends BaseActivity {

	/**
	 * Intent extra key for the address text, read once in onCreate.
	 */
	public static final String KEY_ADDRESS = "key_address";
	
	/**
	 * Address under check; when it is null or empty, addressCheck shows an error dialog and sends
	 * no request.
	 */
	private String mAddress;

	/**
	 * Map fragment from the layout; every marker and camera change in this screen goes through it.
	 */
	private BaseMapFragment mMapFragment;
	
	// 高德地图解析出的地址经纬度
	private LatLng geoLatLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_address_check);

		// If the extra is missing this is null, and addressCheck turns that into the error dialog.
		mAddress = getIntent().getStringExtra(KEY_ADDRESS);
		
		mMapFragment = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_map);

		initTopView();
		
		addressCheck();
	}

	/**
	 * 初始化标题栏
	 */
	private void initTopView() {
		TopView top = (TopView) findViewById(R.id.topView);
		top.setTitle("GPS自动校准");
		top.setLeftImgVListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The right-hand text button reruns the whole geocode-then-locate sequence, and a new
		// successful geocode overwrites geoLatLng.
		top.getTv_right().setVisibility(View.VISIBLE);
		top.getTv_right().setText("重新定位");
		top.getTv_right().setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addressCheck();
			}
		});
	}

	/**
	 * 通过高德地图得到经纬度
	 */
	private void addressCheck() {
		if (StringUtil.isEmpty(mAddress)) {
			showErrorDialog("地址错误");
			return;
		}
		// The spinner stays up until one of the two callbacks below hides it.
		showLoadingDialog(true);
		
		String address;
		try {
			// Encoding keeps spaces, Chinese characters or '&' from breaking the query string; for
			// example "a b&c" becomes "a+b%26c".
			address = URLEncoder.encode(mAddress, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Java platforms must support UTF-8, so this raw fallback is not reached in practice.
			address = mAddress;
		}
		String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address="
				+ address;
		OkHttpClientManager.getAsyn(url, new ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				
				// The request can finish after the user has left; skipping here avoids showing
				// dialogs on a closing activity.
				if (isFinishing()) {
					return;
				}
				showLoadingDialog(false);
				showErrorDialog("网络错误");
			}

			@Override
			public void onResponse(String response) {
				if (isFinishing()) {
					return;
				}
				// The spinner is hidden before parsing so that each failure branch starts without
				// it; the success branch shows it again with new text.
				showLoadingDialog(false);
				
				try {
					/**
					 * 返回的经纬度顺序为: 经度,纬度
					 */
					GeoCodeAddress bean = new Gson().fromJson(response, GeoCodeAddress.class);
					if (bean.hasData()) {
						// Only the first geocode match is used.
						String lgtMdy = bean.geocodes.get(0).location;
						String[] arr = lgtMdy.split(",");
						// Only exactly two comma-separated parts count as a location. A part that
						// is not a number throws, and the catch below logs it and shows an error.
						if (arr.length == 2) {
							double lng = Double.parseDouble(arr[0]);
							double mdy = Double.parseDouble(arr[1]);
							// LatLng takes latitude first, so the two parts are swapped:
							// "116.48,39.99" becomes LatLng(39.99, 116.48).
							geoLatLng = new LatLng(mdy, lng);

							setLoadingText("定位中");
							showLoadingDialog(true);
							// The answer arrives later as the event handled by onLocationSuccess.
							NavigationManager.requestLocation(AddressCheckActivity.this);
						} else {
							showErrorDialog("地址获取失败");
						}
					} else {
						showErrorDialog("地址获取失败");
					}
					
				} catch (Exception e) {
					// This one catch covers malformed JSON, null fields left by Gson and
					// unparsable numbers.
					e.printStackTrace();
					showErrorDialog("地址获取失败");
				}
			}
		});
	}	

	/**
	 * 错误提示
	 */
	private void showErrorDialog(String title) {
		// Only the first button gets an action: it closes the activity so the address can be
		// edited.
		Dialog dialog = DialogUtil.getOkCancelTipDialog(this, null, title, "返回修改", "取消", new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		}, null);
		dialog.show();
	}
	
	/**
	 * 获得定位成功
	 */
	@Subscriber(tag = "tag_location_changes")
	public void onLocationSuccess(String gps) {
		showLoadingDialog(false);
		
		// 添加两个位置的标志
		mMapFragment.clearMarkers2();
		// The device position is read from ConsumerApplication's latest location bean.
		addMark("GPS位置", new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude), R.drawable.position_map);
		addMark(mAddress, geoLatLng, R.drawable.position_map);
		
		// 计算包含两个位置的显示范围
		double minLat = Math.min(geoLatLng.latitude, ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
		double maxLat = Math.max(geoLatLng.latitude, ConsumerApplication.getLatelyLocationInfoBean().mLatitude);
		double minLng = Math.min(geoLatLng.longitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
		double maxLng = Math.max(geoLatLng.longitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
		
		// Each side is padded by a twentieth of the span. Latitudes 30.00 and 30.20 give a gap of
		// 0.01 and bounds of 29.99 to 30.21. When the two points coincide there is no padding.
		double gapLat = (maxLat - minLat) / 20;
		double gapLng = (maxLng - minLng) / 20;
		
		LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
		boundBuilder.include(new LatLng(minLat - gapLat, minLng - gapLng));
		boundBuilder.include(new LatLng(maxLat + gapLat, maxLng + gapLng));
		// The 10 is the padding in pixels that newLatLngBounds keeps between the bounds and the
		// map edge.
		mMapFragment.zoomMap(CameraUpdateFactory.newLatLngBounds(boundBuilder.build(), 10));
		
		// The message divides this value by 1000 and labels it in kilometres, so 2345 is shown as
		// 2.345 before formatting.
		double distance = Gps.Distance(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude, 
				geoLatLng.latitude, geoLatLng.longitude);
		
		Dialog dialog = DialogUtil.getOkCancelTipDialog(this, null, "您填写的位置与当前位置距离" + AppTools.doubleFormatMoney2(distance / 1000.0) + "公里", "确定无误", "返回修改", new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Confirming posts the geocoded address point, not the GPS point.
						EventBus.getDefault().post(new LocationBean(geoLatLng.latitude, geoLatLng.longitude), "tags_takeaway_gps_select");
						finish();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Going back to edit posts nothing.
						finish();
					}
				});
		dialog.show();
	}
	
	/**
	 * 增加标记
	 */
	private void addMark(String markName, LatLng pos, int resId) {
		// The marker label and icon are built as a layout and then rendered to a bitmap, because a
		// marker icon needs a BitmapDescriptor.
		View mark = View.inflate(this, R.layout.item_position_mark, null);
		TextView tvPostionName = (TextView) mark.findViewById(R.id.tv_positionName);
		ImageView ivPosition = (ImageView) mark.findViewById(R.id.iv_position);
		
		tvPostionName.setText(markName);
		ivPosition.setImageResource(resId); 
		
		BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(convertViewToBitmap(mark));
		// An anchor of 0.5, 0.5 centres the image on the coordinate.
		mMapFragment.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(markerIcon).position(pos));
	}
	
	private Bitmap convertViewToBitmap(View view) {
		// A view that was never attached to a window has zero size. UNSPECIFIED measuring gives it
		// its natural size, and the layout call lets the drawing cache render it.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)); 
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		
		return bitmap;
	}

}
