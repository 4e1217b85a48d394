/*
 * Lets the user pick a company address as a region line plus a detail line, then geocodes it and
 * hands it back to the caller. An AddrInfo passed as JSON in the intent pre-fills both fields. The
 * region dialog or the current-location entry can replace it, and the shared info field collects
 * the ids, the two address halves and finally the coordinates. Saving sends the joined text to the
 * AMap web geocoder. Its response callback fills latitude and longitude, falling back to the
 * location held in Home, then returns info with result code 1 and closes the screen.
 */
package com.normelin.royal.activity.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.google.gson.GsonBuilder;
import com.normelin.royal.BaseActivity;
import com.normelin.royal.home.Home;
import com.normelin.royal.okhttpengine.OkHttpClientManager;
import com.normelin.royal.register.bean.AddrInfo;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.normelin.royal.view.TopView;
import com.normelin.royal_home.R;
import com.normelin.ui.dialogs.AddrSelDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业地址选择。
 */

public class FactoryAddressActivity extends BaseActivity implements
		View.OnClickListener {

	private TopView topbar;

	private TextView tv_nowPosition;// 定位地址
	private TextView tv_selectAddress;// 选择的地址
	private Button btn_save;// 保存按钮
	private EditText et_detailAddress;// 详细地址

	private String provinceId;// 省
	private String cityId;// 市
	private String areaId;// 县
	private String[] pcaid = new String[3];

	private String cityName;
	private String areaName;

	private AddrSelDialog addrSelDlg;
	private LoadingDialog loadingDialog;// 定位提示框
	/**
	 * Address built up across the screen. It stays null until the intent, the dialog, the location
	 * entry or save creates it, and the geocode callback relies on save having created it.
	 */
	public AddrInfo info;
	private String afterAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_factory_address);
		// The extra is optional; without it info stays null and only the location text is filled
		// in.
		if (getIntent() != null) {
			String json = getIntent().getStringExtra("json");
			if (!AppTools.isEmptyString(json)) {
				info = new GsonBuilder().serializeNulls().create()
						.fromJson(json, AddrInfo.class);
			}
		}
		// Views must be bound before initData writes into them.
		initView();
		initData();
	}

	private void initView() {
		topbar = (TopView) findViewById(R.id.topbar);

		topbar.setLeftImgVListener(this);
		topbar.setTitle("企业地址");

		tv_nowPosition = (TextView) findViewById(R.id.tv_nowPosition);
		tv_selectAddress = (TextView) findViewById(R.id.tv_selectAddress);
		btn_save = (Button) findViewById(R.id.btn_save);
		et_detailAddress = (EditText) findViewById(R.id.et_detailAddress);

		tv_nowPosition.setOnClickListener(this);
		tv_selectAddress.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this, "定位中...");
	}

	/**
	 * Each call builds a new dialog. The callback replaces info with the picked address as a
	 * whole, so ids set earlier by the location entry are dropped, and it keeps string copies of
	 * the three ids.
	 */
	public void selectAddress() {
		addrSelDlg = new AddrSelDialog(this,
				R.style.Translucent_NoTitle,
				new AddrSelDialog.IselAddr() {

					@Override
					public void getAddr(AddrInfo addr) {
						if (addr != null) {
							info = addr;
							if (!AppTools.isEmptyString(addr.addr)) {
								tv_selectAddress.setText(addr.addr);
							}
							provinceId = "" + addr.getProvid();
							cityId = "" + addr.getCityid();
							areaId = "" + addr.getAreaid();
						}
					}
				});
		addrSelDlg.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the dialog window from outliving the activity.
		if (addrSelDlg != null) {
			if (addrSelDlg.isShowing()) {
				addrSelDlg.dismiss();
			}
			addrSelDlg = null;
		}
	}

	private void initData() {
		// The location text is whatever Home holds when the screen opens; it is not refreshed
		// while the screen stays open.
		tv_nowPosition.setText(Home.locationAddress);
		if (info != null) {
			setDefault();
		}
	}

	/**
	 * 设置默认地址
	 */
	private void setDefault() {
		if (info != null) {
			if (!TextUtils.isEmpty(info.leftAdd)) {
				tv_selectAddress.setText(info.leftAdd);
			}
			if (!TextUtils.isEmpty(info.rightAdd)) {
				et_detailAddress.setText(info.rightAdd);
			}
			// Moves the cursor to the end of the pre-filled detail text so typing appends to it;
			// with no rightAdd the length is 0.
			Editable etext = et_detailAddress.getText();
			Selection.setSelection(etext, etext.length());
		}
	}

	@Override
	public void onClick(View v) {
		// The back arrow's id is read from the top bar at runtime, so it is checked before the
		// switch on fixed ids.
		if(v.getId()==topbar.getIv_left().getId()){
			FactoryAddressActivity.this.finish();
		}else{
			switch (v.getId()) {
			case R.id.tv_selectAddress:
				selectAddress();
				break;
			case R.id.tv_nowPosition:
				// Nothing happens until a location address is known, and the ids are copied along
				// with it into the address returned on save (an id the fix left unresolved as 0).
				if (!AppTools.isEmptyString(Home.locationAddress)) {
					seltctAddressShow(Home.locationAddress);
					provinceId = Home.provid;
					cityId = Home.cityId;
					areaId = Home.areaid;
					if (info == null) {
						info = new AddrInfo();
					}
					info.setProvid(AppTools.stringChangeInt(provinceId));
					info.setCityid(AppTools.stringChangeInt(cityId));
					info.setAreaid(AppTools.stringChangeInt(areaId));
				}
				break;
			case R.id.btn_save:
				// Both halves are required; each empty check returns before info is touched or any
				// request is sent.
				if (AppTools.isEmptyString(tv_selectAddress.getText().toString()
						.trim())) {
					AppTools.showToast(getApplicationContext(), "请填写地址！");
					return;
				}
				if (AppTools.isEmptyString(et_detailAddress.getText().toString()
						.trim())) {
					AppTools.showToast(this, "请填写详细地址!");
					return;
				}
				// The geocode query only trims, so inner spaces are kept, while the values stored
				// into info below have every whitespace character removed, e.g. " Block 5 Room 2 "
				// is stored as "Block5Room2".
				String nowaddress = tv_selectAddress.getText().toString()
						.trim()
						+ et_detailAddress.getText().toString().trim();
				// Created when neither the intent, the dialog nor the location entry supplied an
				// address, because the geocode callback writes coordinates into it.
				if (info == null) {
					info = new AddrInfo();
				}
				if (!AppTools.isEmpty(et_detailAddress.getText().toString()
						.trim().replaceAll("\\s*", ""))) {
					info.setRightAdd(et_detailAddress.getText().toString()
							.trim().replaceAll("\\s*", ""));
				}
				if (!AppTools.isEmpty(tv_selectAddress.getText().toString()
						.trim().replaceAll("\\s*", ""))) {
					info.setLeftAdd(tv_selectAddress.getText().toString()
							.trim().replaceAll("\\s*", ""));
				}

				searchPosition(nowaddress);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * 搜索坐标
	 * 
	 * @param detailAddress
	 */
	private void searchPosition(String detailAddress) {
		// If UTF-8 encoding throws, the raw address text is sent as it is.
		String encodedAddress = detailAddress;
		try {
			encodedAddress = URLEncoder.encode(detailAddress, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The request is asynchronous and the screen stays open until a callback runs. Only
		// onResponse saves and finishes; onError just shows a toast, so the user can press save
		// again.
		OkHttpClientManager.getAsyn(
				"http://restapi.amap.com/v3/geocode/geo?key=YOUR_AMAP_KEY"
						+ "&s=rsv3&platform=JS"
						+ "&logversion=2.0&sdkversion=1.3&" + "address="
						+ encodedAddress,
				new OkHttpClientManager.ResultCallback<String>() {

					@Override
					public void onError(Request request, Exception e) {
						// 选择定位中
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						AppTools.showToast(getApplicationContext(),
								getString(R.string.connect_to_the_network_error));
					}

					@Override
					public void onResponse(String response) {
						// 选择定位中
						if (loadingDialog != null) {
							loadingDialog.dismiss();
						}
						try {
							JSONObject jsonObject = new JSONObject(response);
							// Coordinates come from the service only when it reports exactly one
							// match; any other count goes to the Home location branch below.
							if (jsonObject.optInt("count") == 1) {
								JSONArray jsonArray = jsonObject
										.optJSONArray("geocodes");
								// If geocodes is empty, info keeps whatever coordinates it already
								// had and is still saved.
								if (jsonArray.length() > 0) {
									// location reads "longitude,latitude", so "113.9,22.5" gives
									// latitude 22.5 and longitude 113.9. Anything that does not
									// split into two parts shows a toast and returns without
									// saving or closing.
									String[] arr = jsonArray.getJSONObject(0)
											.optString("location").split(",");
									if (arr.length != 2) {
										AppTools.showToast(
												getApplicationContext(),
												"地址获取失败，请重试！");
										return;
									}
									double longitude = Double
											.parseDouble(arr[0]);// 经度
									double latitude = Double.parseDouble(arr[1]);// 纬度
									LatLng geoLatLng = new LatLng(latitude,
											longitude);

									info.setLatitude(geoLatLng.latitude + "");
									info.setLongitude(geoLatLng.longitude + "");
								}
							} else {
								// Home's coordinates are kept when either one is nonzero. When
								// both are 0, both fields become "-360", a value outside every
								// valid latitude and longitude range.
								info.latitude = Home.latitude + "";
								info.longitude = Home.longitude + "";
								if ((!(AppTools.isEmptyString(Home.latitude + ""))
										&& Home.latitude != 0 && Home.latitude != 0)
										|| (!(AppTools.isEmptyString(Home.longitude
												+ "")) && Home.longitude != 0 && Home.longitude != 0)) {

								} else {
									info.latitude = "-360";
									info.longitude = "-360";
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							// A response that is not valid JSON takes the same fallback as a count
							// other than one.
							info.latitude = Home.latitude + "";
							info.longitude = Home.longitude + "";
							if ((!(AppTools.isEmptyString(Home.latitude + ""))
									&& Home.latitude != 0 && Home.latitude != 0)
									|| (!(AppTools.isEmptyString(Home.longitude
											+ "")) && Home.longitude != 0 && Home.longitude != 0)) {

							} else {
								info.latitude = "-360";
								info.longitude = "-360";
							}
						}
						// Reached on every path except the early return after the two-part check;
						// saveAddressWithPCA also calls finish.
						saveAddressWithPCA(info);
						FactoryAddressActivity.this.finish();
					}
				});
	}

	/**
	 * 存储省市区
	 */
	private void saveAddressWithPCA(AddrInfo detailAddress) {
		// The caller gets the AddrInfo under "detailAddress" with result code 1. putExtra takes an
		// object only as Serializable or Parcelable, so AddrInfo has to stay one of these.
		Intent intent = new Intent();
		intent.putExtra("detailAddress", detailAddress);
		setResult(1, intent);
		finish();
	}

	/**
	 * 解析选中地址信息
	 */
	private void seltctAddressShow(String address) {
		// Splits the address after the first 区, else the first 县, else the last 市. The head goes
		// to the region field and the rest to the detail field, e.g. "广东省深圳市南山区科技园" splits at 9
		// into "广东省深圳市南山区" and "科技园". With none of the three characters, lastIndexOf gives -1, the
		// split point is 0 and the whole string becomes detail text.
		int quPosition = 0;
		if (address.contains("区")) {
			quPosition = address.indexOf("区") + 1;
		} else if (address.contains("县")) {
			quPosition = address.indexOf("县") + 1;
		} else {
			quPosition = address.lastIndexOf("市") + 1;
		}
		String selectAdrs = address.substring(0, quPosition);
		String detailAdrs = address.substring(quPosition, address.length());
		if (!AppTools.isEmptyString(selectAdrs)) {
			tv_selectAddress.setText(selectAdrs);
			// With a province, the city runs from after 省 to the first 市 and the area is the rest:
			// here "深圳市" and "南山区". Without one, the text up to the first 市 is skipped and the
			// next 市 ends the city, e.g. "北京市北京市朝阳区" gives "北京市" and "朝阳区".
			if (selectAdrs.contains("省")) {
				int positionOne = selectAdrs.indexOf("市") + 1;
				cityName = selectAdrs.substring(selectAdrs.indexOf("省") + 1,
						positionOne);
				areaName = selectAdrs.substring(positionOne,
						selectAdrs.length());
			} else {
				String ad = selectAdrs.substring(selectAdrs.indexOf("市") + 1,
						selectAdrs.length());
				int positionTwn = ad.indexOf("市") + 1;
				cityName = ad.substring(0, positionTwn);
				areaName = ad.substring(positionTwn, ad.length());
			}
		}
		if (!AppTools.isEmptyString(detailAdrs)) {
			et_detailAddress.setText(detailAdrs);
		}

	}
}
