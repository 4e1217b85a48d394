/*
 * Calibrates a store's or factory's map coordinates by comparing a device location fix with the
 * geocoded coordinates of the address passed in the intent. onCreate builds the address string,
 * and initData checks that GPS is on and then calls searchPosition, which geocodes the address
 * over HTTP. When there is a single match it stores geoLatLng, and positionListener then requests
 * a fix. The fix arrives as an EventBus event: onLocationSuccess draws both points, frames them,
 * and compares their distance with a threshold to show a match or a mismatch dialog, while
 * onLocationFail counts failures. save submits the chosen pair through FactoryLocationCheckRequest
 * when a factory id is present, or otherwise to a store endpoint, and finishes on success.
 */
package com.normelin.royal.activity.gps;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.normelin.models.beans.takeaways.LocationBean;
import com.normelin.models.managers.NavigationManager;
import com.normelin.models.requests.factories.FactoryLocationCheckRequest;
import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.RoyalApplication;
import com.normelin.royal.apkupdate.util.UIUtil;
import com.normelin.royal.bean.ResponMetaBean;
import com.normelin.royal.map.BaseMapActivity;
import com.normelin.royal.map.BaseMapFragment;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.okhttpengine.OkHttpClientManager.ResultCallback;
import com.normelin.royal.shopdetail.personal.ShopDetailChangeAddrActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.tools.Constants_Register;
import com.normelin.royal.util.DialogUtil;
import com.normelin.royal.util.Gps;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal_home.R;
import com.normelin.utils.ToastUtil;
import com.solveren.core.base.ConsumerApplication;
import com.alrevex.bean.login.UserStoreBean;
import com.alrevex.core.host.UrlContainer;
import com.alrevex.core.storages.caches.FactoryCache;
import com.alrevex.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sourceforge.simcpux.Util;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * gps校准经纬度
 *
 */
public class GPSCheckPositionActivity extends BaseMapActivity implements OnClickListener {

	private final String TAG = GPSCheckPositionActivity.class.getCanonicalName();
	/**
	 * Map fragment; initData copies its map into the inherited aMap field, which addMark and
	 * moveCamara draw on.
	 */
	private BaseMapFragment bMapFrm;

	private ImageView iv_back;
	private Button btn_againLocation;

	/**
	 * Set only in onLocationSuccess, so it stays null until the first fix; the tv_userGps handler
	 * checks for that.
	 */
	private LatLng gpsLatLng;// 获取gps拿到的经纬度
	/**
	 * Set from the first geocode result in searchPosition; while it is null, onLocationSuccess
	 * draws only the GPS marker and stops.
	 */
	private LatLng geoLatLng;// 获取pca拿到的经纬度

	private TextView tv_showState;
	private LoadingDialog loadingDialog;

	private LinearLayout layout_afterGps;
	private TextView tv_userAfter;
	private TextView tv_userGps;

	private String gpsDetailAddress = "";
	/**
	 * Compared with the Gps.Distance result; the mismatch text divides that distance by 1000 and
	 * labels it in kilometres, so 500 here means half a kilometre.
	 */
	private int INT_DISTANCE = 500;

	private String pca = "";
	private String detail_addr = "";
	/**
	 * The address string that is geocoded, shown on the blue marker and quoted in the mismatch
	 * dialog.
	 */
	private String detailAddress = "";

	private Dialog checkGpsOkDialog;
	private Dialog checkGpsFailDialog;
	private boolean isOpenGps = false;
	/**
	 * Lets onLocationSuccess handle only the first fix per attempt; the relocate button clears it
	 * again.
	 */
	private boolean isLocationSuccess = false;
	/**
	 * Counts fix failures; the manual-calibration dialog appears when it reaches exactly 3.
	 */
	private int failCount = 0;
	private Dialog HandCheckDialog;
	private String factoryId;
	private String factoryAddress;
	private Dialog exitDialog;
	/**
	 * When true, the mismatch dialog can hand the geocoded point back through EventBus instead of
	 * opening the address editor.
	 */
	private boolean mNeedResult = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_position);
		Intent intent = getIntent();
		pca = intent.getStringExtra("pca");
		detail_addr = intent.getStringExtra("detail_addr");
		factoryId = intent.getStringExtra("factoryid");
		factoryAddress = intent.getStringExtra("factoryaddress");
		mNeedResult = intent.getBooleanExtra("need_result", false);
		// Without a factory id the address is pca + detail_addr, for example "A City" + "No. 1 X
		// Road" gives "A CityNo. 1 X Road"; with a factory id, factoryAddress is used, prefixed by
		// pca when pca is not empty.
		if (TextUtils.isEmpty(factoryId))
			detailAddress = pca + detail_addr;
		else {
			if (AppTools.isEmpty(pca)) {
				detailAddress = factoryAddress;
			} else
				detailAddress = pca + factoryAddress;

		}
		// initView must run first because initData uses bMapFrm, tv_showState and the listeners it
		// sets.
		initView();
		initData();
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		btn_againLocation = (Button) findViewById(R.id.btn_againLocation);

		bMapFrm = (BaseMapFragment) getSupportFragmentManager().findFragmentById(R.id.frm_basemap);
		tv_showState = (TextView) findViewById(R.id.tv_showState);

		tv_userAfter = (TextView) findViewById(R.id.tv_userAfter);
		tv_userGps = (TextView) findViewById(R.id.tv_userGps);
		layout_afterGps = (LinearLayout) findViewById(R.id.layout_afterGps);
		iv_back.setOnClickListener(this);
		btn_againLocation.setOnClickListener(this);
		tv_userAfter.setOnClickListener(this);
		tv_userGps.setOnClickListener(this);
		// The result panel stays hidden until a fix has been compared with the geocoded point.
		layout_afterGps.setVisibility(View.GONE);
	}

	private void initData() {
		// Created before the GPS check so that save and the callbacks can always call it, even
		// when GPS is off.
		loadingDialog = new LoadingDialog(this, "定位中...");
		aMap = bMapFrm.getaMap();
		bMapFrm.initLocation();
		isOpenGps = AppTools.isOPenGPS(this);
		// With GPS off this only prompts the user; no geocode or location request runs until the
		// relocate button is pressed.
		if (!isOpenGps) {// 提示打开GPS
			DialogUtil.showOpenGps(this, false);

		} else {
			// 等待gps位置获取
			if (null != loadingDialog) {
				loadingDialog.show();
				tv_showState.setText("定位中...");
			}
			// Geocoding comes first; a location request is made only after the geocode returns
			// exactly one match.
			searchPosition();
		}

	}

	/**
	 * Called from searchPosition; the outcome arrives later as a tag_location_changes or
	 * tag_location_fail event.
	 */
	private void positionListener() {
		if (null != loadingDialog) {
			loadingDialog.show();
			tv_showState.setText("定位中...");
		}
		NavigationManager.requestLocation(this);
	}

	@Subscriber(tag = "tag_location_changes")
	public void onLocationSuccess(String msg) {
		// Dismissed before the guard, so a duplicate event still hides the spinner without
		// redrawing anything.
		if (null != loadingDialog)
			loadingDialog.dismiss();
		if (isLocationSuccess)
			return;
		isLocationSuccess = true;
		tv_showState.setText("定位成功");
		// The String payload is ignored; the fix is read from ConsumerApplication's latest
		// location bean.
		gpsDetailAddress = ConsumerApplication.getLatelyLocationInfoBean().mLocationName;
		if (null != bMapFrm.getaMap()) {
			// Clearing removes the markers of a previous attempt before both are drawn again.
			bMapFrm.getaMap().clear();
		}
		gpsLatLng = new LatLng(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude);
		addMark("GPS位置", gpsLatLng, R.drawable.position_map);
		if (null == geoLatLng)
			return;
		addMark(detailAddress, geoLatLng, R.drawable.position_map_blue);
		moveCamara(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude, geoLatLng.latitude, geoLatLng.longitude);
		// 计算和geocode拿到的经纬度
		double distance = Gps.Distance(ConsumerApplication.getLatelyLocationInfoBean().mLatitude, ConsumerApplication.getLatelyLocationInfoBean().mLongitude, geoLatLng.latitude, geoLatLng.longitude);

		tv_showState.setVisibility(View.GONE);
		layout_afterGps.setVisibility(View.VISIBLE);
		// Example: a distance of 1234.5 exceeds 500, so the mismatch dialog shows 1234.5 / 1000
		// formatted by doubleFormatMoney2; a distance of 300 takes the match branch, which saves
		// the GPS fix.
		if (distance > INT_DISTANCE) {
			String msgStore = null;
			if (TextUtils.isEmpty(factoryId)) {
				msgStore = "    你填写的地址与GPS获取的位置相差" + AppTools.doubleFormatMoney2(distance / 1000) + "公里，请确认填写的地址是否有误？\n店铺地址:" + detailAddress;
			} else {
				msgStore = "    你填写的地址与GPS获取的位置相差" + AppTools.doubleFormatMoney2(distance / 1000) + "公里，请确认填写的地址是否有误？\n工厂地址:" + detailAddress;
			}

			checkGpsFailDialog = null;
			if (checkGpsFailDialog == null) {
				TextView tv = new TextView(this);
				tv.setTextColor(getResources().getColor(R.color.dialog_bg_black));
				tv.setTextSize(16);
				tv.setPadding(UIUtil.dip2px(15), UIUtil.dip2px(10), UIUtil.dip2px(15), UIUtil.dip2px(10));
				tv.setText(msgStore);
				// The first listener opens the address editor unless a result was requested, then
				// always finishes; the second returns the geocoded point only when a result was
				// requested.
				checkGpsFailDialog = DialogUtil.createOkCancleDialog3(tv, this, "", "确认无误", mNeedResult ? "返回修改" : "修改地址", new OnClickListener() {

					@Override
					public void onClick(View v) {
						checkGpsFailDialog.dismiss();
						if (!mNeedResult)
							goChangeAddress();
						GPSCheckPositionActivity.this.finish();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						checkGpsFailDialog.dismiss();
						if (mNeedResult && geoLatLng != null) {
							// Sends the geocoded point, not the GPS fix, to the subscriber on
							// tags_takeaway_gps_select; without mNeedResult this button only
							// closes the dialog.
							EventBus.getDefault().post(new LocationBean(geoLatLng.latitude, geoLatLng.longitude), "tags_takeaway_gps_select");
							GPSCheckPositionActivity.this.finish();
						}
					}
				});
			}
			checkGpsFailDialog.show();

		} else {
			View view = LayoutInflater.from(GPSCheckPositionActivity.this).inflate(R.layout.dialog_tv, null);
			TextView tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
			if (TextUtils.isEmpty(factoryId)) {
				tv_tishi.setText("你填写的地址与GPS获取的位置基本吻合，店铺经纬度校准成功。");
			} else {
				tv_tishi.setText("你填写的地址与GPS获取的位置基本吻合，工厂经纬度校准成功。");
			}
			checkGpsOkDialog = null;
			if (checkGpsOkDialog == null) {
				// Its only button saves the GPS fix, and making it non-cancelable means the user
				// cannot dismiss it without saving.
				checkGpsOkDialog = DialogUtil.createOkCancleDialog1(view, this, false, "提示", "确定", new OnClickListener() {
					@Override
					public void onClick(View v) {
						checkGpsOkDialog.dismiss();
						save(gpsLatLng.longitude, gpsLatLng.latitude);
					}
				});
				checkGpsOkDialog.setCancelable(false);
			}

			checkGpsOkDialog.show();

			// The choice buttons are hidden because on a match the dialog button performs the
			// save.
			tv_userAfter.setVisibility(View.GONE);
			tv_userGps.setVisibility(View.GONE);
		}
	}

	/**
	 * Factory addresses open ShopDetailChangeAddrActivity with the factory extras; store addresses
	 * go through ActivityJumpManager, and only when a user store bean with an area id is
	 * available.
	 */
	private void goChangeAddress() {
		if (!TextUtils.isEmpty(factoryId)) {
			Intent intent = new Intent(this, ShopDetailChangeAddrActivity.class);
			intent.putExtra("factoryid", factoryId);
			intent.putExtra("detail_addr", factoryAddress);
			intent.putExtra("pca", pca);
			startActivity(intent);
		} else {
			if (RoyalApplication.getInstance().getUserStoreBean() != null)
				ActivityJumpManager.toShopDetailChangeAddrActivity(this, "", pca, detail_addr,
						RoyalApplication.getInstance().getUserStoreBean().getAreaid());

		}
	}

	/**
	 * Uses an equality test, so the dialog shows on the third failure and again only after the
	 * cancel button resets the count to zero.
	 */
	@Subscriber(tag = "tag_location_fail")
	public void onLocationFail(String msg) {
		failCount++;
		if (failCount == 3) {
			if (null == HandCheckDialog) {
				// Built once and reused; the second listener switches to
				// HandCheckPositionActivity, passing only the factory id and address, and closes
				// this screen.
				HandCheckDialog = DialogUtil.createOkCancleDialog3(null, GPSCheckPositionActivity.this, "GPS定位失败。\n建议您到空旷的地方使用GPS，并尽可能在静止状态下完成定位。你也可以使用手动定位方式完成校准，是否进行手动校校准？", "取消", "手动校准", new OnClickListener() {

					@Override
					public void onClick(View v) {
						HandCheckDialog.dismiss();
						failCount = 0;
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						HandCheckDialog.dismiss();
						Intent intent = new Intent(GPSCheckPositionActivity.this, HandCheckPositionActivity.class).putExtra("factoryid", factoryId).putExtra("factoryaddress", factoryAddress);
						startActivity(intent);
						GPSCheckPositionActivity.this.finish();
					}
				});
			}
			HandCheckDialog.show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iv_back) {
			exteGpsCheckAddress();
		} else if (id == R.id.btn_againLocation) {
			tv_showState.setVisibility(View.VISIBLE);
			layout_afterGps.setVisibility(View.GONE);
			isOpenGps = AppTools.isOPenGPS(GPSCheckPositionActivity.this);
			if (!isOpenGps) {// 提示打开GPS
				DialogUtil.showOpenGps(GPSCheckPositionActivity.this, false);
				return;
			}
			isLocationSuccess = false;
			// Starts again from geocoding, so an edited or unreachable address is looked up again
			// before the location request.
			searchPosition();
			if (null != loadingDialog) {
				loadingDialog.setLoadtext("定位中...");
				loadingDialog.show();
				tv_showState.setText("定位中...");
			}
		} else if (id == R.id.tv_userGps) {
			// Saving the GPS point needs at least one successful fix on this screen.
			if (null == gpsLatLng) {
				AppTools.showToast(getApplicationContext(), "请重新再定位一次！");
				return;
			}
			save(gpsLatLng.longitude, gpsLatLng.latitude);
		} else if (id == R.id.tv_userAfter) {
			// Saves the geocoded point, which is set only when the address matched exactly once.
			if (null != geoLatLng)
				save(geoLatLng.longitude, geoLatLng.latitude);
			else {
				AppTools.showToast(getApplicationContext(), "地址在地图上获取不了，请重新填写！");
			}
		}
	}

	/**
	 * 提交校准后的经纬度
	 *
	 * @param longitude
	 * @param latitude
	 */
	private void save(double longitude, double latitude) {

		// Assumes initData has run, because loadingDialog is not null-checked here.
		loadingDialog.setLoadtext("加载中...");
		loadingDialog.show();

		// If either component is zero, both are replaced by the latest fix from
		// ConsumerApplication.
		if (0 == longitude || 0 == latitude) {
			longitude = ConsumerApplication.getLatelyLocationInfoBean().mLongitude;
			latitude = ConsumerApplication.getLatelyLocationInfoBean().mLatitude;
		}
		// The factory branch returns after issuing its request, so the store endpoint is never
		// called for a factory.
		if (!TextUtils.isEmpty(factoryId)) {// 工厂地址校对
			FactoryLocationCheckRequest.request(factoryId, "" + latitude, "" + longitude, new FactoryLocationCheckRequest.Callback() {
				@Override
				public void onError(String error) {
					// Callbacks that arrive after finish() leave the dialogs untouched.
					if (isFinishing())
						return;
					loadingDialog.dismiss();
					ToastUtil.show(error);
				}

				@Override
				public void onSuccess() {
					if (isFinishing())
						return;
					// Marks the factory as verified in the cache before closing.
					FactoryCache.setIs_verify("2");
					loadingDialog.dismiss();
					GPSCheckPositionActivity.this.finish();
				}
			});
			return;
		}
		// Store branch: posts the coordinates as form fields, and the map is passed to
		// Util.generateKey before sending.
		String url = UrlContainer.getBaseHost().getServerUrl() + "v2/index.php/Shop/Index/latitudeAndLongitudeCheck";
		Map<String, String> map = new HashMap<String, String>();
		map.put("storeid", "");
		map.put("longitude", longitude + "");
		map.put("latitude", latitude + "");
		map.put("ver", Constants_Register.VersionCode + "");
		map.put("dvt", "2");
		Util.generateKey(map);
		OkHttpClientManager.postAsyn(url, new ResultCallback<String>() {

			@Override
			public void onResponse(String response) {
				if (isFinishing())
					return;
				loadingDialog.dismiss();
				Gson gson = new Gson();
				try {
					JSONObject jso = new JSONObject(response);
					// Only the "meta" object is parsed; a missing meta makes Gson return null, and
					// then nothing is shown.
					ResponMetaBean meta = gson.fromJson(jso.optString("meta"), ResponMetaBean.class);
					if (null != meta) {

						// Only code 200 marks the record verified and finishes; the desc toast
						// appears for any parsed meta, success included.
						if (meta.getCode() == 200) {
							// 发送回调
							sendVerifySuccess();
							finish();
						}
						AppTools.showToast(GPSCheckPositionActivity.this, meta.getDesc());

					}

				} catch (JSONException e) {
					e.printStackTrace();
					// A body that is not valid JSON is reported with the same message as a network
					// error.
					AppTools.showToast(GPSCheckPositionActivity.this, getString(R.string.connect_to_the_network_error));
				}
			}

			@Override
			public void onError(Request request, Exception e) {
				if (isFinishing())
					return;
				loadingDialog.dismiss();
				AppTools.showToast(GPSCheckPositionActivity.this, getString(R.string.connect_to_the_network_error));
			}
		}, map);

	}

	private void searchPosition() {
		// The address is URI-encoded so that spaces and non-ASCII characters survive in the query
		// string.
		String url = "http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY&s=rsv3&platform=JS&logversion=2.0&sdkversion=1.3&address=" + Uri.encode(detailAddress);

		OkHttpClientManager.getAsyn(url, new ResultCallback<String>() {

			@Override
			public void onError(Request request, Exception e) {
				// On a network error only a toast appears; no location request follows, so no
				// marker is drawn.
				if (null != loadingDialog)
					loadingDialog.dismiss();
				AppTools.showToast(getApplicationContext(), getString(R.string.connect_to_the_network_error));
			}

			@Override
			public void onResponse(String response) {
				if (null != loadingDialog)
					loadingDialog.dismiss();
				try {
					JSONObject jso = new JSONObject(response);
					int count = jso.optInt("count");
					// Only exactly one match is accepted; zero or several matches lead to the
					// address-not-found dialog.
					if (count == 1) {
						JSONArray geocodes = jso.optJSONArray("geocodes");
						if (geocodes.length() > 0) {
							JSONObject jsonObject = geocodes.getJSONObject(0);
							String location = jsonObject.optString("location");
							// "location" is split on a comma with longitude first, so
							// "116.48,39.99" becomes LatLng(39.99, 116.48).
							String[] split = location.split(",");
							if (split.length != 2) {
								AppTools.showToast(getApplicationContext(), "地址获取失败，请重试！");
								return;
							}
							double longitude = Double.parseDouble(split[0]);
							double latitude = Double.parseDouble(split[1]);
							geoLatLng = new LatLng(latitude, longitude);

						}
						// Requested after geoLatLng is set, so that onLocationSuccess normally has
						// the geocoded point to compare.
						positionListener();
					} else {
						checkGpsOkDialog = null;
						if (checkGpsOkDialog == null) {

							// Reuses the checkGpsOkDialog field; one button opens the address
							// editor and finishes, the other only dismisses and leaves the screen
							// without a location request.
							checkGpsOkDialog = DialogUtil.createOkCancleDialog3(null, GPSCheckPositionActivity.this, "无法获取所填地址经纬度，请检查填写地址是否正确，如确认填写地址无误，请联系我连网客服进行处理。", "查看地址", "确定", new OnClickListener() {
								@Override
								public void onClick(View v) {
									checkGpsOkDialog.dismiss();
									goChangeAddress();
									GPSCheckPositionActivity.this.finish();
								}
							}, new OnClickListener() {

								@Override
								public void onClick(View v) {
									checkGpsOkDialog.dismiss();
								}
							});
						}
						checkGpsOkDialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppTools.showToast(getApplicationContext(), "地址获取失败，请重试！");
				}

			}
		});

	}

	private void addMark(String positionName, LatLng location, int resource) {
		// Renders the name and icon layout into a bitmap marker, anchored at its centre on the
		// given point.
		final View viewMark = View.inflate(GPSCheckPositionActivity.this, R.layout.item_position_mark, null);
		TextView tvPositionName = (TextView) viewMark.findViewById(R.id.tv_positionName);
		ImageView iv_position = (ImageView) viewMark.findViewById(R.id.iv_position);
		tvPositionName.setText(positionName);
		iv_position.setImageResource(resource);
		BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(this.convertViewToBitmap(viewMark));
		aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).icon(icon).position(location));
	}

	private void moveCamara(double gpslatitude, double gpsLongitude, double latitude, double longitude) {
		List<Double> latitudeList = new ArrayList<Double>();
		List<Double> longitudeList = new ArrayList<Double>();
		longitudeList.add(gpsLongitude);
		longitudeList.add(longitude);
		latitudeList.add(gpslatitude);
		latitudeList.add(latitude);
		LatLngBounds.Builder build = new LatLngBounds.Builder();
		// The corners are built from the per-axis minima and maxima, for example (30.1, 120.2) and
		// (30.3, 120.0) give a southwest corner of (30.1, 120.0) and a northeast corner of (30.3,
		// 120.2).
		build.include(new LatLng(Collections.min(latitudeList), Collections.min(longitudeList)));
		build.include(new LatLng(Collections.max(latitudeList), Collections.max(longitudeList)));
		LatLngBounds bounds = build.build();
		// Animates the camera to show both points with a padding of 10 pixels.
		aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 10));
	}

	private Bitmap convertViewToBitmap(View view) {
		int width = 0;
		int height = 0;
		// UNSPECIFIED specs let the view measure at its natural size, and that size is then used
		// for layout and the drawing cache.
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		return bitmap;
	}

	private void exteGpsCheckAddress() {
		if (exitDialog == null) {
			// Built once; its message depends on whether a factory id is present, one button
			// finishes the activity and the other only dismisses.
			exitDialog = DialogUtil.createOkCancleDialog3(null, this, TextUtils.isEmpty(factoryId) ? "退出店铺经纬度校准，系统将无法校准您店铺的经纬度，会严重影响用户使用地图导航或搜索您店铺的准确度。" : "退出工厂经纬度校准，系统将无法校准您工厂的经纬度，会严重影响用户使用地图导航或搜索您工厂的准确度。",
					"取消", "确认退出", new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (exitDialog != null) {
								exitDialog.dismiss();
							}
							GPSCheckPositionActivity.this.finish();
						}
					}, new OnClickListener() {
						@Override
						public void onClick(View v) {
							if (exitDialog != null) {
								exitDialog.dismiss();
							}
						}
					});
		}
		exitDialog.show();
	}

	private void sendVerifySuccess() {
		// 已验证
		if (StringUtil.isEmpty(factoryId)) {
			UserStoreBean userStoreBean = RoyalApplication.getInstance().getUserStoreBean();
			if (TextUtils.isEmpty(factoryId) && userStoreBean != null) {
				userStoreBean.setIs_verify(2);
			}
		} else {
			FactoryCache.setIs_verify("2");
		}
		EventBus.getDefault().post(detail_addr, "tags_address_verfy_change");
	}
}
